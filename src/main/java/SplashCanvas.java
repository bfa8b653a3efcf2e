/*
 * A splash screen that shows the logo image until its thread has counted more than 25 ticks of
 * about 100 ms each, then shows the splash image with the press prompt. Only after that does a key
 * press call app.ShowWindow with INTRO_CASE. The thread waits while the screen is hidden and is
 * woken by showNotify.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends FullCanvas implements Runnable {

	private boolean splashDone;
	PuzzleCanvas inGame;
	Thread t = new Thread(this);

	private boolean visible;
	private MaaDurga app;

	private Image splashImage = null,  logoImage, pressImage;
	private Thread thread;
	private int screenWidth = 240, screenHeight = 320,tickCount=0;

	public SplashCanvas(MaaDurga midlet, MenuCanvas mainMenuCanvas) {
		 
		app = midlet;
		setFullScreenMode(true);
		screenWidth = 240;
		screenHeight = 320;
	}

	/*** Start the Thread ***/
	public final void showNotify() {  
		try {
			if (logoImage == null)
				logoImage = Image.createImage("/logo.png");
			if (splashImage == null)
				splashImage = Image.createImage("/splash.jpg");
			if (pressImage == null)
				pressImage = Image.createImage("/Press.png");
			// visible is set only after all three loads succeed; a failed load skips it along with
			// starting or waking the thread.
			visible = true;
			if (thread == null) {
				thread = new Thread(this);
				thread.start();    
			} else {
				synchronized (this) {
					notify();
				}
			}
		} catch (Exception e) {
		}
	}

	public final void run() {
		Thread currentThread = Thread.currentThread();
		try {
			while (currentThread == thread) {
				if (visible) {
					tickCount +=1;
					// splashDone is set on the 26th tick, so the switch from logo to splash comes
					// after roughly two and a half seconds of 100 ms waits.
					if(tickCount>25){
						splashDone=true;
					}			
					synchronized (this) {
						wait(100);
					}
					repaint();

				}
				else {
					synchronized (this) {
						// visible is checked again under the lock, so a notify sent just before
						// this point does not leave the thread waiting.
						if (!visible) wait();
					}

				}

			}
		} catch (Exception e) {
		}

	}

	public final void keyPressed(int keyCode) {
		if (splashDone) {

			app.ShowWindow(MaaDurga.INTRO_CASE);
		}

	}

	public final void paint(Graphics g) {
		try {
			if (splashDone) {
				if (splashDone) {			
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.setColor(0, 0, 0);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
					if(pressImage!=null)
						g.drawImage(pressImage, screenWidth/2,screenHeight-pressImage.getHeight(), Graphics.TOP|Graphics.HCENTER);

				}
			} else {
				// Until the logo has loaded, nothing is drawn.
				if (logoImage == null)
					return;
				g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception e) {
			// Fallback text if drawing throws, for instance when an image is null.
			g.drawString("This is splash Screen", 0, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
		}

	}

	public final void hideNotify() {

		// showNotify reloads these images only when they are null, so clearing them here makes
		// each show load fresh copies.
		splashImage = logoImage =pressImage= null;
		visible = false;
		System.gc();
	}
}
