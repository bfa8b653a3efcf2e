import java.util.TimerTask;

/**
 * Repaints the board on each tick, so its paint can advance a slide and blink the blank slot.
 */
final class RefreshTask extends TimerTask 
		{
		   private final SplitImageCanvas canvas; 

		   RefreshTask(SplitImageCanvas c) 
		   {
		       canvas = c; 
		   }

		   public final void run() 
		   {
		       canvas.repaint();
		   }
		}
