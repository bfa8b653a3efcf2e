/*
 * A full-screen text page: wrapText breaks a string into the lines array, paint draws lines from
 * firstLine down to a bottom margin and records in lastVisibleLine the first line it did not draw,
 * and keyPressed scrolls by one line on up or down and sends the OK and back keys to the listener.
 * A thread steps bobPhase and repaints every 100 ms while shown and waits while hidden; showNotify
 * loads the images and hideNotify releases them.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageCanvas extends FullCanvas implements Runnable {
	
	
	/*** Constants ***/
	private String emptyText = "No Data ";
	String title; // Title of the Form
	/**
	 * Starts with five slots; ensureCapacity grows it five at a time as wrapText adds lines.
	 */
	private String[] lines = { null,null,null,null,null };  // Array to store the Text
	private int lineCount,firstLine,lineTotal,lastVisibleLine;// Line count, first shown line, total lines and the line after the last shown one
	/*** Basic Variables ***/
	private int screenWidth, screenHeight;
	private int lineHeight ;
	private int padding = 6;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL); // The font to be used while drawing the text.  
	private int heightHint = 320;
	private Command softCommand;
	private Command backCommand;
	private CommandListener listener; 
	private MaaDurga app; // Main class
	private int bobPhase;  // arrow animation phase, toggled by the thread
	private Thread thread; // The thread which drives the arrows animation
	private boolean running, bobUp; // thread control flags
	private Image background; // background image
	private Image okIcon;
	/**
	 * Static, so every instance shares the arrows and hideNotify on any instance clears them for
	 * all.
	 */
	private static Image upArrow,downArrow;  // arrows image
	private byte titleY;
	private byte firstLineY;
	private byte bottomMargin;
	private byte textX;
	private byte okX;
	private byte arrowMargin;
	private byte upArrowY;
	private byte downArrowOffset;
	private int wrapMargin;

	/*** Constructor ***/
	public MessageCanvas(String title,  MaaDurga app,Image background, MenuCanvas mainMenu) {
	  
		// lineHeight is set again below to the font height plus padding 6, which is the value
		// paint uses.
		lineHeight = font.getHeight();
		bobPhase = 0;
		bobUp = true;
		this.title = title;
		screenWidth = 240;
		screenHeight = 320;
		lineHeight = font.getHeight()+padding;
		setFullScreenMode(true);	
		initLayout(); 
	 	// The background field starts null here, so showNotify loads "/menu.jpg" for it.
	 	this.background = null;
		this.app = app;
	}       

	public final void setTitle(String title) {
		this.title = title;
	}
	
	private void initLayout () {
		screenWidth = 240;
		screenHeight = 320;
		titleY = 50;
		firstLineY = 60;
		bottomMargin = 35;
		textX = 35;
		okX = 2;
		arrowMargin = 10;
		upArrowY = 40;
		downArrowOffset = 30;
		wrapMargin = 50;
	}
	
	/* Painting of the Text */
	public final void paint(Graphics g) {
		try {	
			int y = 7;		
			
			if(background == null) {					
				g.setColor(0,0,0);
				g.fillRect(0,0,screenWidth,screenHeight);
			} else {
				g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
			}		
			
			if (title != null) {
				g.setColor(255,255,255);
				g.setFont(font);
				g.drawString(title,(screenWidth-font.stringWidth(title))/2,titleY,0);
				// With a title, y becomes the font height plus 5; either way firstLineY 60 is
				// added below, e.g. a 15-pixel font puts the first line at y=80.
				y = font.getHeight()+(padding/2) + 2 ;
			}  
			g.setFont(font);
			y+= firstLineY;
			// No lines shows the placeholder, one line is centred, and more
			// lines are listed from firstLine.
			if(lineCount==0) {			
				g.setColor(0, 0, 0);
				BitmapFont.drawText(g, emptyText, (screenWidth - font.stringWidth(emptyText)) / 2, y+padding/2);
			} else if (lineCount==1) {		
				BitmapFont.setStrip(0);
				BitmapFont.drawText(g, lines[0], (screenWidth - BitmapFont.stringWidth(lines[0]))/2, y);
			} else {  
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.setColor(255,255,255);                                                           
				int i;
				// Rows stop at the last line or when the next one would reach screenHeight -
				// bottomMargin = 285; with lineHeight 20 from y=80, rows land at 80, 100 ... 260,
				// ten in all.
				for (i = firstLine; i < lineCount && (y+lineHeight)<(screenHeight-bottomMargin); y=y+lineHeight, i++) {
					BitmapFont.setStrip(0);
					BitmapFont.drawText(g, lines[i], textX , y);
				} 
				lastVisibleLine = i;
			}
			 
			if(softCommand != null && okIcon != null) {
				g.drawImage(okIcon,okX,(screenHeight-okIcon.getHeight()),Graphics.TOP|Graphics.LEFT);
			} 
			
			// The up arrow shows once scrolled down, and the down arrow shows while
			// lastVisibleLine has not reached lineCount.
			if(firstLine>0 && lineCount>1) {
				g.drawImage(upArrow,(screenWidth)-upArrow.getWidth()-arrowMargin,upArrowY,Graphics.BOTTOM|Graphics.LEFT);
			}

			if(lastVisibleLine < lineCount && lineCount>1) {
				g.drawImage(downArrow,(screenWidth)-upArrow.getWidth()-arrowMargin,(screenHeight)-downArrowOffset,Graphics.BOTTOM|Graphics.LEFT);
			}     
		} catch(Exception e) {
		}
	}
	
	/*** Removing the specified command from menu ***/
	public final void removeCommand(final Command command){
		if(command == softCommand)
			softCommand = null;
		else if (command == backCommand)
			backCommand = null;
	}

	/*** Adding the specified command to menu ***/
	public final void addCommand(final Command command){  
		int type = command.getCommandType();
		if (type == Command.CANCEL || type == Command.BACK || type == Command.EXIT) 
		    backCommand = command;
		else
			softCommand = command;
	}

	/** Setting the specified CommandListener. */
	public final void setCommandListener(CommandListener listener){
		this.listener = listener;
	}
	
	/*** Wrap text into lines fitting the screen width ***/

	public final void wrapText(String text) { 
		int i,start,end,skip;
		start = end = skip = 0;
		String substring = "";  
		int width =font.stringWidth("M")+wrapMargin;       
		firstLine = lineCount = 0;   
		lines[lineCount] = "";   
		// The added space makes the final word reach the space branch and join the last line.
		text = text + " ";      
		char[] characters = text.toCharArray();      
		for (i=0; i<characters.length; i++)         
		{            
			substring += characters[i];
			if (font.stringWidth(substring) + font.stringWidth(lines[lineCount]) > screenWidth-width-10)    
			{                                                   
				// At a separator, or on an empty line, the word itself (with its separator)
				// becomes the content of the line being started.
				if ((characters[i] == ' ') || (characters[i] == '\n') || (characters[i] == '\r') || (lines[lineCount].length()==0))
				{                                                                   
					if (lines[lineCount].length() > 0)                
					{ 
						lineCount++; 
						ensureCapacity(lineCount); 
					} else { 
						substring = substring.substring(0, substring.length()-1); i--;                      
					}  
					lines[lineCount] = substring; 
					substring = ""; 
				} else {           
					// For a letter in mid-word, an empty line is started and substring keeps the
					// word so far, moving it whole onto the next line.
					lineCount++;  
					ensureCapacity(lineCount);  
					lines[lineCount] = ""; 
				}                   
			}  else if (characters[i] == ' ') {  
				lines[lineCount] = lines[lineCount] + substring; 
				substring = "";  
			} else if ((characters[i] == '\n') || (characters[i] == '\r')) {        
				lines[lineCount] = lines[lineCount] + substring;             
				lineCount++;     
				ensureCapacity(lineCount);                       
				lines[lineCount] = ""; substring = "";                     
			}                                 
		}         
		// Turns the last line's index into a count, so one line of text gives lineCount 1.
		lineCount++; 
		ensureCapacity(lineCount);  
		lineTotal = lineCount; 
	} 

	/**
	 * Callers pass each new index right after incrementing it, so checking equality with the
	 * length is enough to grow before the first out-of-range write.
	 */
	private void ensureCapacity(final int required) { 
		if( required == lines.length ) { 
			String [] strs = new String[lines.length + 5];   
			System.arraycopy(lines,0,strs,0,lines.length); 
			lines = null;         
			lines = strs; 
			strs = null; 
			System.gc();        
		}  
	}
	/*** Key Pressed ***/
	public final void keyPressed(int keycode) { 
		if (getGameAction(keycode) == Canvas.DOWN){                                  
			// lastVisibleLine comes from the last paint and moves with each step, so scrolling
			// depends on that layout.
			if (lineTotal > (lastVisibleLine))               
			{ firstLine++; lastVisibleLine++; }           
		}          
		else  if (getGameAction(keycode) == Canvas.UP){
			// Stops at the top line.
			if(firstLine>0) 
			{firstLine--;  }        }      
		// This check is separate from the scrolling chain above, and every key ends with a
		// repaint.
		if (keycode == app.keyOk || getGameAction(keycode) == Canvas.FIRE){   
			if(softCommand != null && listener != null) {
				listener.commandAction(softCommand, this);
			}
		} else if (keycode == app.keyBack) {
			if(backCommand != null && listener != null) {
				listener.commandAction(backCommand, this);
			}
		}                             
		repaint();    
	}

	/*** Start the Thread ***/
	public final void showNotify() {
		running = true; 
		try {
			if(background == null)
			background = Image.createImage("/menu.jpg");
			
			upArrow = Image.createImage("/upArrow.png");
			downArrow = Image.createImage("/downArrow.png"); 
			if(okIcon == null)
			okIcon = Image.createImage("/ok.png"); 
			
		} catch(Exception e){
			e.printStackTrace();
		}
		// The first show starts the thread; later shows wake it from its wait() in run.
		if(thread==null) {
			thread=new Thread(this);
			thread.start();
		}
		else {
			synchronized(this) {         
				notify();
			}
		}
		repaint();
	}

	/*** Stop the Thread ***/
	public final void hideNotify(){
		running = false;
		okIcon = null;
		background = null;
		upArrow =  downArrow  = null;
		 System.gc();
	}

	/*** Thread Implementation ***/
	public final void run(){
		Thread currentThread = Thread.currentThread();                
		try {                   
			while (currentThread == thread) 
			{                                 
				if (running) 
				{                                                       
					// bobPhase goes 1, 0, 0, 1, 0, 0 over successive ticks: reaching 1 turns the
					// direction down, and reaching -1 is reset to 0 and turns it up.
					if (bobUp) 
					{
						bobPhase++;
					} else {  
						bobPhase--;   
					} 
					if (bobPhase >= 1) 
					{   bobUp = false;bobPhase = 1;   }        
					if (bobPhase <= -1) 
					{  bobUp = true; bobPhase = 0;          }                               
					try 
					{ 
						synchronized (this) 
						{ wait(100);  }  
					} 
					catch (Exception e) 
					{     
					}                                            
					repaint();    
				}
				else
				{  
					try 
					{              
						// running is checked again under the lock, so a notify from showNotify
						// just before this point does not leave the thread waiting.
						synchronized (this)   
						{   if (!running) wait();       }                        
					} 
					catch (Exception e) 
					{
					}          
				}                                
			}      
		} catch (Exception e) {    System.out.println("The Value Of no in paint Is");
		}
	}
}
