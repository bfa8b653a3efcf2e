import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Counts play time. accumulatedTime holds finished stretches, and runStart marks the start of
 * the current one; it is null while paused.
 */
final class StopWatchThread extends Thread{
    
    private boolean paused = true;
    private boolean stopped = false;
    private Date runStart;
    private long accumulatedTime=0;

    public StopWatchThread() { }

    public final synchronized void requestStop() {
        stopped = true;
    }

    private synchronized boolean isRunning() {
        if (stopped) {
            return false;
        }
        return true;
    }

    /**
     * A second start while running keeps the current start time.
     */
    public final synchronized void startTimer() {
        if (runStart==null) {
            runStart = new Date();
        }
        paused = false;
        notifyAll();
    }
  
    /**
     * Needs a running stretch: runStart must be non-null, so call only after startTimer and only
     * once per start.
     */
    public final synchronized void pauseTimer() {
            paused = true;
            accumulatedTime=accumulatedTime+(new Date()).getTime()-runStart.getTime();
            runStart=null;     
    }

    public final synchronized boolean isPaused() {
        return paused;
    }
    
    /**
     * Adds past stretches to the current one and formats the total through a GMT calendar, so the
     * millisecond count reads as clock fields. Needs runStart to be set. Only minutes and
     * seconds are returned: 83,000 ms gives "01:23", and 3,725,000 ms gives "02:05".
     */
    public final synchronized String getElapsedTime() {
            //Calendar uses TimeZone ID like GMT, EDT, EST etc.
            Calendar calendar = Calendar.getInstance();
            Date currentTime = new Date();
            String hourStr;
            String minuteStr;
            String secondStr;
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(new Date( currentTime.getTime() - runStart.getTime() + accumulatedTime));
            int hour = calendar.get(Calendar.HOUR);
            int  minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            
            if(hour <10){
                hourStr = "0"+hour;
            }
            else{
                hourStr = String.valueOf(hour);
            }
            if(minute <10){
                minuteStr = "0"+String.valueOf(minute);
            }else{
                minuteStr = String.valueOf(minute);
            }
             if(second <10){
                secondStr = "0"+String.valueOf(second);
            }else{
                secondStr = String.valueOf(second);
            }

        return minuteStr+":"+secondStr;
    }


    /**
     * Runs until requestStop, sleeping 200 ms per pass while the timer is not paused.
     */
    public final void run() {
        while (isRunning()) {
            try {
                if (!isPaused()) {
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {  System.err.println("Exception in run method of StopWatchThread : " +e.toString()); }
        }
    }
}
