/*
 * A full-screen scrolling menu: addItem appends up to ten strings, a window from firstVisible to
 * lastVisible shows at most pageSize of them, and keys or taps move selectedIndex while
 * adjustWindow keeps it inside that window. paint draws the rows with BitmapFont, using strip 1
 * for the selected row, and a thread repaints every 40 ms while the canvas is shown and waits
 * while it is hidden. addCommand sorts commands into an OK slot and a back slot that the OK and
 * back keys send to the listener. While app.exitRequested is set, the list is replaced by an exit
 * prompt in which OK destroys the app and back clears the request.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements Runnable {
   
	/*** Basic Variables ***/
	private int screenWidth,screenHeight;
	private CommandListener listener;
	private MaaDurga app;
	String title; // The title of this menu
	int itemCount = 0; // The number of items in the menu
	int selectedIndex = 0; // The index of the currently selected item
	private int anchor = Graphics.TOP | Graphics.LEFT; // The anchoring options
	/**
	 * Fixed at ten slots; an eleventh addItem would index past the array.
	 */
	private String[] items = new String[10]; // List to store menu items
	/**
	 * Both window bounds are inclusive item indexes.
	 */
	private int firstVisible = 0; // Start index of the visible list of menu items
	private int lastVisible = 0; // End index of the visible list of menu items
	/*** Command Variables ***/
	 private Command softCommand; // The command to be used for the OK key
	 private Command backCommand; // The command to be used for the back softkey
	/*** Fonts & Images ***/
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL);
	private int pageSize; // The maximum number of items to be displayed at once
	private Image upArrow,downArrow;  	// arrows image
	/*** Thread Parameters ***/
	private Thread thread;
	boolean running;
	/*** Layout Constants ***/
	private int pointerRow;
	private byte rightMargin, leftMargin = 2, bottomMargin,
	titleY;
	private int unusedCounter = 0, listTop,  rowHeight;
	private Image  menuBackground,selectIcon,exitIcon,backIcon,yesIcon,noIcon;


	/**
	 * Slides the window so it contains selectedIndex, then clamps it to the items. With pageSize 6
	 * and window 0..5, moving to 6 gives 1..6; wrapping up from 0 to item 9 gives 4..9. The third
	 * branch runs when the window is shorter than a page, as after removeItem, and steps
	 * firstVisible back one to refill it.
	 */
	private void adjustWindow() {
		if (selectedIndex < firstVisible) {
			firstVisible = selectedIndex;
			lastVisible = firstVisible + pageSize - 1;
		} else if (selectedIndex > lastVisible) {
			lastVisible = selectedIndex;
			firstVisible = lastVisible - pageSize + 1;
		} else if (((lastVisible - firstVisible) < (pageSize - 1))) {

			firstVisible--;
		}
		// After a removal lastVisible can point past the end, e.g. window 4..9 with 9 items left
		// becomes 3..8 (step back, then clamp).
		if (lastVisible >= itemCount)
			lastVisible = itemCount - 1;
		if (firstVisible < 0) {
			firstVisible = 0;
		}
	}

	/*** Pointer Pressed ***/
	public final void pointerPressed(int x, int y) {
		// The accepted range is 0..screenWidth, so only taps outside the screen width return
		// early.
		if(!(x >= (screenWidth / 2) - (screenWidth / 2)  && x <= (screenWidth/ 2) + (screenWidth/2))) {
			return;
		}
		// With listTop 106 and rowHeight 28, a tap at y=170 gives row 2; integer division
		// truncates toward zero, so taps from y=79 up to 133 all give row 0.
		pointerRow = (y - listTop) / (0+ rowHeight);
		selectedIndex = firstVisible + pointerRow;
		System.out.println(" in menu pointer press currentSelect=== " + selectedIndex+ " CE "+lastVisible+"  CS "+firstVisible);
		// A row outside the window selects item 0 rather than firstVisible.
		if(selectedIndex < firstVisible || selectedIndex > lastVisible){
			selectedIndex=0;
		}
		repaint();

	}

	/*** Pointer Released ***/
	public final void pointerReleased(int x, int y) {
		repaint();
	}

	/*** Key Pressed ***/
	public final void keyPressed(int keyCode) {
		/*** Checking for OK or Fire ***/
		if (keyCode == app.keyOk || getGameAction(keyCode) == Canvas.FIRE) {
			// OK while the exit prompt is shown confirms the exit instead of firing the soft
			// command.
			if (app.exitRequested == true) {
				app.destroyApp(true);
			} else if (softCommand != null && listener != null) {
				listener.commandAction(softCommand, this);
			}
			repaint();
			return;
		}
		/*** Checking for Back Softkey ***/
		else if (keyCode == app.keyBack) {
			if (app.exitRequested == true) {
				app.exitRequested = false;
			} else if (backCommand != null && listener != null) {
				listener.commandAction(backCommand, this);
			}
			repaint();
			return;
		} 
		/*** Checking for UP or key 2 ***/
		else if (getGameAction(keyCode) == Canvas.UP|| keyCode == '2') {
			if (itemCount > 0) {
				// Java's % keeps the sign, so adding itemCount keeps the result non-negative: from
				// 0 with 5 items, (-1 % 5 + 5) % 5 = 4.
				selectedIndex = ((selectedIndex - 1) % itemCount + itemCount)
						% itemCount;
				adjustWindow();
				repaint();
				return;
			}
		} 
		/*** Checking for DOWN or key 8 ***/
		else if (getGameAction(keyCode) == Canvas.DOWN|| keyCode == '8') {
			if (itemCount > 0) {
				// Wraps to the top, e.g. 4 with 5 items becomes 0.
				selectedIndex = (selectedIndex + 1) % itemCount;
				adjustWindow();
				repaint();
			}
		}
	}




	/*** Constructor ***/
	public MenuCanvas(String title, MaaDurga app ) {
		super();  
		setFullScreenMode(true);
		this.title = title;
		this.app = app;
		initLayout();  
	}

	/**
	 * Fixed 240x320 layout; paint calls this on every frame, so these values are reset each time.
	 */
	public final void initLayout() {
		screenWidth = 240;
		screenHeight = 320;
		rightMargin = 3;
		leftMargin = 2;
		bottomMargin = 1;
		titleY = 50;
		// 320 / 3 = 106, the y of the first row.
		listTop = ((screenHeight) / 3);
		rowHeight = 28;
		pageSize =6;
	}


	/*** Start the Thread ***/
	public final void showNotify() {
		// Drop the main screen's game reference
		if(app.mainScreen.inGame!=null){
			app.mainScreen.inGame=null;
		}
		try{
			if (menuBackground == null)
				menuBackground = Image.createImage("/menu.jpg");
			if (selectIcon == null)
				selectIcon = Image.createImage("/select.png");
			if (backIcon == null)
				backIcon = Image.createImage("/back.png");
			if (exitIcon == null)
				exitIcon = Image.createImage("/exit.png");
			// The arrows are reloaded on every show, the other images only when null; any failure
			// here skips the loads after it.
			upArrow = Image.createImage("/upArrow.png");
			downArrow = Image.createImage("/downArrow.png");}
		catch (Exception e) {
		}


		running = true;
		// The first show starts the thread; later shows wake it from the wait() it entered in run.
		if(thread==null) {
			thread = new Thread(this);
			thread.start();
		} else {
			synchronized(this) {                               
				notify();
			}                
		}
	}

	/*** Stop the Thread ***/
	public final void hideNotify() {
		// The thread sees running false on its next pass and waits; the images dropped here are
		// reloaded by showNotify and, for the yes and no icons, by paint.
		running = false; 
		if( menuBackground != null) {
			menuBackground = null;
		}
		yesIcon=noIcon=null;
		selectIcon=exitIcon=backIcon=null;
		System.gc();
	}


	/*** Thread Implementation ***/
	public final void run() {
		Thread currentThread = Thread.currentThread(); 
		// The loop runs only while the thread field still refers to this thread.
		while(currentThread == thread) {
			try {       
				if (running) {                        
					repaint();
					synchronized (this) {            
						wait(40);                        
					}                                     
				}
				else {

					synchronized (this) {           
						// running is checked again under the lock, so a showNotify that set it and
						// called notify before this point does not leave the thread waiting.
						if (!running) wait();      
					}                                          
				}
			} catch (Exception e) {
			}
		}
	}



	/*** Painting ***/
	public final void paint(Graphics g) {
		try {
			initLayout();
			g.setFont(font); 

			if (menuBackground != null) {
				g.drawImage(menuBackground, 0, 0, anchor);              
			} else {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, screenWidth, screenHeight);       
			}
			// The exit prompt replaces the whole list and returns before any rows or softkey icons
			// are drawn.
			if (app.exitRequested == true) {

				g.setColor(255,255,255);
				try {
					if (yesIcon == null)
						yesIcon = Image.createImage("/Yes.png");
					if (noIcon == null)
						noIcon = Image.createImage("/No.png");

				} catch (Exception e) {

				}
				BitmapFont.setStrip(0);
				BitmapFont.drawText(g, "Do you want to exit?", (screenWidth - BitmapFont.stringWidth("Do you want to exit?")) / 2, screenHeight / 2);

				g.drawImage(yesIcon, leftMargin, screenHeight
						- bottomMargin, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(noIcon, screenWidth
						- rightMargin, screenHeight
						- bottomMargin, Graphics.BOTTOM | Graphics.RIGHT);
				return;

			}


			int i, y = 0;
			g.setColor(0, 0, 0);
			if (title != null) {  // Drawing of heading
				g.setColor(255,255,255);
				g.drawString(title, (screenWidth - font.stringWidth(title)) / 2, titleY, 0);
			}

			// y counts rows from listTop, so item i is drawn at listTop + (i - firstVisible) *
			// rowHeight, centred by its BitmapFont width.
			i = firstVisible;
			while (i <= lastVisible) {
				if (selectedIndex == i) {
					BitmapFont.setStrip(1);
					BitmapFont.drawText(g, items[i], (screenWidth - BitmapFont.stringWidth(items[i])) / 2, listTop + y* ( 0+ rowHeight));
				}
				else  {

					g.setColor(0, 0, 0);
					BitmapFont.setStrip(0);
					BitmapFont.drawText(g, items[i], (screenWidth - BitmapFont.stringWidth(items[i])) / 2, listTop + y * ( 0+ rowHeight));
				}
				i++;
				y++;
			}
			if (selectIcon != null)
				g.drawImage(selectIcon, leftMargin, screenHeight-selectIcon.getHeight(), Graphics.TOP|Graphics.LEFT);

			// The right softkey icon is picked by the back command's label, "Exit" or "Back"; any
			// other label draws none.
			if (backCommand != null && "Exit".equals(backCommand.getLabel()) && exitIcon != null)
				g.drawImage(exitIcon,screenWidth -rightMargin,screenHeight-exitIcon.getHeight(), Graphics.TOP| Graphics.RIGHT);
			else if (backCommand != null && "Back".equals(backCommand.getLabel()) && backIcon != null)
				g.drawImage(backIcon,screenWidth -rightMargin,screenHeight-backIcon.getHeight(), Graphics.TOP| Graphics.RIGHT);

			if (firstVisible > 0 && upArrow !=null) {
				// The up arrow sits 2 pixels above the bottom edge and the down arrow one
				// arrow-height above it, both measured with downArrow's height.
				g.drawImage(upArrow, screenWidth / 2, screenHeight - downArrow.getHeight() - 2 , Graphics.TOP | Graphics.HCENTER);
			}

			if (lastVisible < itemCount - 1 && downArrow != null) {
				g.drawImage(downArrow, screenWidth / 2, screenHeight - (downArrow.getHeight()<<1) - 2, Graphics.TOP | Graphics.HCENTER);
			}

		} catch (Exception ex) {
			System.out.println("ex in paint MENU  " + ex);
		}
	}

	/*** Removing the specified command from menu ***/
	public final void removeCommand(final Command command) {
		if (command == softCommand)
			softCommand = null;
		else if (command == backCommand)
			backCommand = null;
	}

	/*** Adding the specified command to menu ***/
	public final void addCommand(final Command command) {
		// CANCEL, BACK and EXIT go to the back slot and all other types to the OK slot; a later
		// command of the same kind replaces the earlier one.
		int type = command.getCommandType();
		if (type == Command.CANCEL || type == Command.BACK || type == Command.EXIT)
			backCommand = command;
		else
			softCommand = command;
	}

	/** Setting the specified CommandListener. */
	public final void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	/** Append String Item to the menu */
	public final void addItem(String item) {
		items[itemCount] = item;
		itemCount++;
		// The window grows with each added item until it holds pageSize rows, so the first six
		// items become visible without any key press.
		if (((lastVisible - firstVisible) < (pageSize -1))) {
			if (lastVisible < itemCount - 1) {
				lastVisible++;
			}
		}
	}

	/** Returns the visible window to the top; the items and selectedIndex stay. */
	public final void reset() {
		firstVisible = 0;
		lastVisible = 0;
	}

	/** Method to set the title of menu. */
	public final void setTitle(String title) {
		this.title = title;
	}

	/** Method to remove the item from the menu. */
	public final void removeItem(int index) {
		if (0 < itemCount) {
			if ((itemCount > 0)) {
				// Later items shift down one place and the freed last slot is cleared before the
				// count drops.
				for (int i = index; i < itemCount - 1; i++) {
					items[i] = items[i + 1];
				}
				items[itemCount - 1] = null;
				itemCount--;
				adjustWindow();
				repaint();
			}
		}
	}
}
