/*
 * Runs the app as a state machine of screens. ShowWindow takes a decimal code and shows the
 * matching screen: 0 is the splash, 1 the main menu, 10 to 14 its entries, and 110 and 111 the two
 * modes under the mode menu at 11. commandAction builds a child code as appState*10 + selected and
 * goes back with appState/10. The first startApp calls VservManager.showAtStart once.
 * constructorMainApp builds commands, screens and stores and seeds the score store. startMainApp
 * reloads level and gallery once VservManager.startMainApp is set. destroyApp saves level, gallery
 * and state before calling showAtEnd.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MaaDurga extends MIDlet implements CommandListener {

    /**
     * Current level, read from and written back through LevelStorage.
     */
    public int lev;
    public int gal;
    /* Display objects */
    public Display display;
    SplashCanvas mainScreen;
    /**
     * Code of the last screen shown by ShowWindow; commandAction derives the next code from it.
     */
    private int appState;
    /**
     * True when the main menu shows "Continue" first, which shifts every other item down by one
     * index.
     */
    private boolean hasSavedGame;
    LevelStorage levelStore;
    private GalleryStore galleryStore;
    private StoreHolder stateStore;
    private PuzzleCanvas gameManager;

    private MenuCanvas menuList;
    private LoadingCanvas loadingScreen;
    private HighScoreCanvas highScoreScreen;

    private Command okCommand;
    private Command backCommand;
    private Command exitCommand;
    private Command selectCommand;
    Command menuCommand;

    private MessageCanvas helpScreen;
    
    /**
     * keyOk is -6 and keyBack is -7, both set in constructorMainApp; HighScoreCanvas compares key
     * codes with keyOk.
     */
    int keyOk;
    int keyBack;
    boolean exitRequested;
    private boolean firstRun;
    
    boolean gameStarted;
    int gameMode;
    private int moveCount;

    static Hashtable configHashTable;
    /**
     * Set by the first startApp, so later calls made before VservManager.startMainApp is set do
     * not call showAtStart again.
     */
    static boolean isStartInstanceRunning;

    private static final int SPLASH_CASE = 0;
    static final int INTRO_CASE = 1;
    /**
     * Reached as 1*10 + 0, from "Continue" at menu index 0.
     */
    private static final int NEW_GAME_CASE = 10;
    /**
     * Reached as 1*10 + 1 from "Start"; it shows the Easy and Hard mode list.
     */
    private static final int CONTINUE_GAME_CASE = 11;
    private static final int HI_SCORES_CASE = 12;
    private static final int HELP_CASE = 13;
    private static final int ABOUT_US_CASE = 14;
    /**
     * Mode codes are 11*10 + index: 110 for Easy and 111 for Hard.
     */
    private static final int EASY_MODE_CASE = 110;
    private static final int HARD_MODE_CASE = 111;
    public static final int EASY = 0;
    public static final int HARD = 1;

    public MaaDurga() {
       
    }

    /**
     * Rebuilds the main menu and puts the highlight back on its first item.
     */
    public void resumeMidlet(){
            ShowWindow(INTRO_CASE);
            menuList.selectedIndex=0;

    }
    
    public void ShowWindow(int showWhat) {
        switch (showWhat){
            case SPLASH_CASE:{
                display.setCurrent(mainScreen);
                appState = SPLASH_CASE;
                break;
            }
            case INTRO_CASE:
            case CONTINUE_GAME_CASE:{

                appState = showWhat;
                menuList.reset();
                switch (showWhat) {
                    case INTRO_CASE:{
                        moveCount=0;
                        // The count is taken first because each removeItem(0) shrinks itemCount.
                        int a = menuList.itemCount;
                        for(int i=0;i<a;i++){
                            menuList.removeItem(0);
                        }
                        menuList.title = "MENU";
                        try {
                            // Whether "Continue" is offered follows the static
                            // PuzzleCanvas.hintVisible flag.
                            hasSavedGame = PuzzleCanvas.hintVisible;
                            if (hasSavedGame) {
                                menuList.addItem("Continue");
                            }
                            menuList.addItem("Start");
                            menuList.addItem("High Score");
                            menuList.addItem("Info");
                            menuList.addItem("About us");
                        } catch (Exception e) {
                        }
                        // The main menu carries Exit; the mode menu swaps it for Back and Select.
                        menuList.removeCommand(backCommand);
                        menuList.addCommand(exitCommand);
                        break;
                    }
                    case CONTINUE_GAME_CASE: {
                         moveCount=0;
                        int a = menuList.itemCount;
                        for(int i=0;i<a;i++){
                            menuList.removeItem(0);
                        }
                        menuList.title = "Modes";
                        try {
                            
                            menuList.addItem("Easy");
                            menuList.addItem("Hard");
                           
                        } catch (Exception e) {
                        }
                        menuList.removeCommand(exitCommand);
                        menuList.addCommand(backCommand);
                        menuList.addCommand(selectCommand);
                        break;
                    }

                }
                display.setCurrent(menuList);
                appState = showWhat;
                break;
            }
            case NEW_GAME_CASE:{
                // Resuming reloads the saved level and the puzzle's saved progress, then shows the
                // shared static board.
                lev=levelStore.loadLevel();
                System.out.println("lev in resume game ------ "+lev);
                if (firstRun){
                    firstRun=false;
                }
                PuzzleCanvas.loadProgress();
                // On later resumes the stopwatch restarts. The first time, only gameStarted and
                // the board's firstPaint flag are set.
                if (gameStarted) {
                    PuzzleCanvas.stopWatch.startTimer();
                    setDisplayable(PuzzleCanvas.board);
                } else{
                    setDisplayable(PuzzleCanvas.board);
                    gameStarted=true;
                    PuzzleCanvas.board.firstPaint = true;
                }
                System.out.println("in  showwind case 1 00000000000000000000  ");
                appState = showWhat;
                break;

            }
            case HI_SCORES_CASE:{

                // Created once, outside the game and with no puzzle canvas, then reused.
                if (highScoreScreen==null){
                    highScoreScreen = new HighScoreCanvas(this, menuList, false, null);
                }
                // HighScoreCanvas files this OK-type command as its menu command, so its fire key
                // reaches commandAction here.
                highScoreScreen.addCommand(okCommand);
                highScoreScreen.setCommandListener(this);
                setDisplayable(highScoreScreen);
            	appState = showWhat;

                break;
            }
            case HELP_CASE:{

                // Info and About share one MessageCanvas, and each visit replaces its title and
                // wrapped text.
                helpScreen.title = "Info";

                helpScreen.wrapText("Let's enjoy the game of Maa Durga on this special Navaratri. This game has 6 levels each level contains two unique game modes Easy and Hard. Choose the option of your choice and play this game.\n\nGame Play : Here you will get different kind of Maa Durga image in all levels which is not arranged systematically. Just arrange the image as fast as you can in small time duration with as less moves. Complete all levels with your intelligence & sharpness and get the blessing of Maa Durga on this Navaratri special.\n\nKeys : To move: Press Left/Right/Up/Down Arrow keys Or Keys 2/4/6/8.\nTo swap image : 5/Ok key.");
                setDisplayable(helpScreen);
            	appState = showWhat;

                break;
            }
            case ABOUT_US_CASE:{
                helpScreen.title = "About us";
                helpScreen.wrapText("Copyright 2012 :\nAll rights reserved by : Bluefield Apps. Anytown, Exampleland.\n\nDeveloped By :\nBluefield Apps.\n\nApplication Name :\nJai Maa Jigsaw\n\nVersion : 1.0");
                setDisplayable(helpScreen);
            	appState = showWhat;
                break;
            }
            case EASY_MODE_CASE:
            case HARD_MODE_CASE:{

                menuList.running = false;
                // Picking a mode always starts again from level 1.
                lev=1;


                if(showWhat == EASY_MODE_CASE)
                    gameMode = EASY;
                else
                    if(showWhat == HARD_MODE_CASE)
                    gameMode = HARD;

                // The puzzle canvas is built once with the first chosen mode; later choices only
                // change the static PuzzleCanvas.gameMode.
                if (gameManager==null) {
                    gameManager = new PuzzleCanvas(this, menuList, gameMode);
                }
                PuzzleCanvas.gameMode = gameMode;

                // A new loading screen is made each time, holding the menu and the puzzle canvas.
                loadingScreen = new LoadingCanvas(this, menuList, gameManager);
                setDisplayable(loadingScreen);
            	appState = showWhat;
            }
        }
    }

    /**
     * Rereads the stored level and gallery values, replacing the ones in memory.
     */
    protected void startMainApp(){
           lev = levelStore.loadLevel();
           gal = galleryStore.loadGallery();
        
    }

    protected void pauseMainApp() {
        return ;
    }
    
     protected void destroyApp(boolean unconditional) {

         // Level, gallery and a fixed state are written out before the short sleep and the end
         // call.
         levelStore.saveLevel(lev);
         galleryStore.storeGallery(gal);



         stateStore.storeState(false,0,false, 1);

         try {
            Thread.sleep(50);
         } catch (Exception e) {
         }
        
        // A fresh table is built for the end call; it differs from the start table only in
        // staticAdTemplate.
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "14601");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        VservManager vservmanager = new VservManager(this, configHashTable);
        vservmanager.showAtEnd();

    }

     /**
      * Any exception from setCurrent is swallowed, so a failed switch leaves the current screen in
      * place.
      */
     public void setDisplayable(Displayable s) {
        try {
            display.setCurrent(s);
        } 
        catch (Exception e) {

        }
    }

    /**
     * Sets light 0 to level 90 through the Nokia DeviceControl API, and any exception is ignored.
     */
    public static void backLightOn() {
        try {
            DeviceControl.setLights(0, 90);
        } catch (Exception e) {
        }

    }

    /**
     * Shows the text in an untitled Alert, which uses the platform's default timeout and then
     * returns to the previous screen.
     */
    public void setAlert(String s) {
        Alert a = new Alert("");
        a.setString(s);
        display.setCurrent(a);

    }

    /**
     * Select on the main menu, worked through: without Continue, index 1 ("High Score") becomes
     * selected 2 and leads to ShowWindow(12). With Continue, that item is already at index 2.
     */
    public void commandAction(Command command, Displayable disp) {

        if (command == List.SELECT_COMMAND || command == selectCommand) {
            int selected;
            // appState/10 is 0 only for the splash and the main menu, the only states where the
            // Continue offset applies.
            if (appState / 10==0){
                selected = menuList.selectedIndex;
                if(!hasSavedGame){
                    selected = selected+1;
                }
            }
            else{
                if (appState / 100==0)
                    selected = menuList.selectedIndex;
                else {
                    selected = menuList.selectedIndex;
                }
            }
            // These two branches catch "Info", the second-to-last item with or without Continue,
            // and keep its index highlighted.
            if (hasSavedGame && selected == menuList.itemCount-2 && appState==INTRO_CASE){
                menuList.selectedIndex = menuList.itemCount-2;
            } else if (!hasSavedGame && selected == menuList.itemCount-1 && appState==INTRO_CASE) {
                menuList.selectedIndex = menuList.itemCount-2;

            } else {
                moveCount++;
                // Otherwise the highlight returns to 0 for submenu states and for main-menu items
                // from selected 2 onward; Continue and Start keep it.
                if ((appState >= NEW_GAME_CASE && appState <= HELP_CASE)||(!(appState == INTRO_CASE && selected < 2))){
                    menuList.selectedIndex = 0;
                }
            }
            ShowWindow(appState * 10 + selected);
        } else if (command == backCommand || command == okCommand || command == menuCommand) {
            moveCount--;
            System.out.println("in cmd act====ok ="+"APPSTATE "+appState+" " +(appState / 10));
            // Back, Ok and Menu climb one level: 13 gives 1, and 11 gives 1.
            ShowWindow(appState / 10);
        } else if (command == exitCommand) {
            // Exit only sets the flag; this method does not end the midlet.
            exitRequested = true;
        }
    }

    /**
     * Reads the resource twice: once in getLength to count its bytes, then again to fill an array
     * of exactly that size.
     */
    public byte[] readFromFile(String filename) {
        
        byte[] data = new byte[getLength(filename)];
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(filename));
        try {

            in.readFully(data);
            in.close();
        } catch (Exception e) {
     
        }
        return data;
    }

    /**
     * Counts bytes one read at a time until -1; a failed read returns the count reached so far.
     */
    public int getLength(String filename) {
        int length = 0;
        
        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(filename));
            try {
                while (is.read() != -1) {
                    length++;
                }
                is.close();
            } catch (Exception ex) {

            }
        return length;
    }

    public void playSound(int i) {
    }

    public void stopSound(int i) {
    }

    /**
     * Does nothing until VservManager.startMainApp is set.
     */
    protected void pauseApp() {

        if (VservManager.startMainApp != true)
            return;

        pauseMainApp();

        }

    /**
     * Must run before any ShowWindow call, since it creates the display, the menu, the help screen
     * and the stores that the screens use.
     */
    public void constructorMainApp() {
        hasSavedGame = false;
        lev = 1;
        gal = 1;
        okCommand = new Command("Ok", Command.OK, 2);
        backCommand = new Command("Back", Command.CANCEL, 1);
        exitCommand = new Command("Exit", Command.CANCEL, 2);
        selectCommand = new Command("Select", Command.OK, 1);
        menuCommand = new Command("Menu", Command.EXIT, 0);
        helpScreen = null;

        keyOk = -6;
        keyBack = -7;

        exitRequested = false;
        firstRun = true;
        gameMode = EASY;
        moveCount = 0;
        try {
            display = Display.getDisplay(this);
            System.getProperty("microedition.io.file.FileConnection.version");
            
            menuList = new MenuCanvas("Menu", this);
            menuList.addCommand(selectCommand);
            menuList.setCommandListener(this);
            levelStore = new LevelStorage();
            galleryStore = new GalleryStore();
            stateStore = new StoreHolder();
            lev = levelStore.loadLevel();
            gal = galleryStore.loadGallery();

            mainScreen = new SplashCanvas(this, menuList);
            helpScreen = new MessageCanvas("Help", this, null, menuList);
            helpScreen.addCommand(okCommand);
            helpScreen.setCommandListener(this);
            
            try {

                // On an empty store this seeds record 1 with "1" and records 2 to 11 with
                // "NONE|0"; HighScoreCanvas shows records 2 to 7.
                RecordStore rs = RecordStore.openRecordStore("ScoreRs", true);

                int n = rs.getNumRecords();
                if (n == 0) {
                    String cycle = "1";
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                    cycle = "NONE"+"|"+0;
                    rs.addRecord(cycle.getBytes(), 0, cycle.getBytes().length);
                }
                rs.closeRecordStore();

            } catch (Exception e) {
                System.err.println("Problem in jigsaw midlet constructor : " + e.toString());
            }

            // The splash is shown only after every screen and store exists.
            ShowWindow(SPLASH_CASE);

        } 
        catch (Exception ex) {
        
        }
    }

    /**
     * Once VservManager.startMainApp is set, each start only reloads level and gallery. Before
     * that, the first call builds the start table and calls showAtStart.
     */
    protected void startApp() {

        if (VservManager.startMainApp){
              startMainApp();
            return;
        }
        if (isStartInstanceRunning)
            return;
        isStartInstanceRunning=true;

        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "14601");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");

        VservManager vservmanager = new VservManager(this, configHashTable);
        vservmanager.showAtStart();

        }

}
