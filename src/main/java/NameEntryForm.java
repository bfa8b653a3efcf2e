/*
 * Asks for a player name and inserts it with the score into a ten-entry score table kept as
 * "name|score" strings in records 2 to 11 of the "ScoreRs" store, then shows a new
 * HighScoreCanvas. BACK returns to the given puzzle canvas without saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class NameEntryForm extends Form implements CommandListener{
	private PuzzleCanvas returnCanvas;
	private MenuCanvas menu=null;
	private MaaDurga midlet=null;
	private int score;
	private TextField nameField;
	private Command saveCommand,backCommand;
	public NameEntryForm(String title,MaaDurga midlet,MenuCanvas menu,int score,PuzzleCanvas returnCanvas)
	{
		super(title);
		
		saveCommand = new Command("SAVE",Command.OK,1);		
		backCommand = new Command("BACK",Command.BACK, 2);
	
		// Names are limited to 6 characters.
		nameField=new TextField("Name","",6,TextField.ANY);
		this.score=score;
		this.midlet=midlet;
		this.menu=menu;
		this.returnCanvas=returnCanvas;
		
		append(nameField);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	public final void commandAction(Command c, Displayable s)
	{
		
		if (c == backCommand )
		{
			midlet.setDisplayable(returnCanvas);
			return;
		}
		else if(c == saveCommand )
		{
			// A blank or whitespace-only name only shows an alert, so nothing is stored.
			if(nameField.getString().trim().equals(""))
				midlet.setDisplayable(new Alert("Error","Invalid Name",null,AlertType.INFO ));
			else
			{
				RecordStore recordStore=null;
				
				String scoreTable[]=new String[10];
				try
				{
					recordStore=RecordStore.openRecordStore("ScoreRs",true);
					// All ten records must already exist; any read failure jumps to the silent
					// catch and nothing is written back.
					for(int i=2;i<=11;i++)
						scoreTable[i-2]=new String(recordStore.getRecord(i));
					int i=0;
					// Zero marks an empty slot, and the table is kept in ascending order. Example:
					// scores 30, 45, 0, and a new score 40 gives i=1, so 40 goes between 30 and
					// 45.
					while((i<10)&&(score>=Integer.parseInt(scoreTable[i].substring(scoreTable[i].lastIndexOf('|')+1)))&&(Integer.parseInt(scoreTable[i].substring(scoreTable[i].lastIndexOf('|')+1))!=0))
						i++;
					// i of 10 means the score ranks below all ten, and the table is written back
					// unchanged.
					if(i!=10)
					{
						// Entries shift down one place from the insertion point, and the last one
						// drops off.
						for(int j=9;j>i;j--)
								scoreTable[j]=scoreTable[j-1];
						
						scoreTable[i]=nameField.getString()+"|"+score;
					}
					for(int j=2;j<=11;j++)
						recordStore.setRecord(j,scoreTable[j-2].getBytes(),0,scoreTable[j-2].getBytes().length);
					
				}catch(Exception e)
				{
					
				}
				finally
				{
					try { recordStore.closeRecordStore(); } catch(Exception e) { }
				}
				
				// The score canvas is shown even when saving failed.
				HighScoreCanvas highScoreCanvas=new HighScoreCanvas(midlet,menu,true,returnCanvas);
				midlet.setDisplayable(highScoreCanvas);
				
			}
		}
	}
		
}
