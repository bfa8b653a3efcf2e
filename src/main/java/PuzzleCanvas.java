/*
 * Full-screen canvas that frames the puzzle level: it shows the level picture before play, a hint
 * view, a solved screen and a congratulations screen, and hands play over to the static board. Its
 * state lives in static fields (board, stopWatch, solved, congratulated, hintVisible, menu), so
 * later instances overwrite earlier ones. showNotify starts a thread that repaints about every 50
 * ms while shown and blocks while hidden. After enough congratulation ticks it returns to the
 * intro. saveProgress and loadProgress keep two board flags in record 1 of the "ShootLevel" store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class PuzzleCanvas extends FullCanvas implements Runnable
{
	private MaaDurga midlet;
	/**
	 * loadProgress is static and writes its flags into this field, so it needs a constructed
	 * canvas first.
	 */
	public static SplitImageCanvas board;
	public Image levelImage;
	private Image okImage;
	public static StopWatchThread stopWatch;
	private LoadingCanvas imageScreen;
    private Thread thread;
    private boolean shown;
    private int screenWidth = 240;
    private int screenHeight = 320;
   
    public static int gameMode;
    
    /**
     * When true, and the board is ready and nothing is solved, paint shows the whole picture with
     * the ok icon. The left soft key clears it.
     */
    public static boolean hintVisible = false;
    /**
     * solved selects the solved screen and enables the continue keys. congratulated selects the
     * congratulations screen and makes run count down to the intro.
     */
    public static boolean solved, congratulated;
    public static MenuCanvas menu;
    private Image levelCompleteImage, congratsImage;
    
    public PuzzleCanvas(MaaDurga midlet, MenuCanvas menu, int mode)
	{
		this.midlet = midlet;
        this.menu = menu;
		setFullScreenMode(true);
        gameMode = mode;
        solved = false;
        congratulated = false;
        stopWatch = new StopWatchThread();
    
  try
  {
// Levels 1 to 6 pick a picture. Any other value leaves levelImage as it was, and a load failure is
// only logged.
if(midlet.lev==1)
			levelImage=Image.createImage("/1img.jpg");
if(midlet.lev==2)
			levelImage=Image.createImage("/2img.jpg");
if(midlet.lev==3)
			levelImage=Image.createImage("/3img.jpg");
if(midlet.lev==4)
			levelImage=Image.createImage("/4img.jpg");
if(midlet.lev==5)
			levelImage=Image.createImage("/5img.jpg");
if(midlet.lev==6)
			levelImage=Image.createImage("/6img.jpg");

			okImage = Image.createImage("/ok.png");
        }
  catch(Exception ex)
  {
      System.err.println("Exception :- "+ ex.toString());
  }
        // The static board is replaced on every construction; paint and loadProgress read it.
        board = new SplitImageCanvas(midlet, this);
        // The board reports its menu command to the midlet, not to this canvas.
        board.addCommand(midlet.menuCommand); 
        board.setCommandListener(midlet);
        
        // Layout assumes a 240x320 screen whatever the device reports.
        screenWidth = 240;
        screenHeight = 320;
        
        // bannerY is 290, and bannerHeight 300 is used as a fill height, so the red bar runs past
        // the screen bottom and is clipped there.
        bannerY = screenHeight - 30;
        bannerHeight = bannerY + 10;
        hintMargin = 20;
        iconMargin = 2;			
        solvedBannerY = 270;
        imageX = 44;
        imageY = 79;
        titleOffset = 85;
        messageY = 220;
        bottomMargin = 30;
        messageX = 2;
    }
    
	
	
    /**
     * These layout fields are declared here but set only in the constructor.
     */
    private int bannerY, bannerHeight;
	private byte hintMargin, iconMargin;
    private int solvedBannerY, imageX, imageY, titleOffset, messageY;
    private byte bottomMargin, messageX;
   
     /**
      * Writes the two flags as two bytes. An empty store gets them as its first record, and
      * afterwards record 1 is overwritten. Any failure only prints a message.
      */
     public static void saveProgress(boolean levelFlag, boolean firstPaint)
     {
        try
        {
            RecordStore recStore = RecordStore.openRecordStore("ShootLevel",true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteStream);
            
            outputStream.writeBoolean(levelFlag);
            
            outputStream.writeBoolean(firstPaint);
            
            outputStream.flush();
            byte[] data = byteStream.toByteArray();
            
            if (recStore.getNumRecords() == 0)
                    recStore.addRecord(data, 0, data.length);
                
            else
                recStore.setRecord(1, data, 0, data.length);
                
            byteStream.reset();
            byteStream.close();
            outputStream.close();
                recStore.closeRecordStore();
         
        }
        catch(Exception ex)
            {System.out.println("An error occured while storing record");}
      }
     public static void loadProgress()
    {
        try
        {
            RecordStore recStore = RecordStore.openRecordStore("ShootLevel",true);
            // The stream wraps the buffer before the record is copied in, and reads the copied
            // bytes. An empty store leaves both board flags as they were.
            byte[] data = new byte[50];
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            
            if (recStore.getNumRecords() > 0)
            {
                recStore.getRecord(1, data, 0);
                board.levelFlag = dataStream.readBoolean();
                
                board.firstPaint = dataStream.readBoolean();
            }
            byteStream.reset();
            byteStream.close();
            dataStream.close();
            recStore.closeRecordStore();
        }
        catch(Exception ex)
        {System.out.println("An Error occured while retriving record");}
      }
	 
     

  
    /**
     * Starts the repaint thread only once. The notify wakes run if it is blocked in its
     * hidden-state wait.
     */
    public final void showNotify() 
	{
       
        shown = true;
		midlet.gameStarted = true;
        if (thread == null) 
		{
            thread = new Thread(this);
            thread.start();
        }
        synchronized (this) 
		{
            notify();
        }
    }
	/**
	 * Reuses this canvas for a new level. It stops and replaces the stopwatch, clears solved and
	 * congratulated, reloads the pictures and resets board.
	 */
	public final void restart(MaaDurga midlet, MenuCanvas menuCanvas)
    {   
        // The old stopwatch is stopped before being replaced, so two timers never run for the same
        // canvas.
        stopWatch.stop();
        stopWatch = null;
        System.gc();
        Runtime.getRuntime().gc();
        stopWatch = new StopWatchThread();
        this.midlet = midlet;
        menu = menuCanvas;
        solved = false;
        congratulated = false;
       
        try
        {
				if(midlet.lev==1)
			levelImage=Image.createImage("/1img.jpg");
if(midlet.lev==2)
			levelImage=Image.createImage("/2img.jpg");
if(midlet.lev==3)
			levelImage=Image.createImage("/3img.jpg");
if(midlet.lev==4)
			levelImage=Image.createImage("/4img.jpg");
if(midlet.lev==5)
			levelImage=Image.createImage("/5img.jpg");
if(midlet.lev==6)
			levelImage=Image.createImage("/6img.jpg");
				

				okImage = Image.createImage("/ok.png");
        }
        catch(Exception ex)
        {
            System.err.println("Exception :- "+ ex.toString());
        }
        // The board is rebuilt around this canvas after the pictures load, so it can use the new
        // level image.
        board.reset(midlet, this);
        System.gc();
        Runtime.getRuntime().gc();
        repaint();
    }
   
	 /**
	  * The screen is chosen in order: the intro picture while board.firstPaint, the hint view,
	  * congratulations, then solved. Each paint first clears the screen to black.
	  */
	 public final void paint(Graphics g)
	 {
    	g.setColor(0,0,0);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.setColor(255,255,255);
        if(board.firstPaint)
        {
            try
            {
                
                System.gc();
                Runtime.getRuntime().gc();
                // The intro shows the full level picture with a red bar and a prompt for key 1 at
                // y 300.
                g.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                
                g.setColor(255, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(255, 0, 0); 
                g.fillRect(0,bannerY,screenWidth,bannerHeight); 
				
				BitmapFont.setStrip(0);
				BitmapFont.drawText(g, "     Press 1 to continue...", 0, screenHeight - hintMargin);			
            }
            catch(Exception ex)
            { System.err.println("Exception in paint method of MainImageCanvas : " + ex.toString());}
        }
        else if(board.isReady() && hintVisible && !solved && !congratulated)
        {
            try 
            {
            	
                System.gc();
                Runtime.getRuntime().gc();
                
                g.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The icon's top is at 320 - height + 2, so its last 2 pixels fall off the screen.
                g.drawImage(okImage, 1, screenHeight - okImage.getHeight() + iconMargin, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception ex) 
            { System.err.println("Exception in paint method of MainImageCanvas : " + ex.toString());}
        }	
        else if(congratulated)
        {
            try
            {
                // Loaded on first use and dropped in hideNotify, so it reloads each time the
                // canvas is shown again.
                if(congratsImage == null)
                {
				congratsImage=Image.createImage("/congs.jpg");
                }
                if (congratsImage != null)
                    g.drawImage(congratsImage, 0, 0, 0);
            }catch (IOException e)
            { e.printStackTrace();}
        }
		else if(solved)
        {
            try
            {
                System.gc();
                Runtime.getRuntime().gc();
				
                // The first paint of the solved screen waits 1500 ms before drawing.
                if(levelCompleteImage == null)
                    Thread.sleep(1500); 
                // The red band covers from y 270 to the bottom.
                g.setColor(255,0,0);
              	g.fillRect(0, solvedBannerY, screenWidth, screenHeight);
                g.setColor(255,255,255);
            	BitmapFont.setStrip(1);
            	// A null image here also marks the first solved paint, which is why the sleep
            	// above runs only once per load.
            	if(levelCompleteImage == null)
					levelCompleteImage = Image.createImage("/levelcomp.png");
				g.drawImage(levelCompleteImage, imageX, imageY, 0);
				BitmapFont.setStrip(0);
	            // The title starts at x 120 - 85 = 35, and the image is drawn at 44,79.
	            BitmapFont.drawText(g, "You have solved the puzzle", (screenWidth / 2) - titleOffset, messageY);	
	            BitmapFont.setStrip(0);
                BitmapFont.drawText(g, "Press Joystick to continue", messageX, screenHeight - bottomMargin);                
            }
            catch(Exception ex)
            {System.out.println("Excp in paint() method of MainImageCanvas : " + ex.toString());}	
        }
    }
	/**
	 * Counts 50 ms ticks of the congratulations screen. It resets past 50, so it stays within byte
	 * range.
	 */
	private byte frameCounter = 0;
	/**
	 * Loops for as long as the thread field still holds this thread. Exceptions end the loop
	 * silently.
	 */
	public final void run() 
	{
        Thread currentThread = Thread.currentThread();
		try
		{
	        while (currentThread == thread) 
			{
	            if(shown) 
				{
	                synchronized(this)
					{
	                    // The timeout gives about 20 repaints a second, and a notify from
	                    // showNotify can cut a wait short.
	                    wait(50);
	                }
	                if(congratulated)
	                {
	                        ++frameCounter;
	                    // The counter passes 50 on the 51st tick, about 2.5 s after
	                    // congratulations begin. The flags are then cleared and the intro window
	                    // is shown.
	                    if(frameCounter > 50)
	                    {
	                            frameCounter = 0;
	             			congratulated = false;
	                            hintVisible = false;
	                            midlet.ShowWindow(MaaDurga.INTRO_CASE);
	                            
	                    }
	                }
	                repaint();
	            }
				else 
				{
					try
					{
	                	synchronized(this) 
						{
		                    // While hidden, the thread blocks here until showNotify notifies it.
		                    if(!shown) wait();
		                }
	            	}
					catch(Exception ex){}
	          	}
	      }
		}
		catch (Exception ex){}
	}
	 /**
	  * Releases the lazily loaded screens to free memory, and stores the current level number.
	  */
	 public final void hideNotify() 
	 {
        System.gc();
        congratsImage = null;
        levelCompleteImage = null;
        shown = false;
		midlet.levelStore.saveLevel(midlet.lev);
        System.gc();
    }
	public final void keyPressed(int keyCode)
	{
		
        switch(keyCode)
        {
            // joystick press / centre key codes
            case -20:
            case -5:
				if(solved)
				{

					// Once the puzzle is solved, the select and 5 keys switch to a new loading
					// screen built for this canvas.
					imageScreen =new LoadingCanvas(midlet,menu,this);
					System.out.println("in img canvas load=== "+imageScreen);
					if( imageScreen != null )
						midlet.setDisplayable(imageScreen);

					
				}
                break;
			case KEY_NUM5:
				if(solved)
				{

					imageScreen =new LoadingCanvas(midlet,menu,this);
					System.out.println("in img canvas load=== "+imageScreen);
					if( imageScreen != null )
						midlet.setDisplayable(imageScreen);

				}
                break;
				// left soft key
				case -6:
				// Returns to the board only during play: not on the intro picture, not after
				// solving, and not while board.levelFlag is set.
				if(!board.firstPaint && !solved && !congratulated && !board.levelFlag)
				{
					if(hintVisible)
						hintVisible = false;
					midlet.setDisplayable(board);
				}
				break;
        }
		
        // Key 1 on the intro picture stores both board flags as they are now, then starts play on
        // the board.
        if((keyCode == KEY_NUM1) && board.firstPaint)
        {
            saveProgress(board.levelFlag, board.firstPaint);
			midlet.setDisplayable(board);
			
		}
	}
}
