/*
 * Timer task that restarts the loading screen's manager when one is set, runs garbage collection,
 * then makes the game show that manager.
 */
import java.util.TimerTask;

final class DelayedSwitchTask extends TimerTask 
		{
		   private final LoadingCanvas screen; 

		   DelayedSwitchTask(LoadingCanvas s) 
		   {
		       screen = s; 
		   }

		   public final void run() 
		   {
		       if(screen.manager != null) 
			   {
		           screen.manager.restart(screen.game, screen.menu); 
		           System.gc();
		       }
		       screen.game.setDisplayable(screen.manager);
		   }
		}
