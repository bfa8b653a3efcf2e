/*
 * Shows a black screen with a centred message, and each paint schedules a DelayedSwitchTask 3000
 * ms later on a fresh Timer. Because every paint cancels the previous timer, the task only runs
 * once painting has stopped for three seconds. run just requests another paint.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class LoadingCanvas extends FullCanvas implements Runnable {

    MaaDurga game;
    MenuCanvas menu;
    PuzzleCanvas manager;
    private Timer timer = new Timer();
    private String message = "Please Wait...";
    private int screenWidth = 240;
    private int screenHeight = 320;
    private int messageY;

    public LoadingCanvas(MaaDurga g, MenuCanvas menu, PuzzleCanvas manager) {

        this.manager = manager;
        this.game = g;
        this.menu = menu;
        setFullScreenMode(true);
        screenWidth = 240;
        screenHeight = 320;
        messageY = 190;
    }

    public final void paint(Graphics g) {

        System.gc();


        g.setGrayScale(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        // The baseline sits at y 190, and the text is centred on x 120 of a fixed 240x320 screen.
        g.drawString(message, screenWidth / 2, messageY, Graphics.BASELINE | Graphics.HCENTER);
        // Each paint cancels the earlier timer and its task, and schedules the switch 3000 ms on.
        timer.cancel();
        timer = new Timer();
        DelayedSwitchTask task = new DelayedSwitchTask(this);
        timer.schedule(task, 3000L);
       

    }

    public final void run() {

        this.repaint();

    }
}
