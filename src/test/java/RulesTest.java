/*
 * Starts the game once for the whole class and tests rules by calling the game's classes directly.
 * The rules are: name entry inserting into the ten-record score table, the level and gallery
 * stores returning the newest value, the stop watch's minutes-and-seconds text, MessageCanvas
 * wrapping and centring, the MenuCanvas six-row window, alerts returning to the previous screen,
 * and menu rows once a Continue row is added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The rules that the jobs rest on, each through the game's own classes in the running MIDlet. */
public class RulesTest {

    /**
     * One menu from one start serves every test as the screen that forms and texts return to.
     */
    private static MenuCanvas menu;

    @BeforeClass
    public static void startTheGame() throws Exception {
        menu = Phone.menu();
    }

    @Test
    public void nameEntryKeepsTheTableAscending() throws Exception {
        // Zed's 15 goes between 10 and 20. An equal 20 goes after B. A full table with 21 is
        // unchanged, while 5 pushes j|20 out. The stored A|b|10 still ranks as 10, ahead of 15.
        assertEquals("[A|10, Zed|15, B|20, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0]",
                enter(15, "A|10", "B|20"));
        assertEquals("an equal score goes after the stored one",
                "[A|10, B|20, Zed|20, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0]",
                enter(20, "A|10", "B|20"));
        String[] full = {"a|2", "b|4", "c|6", "d|8", "e|10", "f|12", "g|14", "h|16", "i|18", "j|20"};
        assertEquals("a full table keeps its ten", Arrays.toString(full), enter(21, full));
        assertEquals("the last one drops out", "[a|2, b|4, Zed|5, c|6, d|8, e|10, f|12, g|14, h|16, i|18]", enter(5, full));
        assertEquals("a name with the separator in it",
                "[A|b|10, Zed|15, B|20, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0, NONE|0]",
                enter(15, "A|b|10", "B|20"));
    }

    /**
     * Writes the table into records 2 to 11, saves Zed with the given score through a directly
     * built form, and reads the ten records back as text in id order.
     */
    private static String enter(int score, String... table) throws Exception {
        Phone.scores(table);
        NameEntryForm form = new NameEntryForm("Enter Name", Phone.game, menu, score, null);
        ((TextField) form.get(0)).setString("Zed");
        Phone.choose(form, "saveCommand");
        List<String> records = new ArrayList<>();
        for (int id = 2; id <= 11; id++) {
            records.add(Phone.record("ScoreRs", id));
        }
        return records.toString();
    }

    @Test
    public void levelAndGalleryStoresReturnTheNewestRecord() {
        LevelStorage levels = new LevelStorage();
        levels.saveLevel(3);
        levels.saveLevel(5);
        assertEquals(5, new LevelStorage().loadLevel());
        GalleryStore galleries = new GalleryStore();
        galleries.storeGallery(2);
        galleries.storeGallery(4);
        assertEquals(4, new GalleryStore().loadGallery());
    }

    @Test
    public void stopWatchCountsRunningStretchesOnlyAsMinutesAndSeconds() throws Exception {
        // The clock runs 1.2 s, is paused 1.5 s and runs 1.0 s. That is 2.2 s of running time
        // shown as 00:02; counting the pause as well would show 00:03.
        StopWatchThread clock = new StopWatchThread();
        clock.startTimer();
        Thread.sleep(1200);
        clock.pauseTimer();
        assertTrue(clock.isPaused());
        Thread.sleep(1500);
        clock.startTimer();
        Thread.sleep(1000);
        assertEquals("00:02", clock.getElapsedTime());

        Field finished = StopWatchThread.class.getDeclaredField("accumulatedTime");
        finished.setAccessible(true);
        // 3,723,000 ms is 1 h 2 min 3 s. With the current run of about a second added, that makes
        // 1:02:04, and only the minutes within the hour and the seconds are shown.
        finished.setLong(clock, 3723000L);
        assertEquals("the hour is left out", "02:04", clock.getElapsedTime());
    }

    @Test
    public void wrapTextBreaksAtLineBreaksAndCutsWordsWiderThanALine() {
        MessageCanvas text = new MessageCanvas("T", Phone.game, null, menu);
        String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        // The newline ends its own line and stays in it. The 40-letter word is wider than a line,
        // so it has to be cut across lines.
        text.wrapText("Go\nlong " + word);
        String[] lines = Arrays.copyOf((String[]) Phone.get(text, "lines"), (Integer) Phone.get(text, "lineCount"));
        assertEquals("Go\n", lines[0]);
        assertEquals("long ", lines[1]);
        assertTrue(lines.length >= 4);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Each wrapped line must fit this width, computed from the small system font the way the
        // test expects the canvas to.
        int limit = 240 - (font.stringWidth("M") + 50) - 10;
        StringBuilder joined = new StringBuilder();
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= limit);
            joined.append(line);
        }
        // Joining the lines gives the input back plus one trailing space, so wrapping drops no
        // characters.
        assertEquals("Go\nlong " + word + " ", joined.toString());
    }

    @Test
    public void aOneLineTextIsCentredWithEveryGlyphDrawn() throws Exception {
        MessageCanvas text = new MessageCanvas(null, Phone.game, null, menu);
        text.wrapText("Hi!");
        Image page = Phone.paint(text::paint);
        // The centring width includes a trailing space, matching the space wrapping adds. The
        // samples at +1 and +16 fall on the H and the !.
        int left = (240 - BitmapFont.stringWidth("Hi! ")) / 2;
        assertEquals("H", 0xFFFFFF, Phone.pixel(page, left + 1, 70));
        assertEquals("!", 0xFFFFFF, Phone.pixel(page, left + 16, 70));
    }

    @Test
    public void menuWindowShowsSixRowsAndFollowsTheSelection() {
        // Eight rows with a six-row window, so 0-5 shows first. Six DOWNs select row 6 and scroll
        // the window to 1-6. Seven UPs go 6 to 0 and then wrap to 7, giving 2-7.
        MenuCanvas list = new MenuCanvas("List", Phone.game);
        for (int i = 0; i < 8; i++) {
            list.addItem("Row " + i);
        }
        assertEquals("0-5", window(list));
        for (int i = 0; i < 6; i++) {
            list.keyPressed(Phone.DOWN);
        }
        assertEquals(6, list.selectedIndex);
        assertEquals("1-6", window(list));
        for (int i = 0; i < 7; i++) {
            list.keyPressed(Phone.UP);
        }
        assertEquals("wrapped to the last row", 7, list.selectedIndex);
        assertEquals("2-7", window(list));
        // y = 320 / 3 + 5 is within the top visible row, which is row 2 here.
        list.pointerPressed(120, 320 / 3 + 5);
        assertEquals("a tap on the top row", 2, list.selectedIndex);

        list.addItem("Row 8");
        list.addItem("Row 9");
        // Removing row 1 shifts every later row down by one, including the two just added.
        list.removeItem(1);
        assertEquals(Arrays.asList("Row 0", "Row 2", "Row 3", "Row 4", "Row 5", "Row 6", "Row 7", "Row 8", "Row 9"),
                Phone.rows(list));
    }

    @Test
    public void anAlertShowsItsMessageThenTheScreenBeforeIt() throws Exception {
        Displayable before = Phone.display.getCurrent();
        // The alert is raised on the event thread, and its dismiss command is sent through the
        // display as a key would send it.
        Phone.onEventThread(() -> Phone.game.setAlert("Saved"));
        Alert alert = (Alert) Phone.await(Alert.class);
        assertEquals("Saved", alert.getString());
        MIDletBridge.getMIDletAccess(Phone.game).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
        Phone.waitUntil(() -> Phone.display.getCurrent() == before);
    }

    private static String window(MenuCanvas list) {
        return Phone.get(list, "firstVisible") + "-" + Phone.get(list, "lastVisible");
    }

    @Test
    public void withTheContinueRowTheOtherRowsStillOpenTheirScreens() throws Exception {
        // With hintVisible set, ShowWindow(INTRO_CASE) rebuilds the shared menu with Continue as
        // row 0, so the other rows move down to 1 to 4.
        PuzzleCanvas.hintVisible = true;
        Phone.onEventThread(() -> Phone.game.ShowWindow(MaaDurga.INTRO_CASE));
        assertEquals(Arrays.asList("Continue", "Start", "High Score", "Info", "About us"), Phone.rows(menu));
        String[] screens = {"Modes", "HighScoreCanvas", "Info", "About us"};
        for (int row = 1; row <= 4; row++) {
            menu.selectedIndex = row;
            Phone.press(Phone.FIRE);
            String expected = screens[row - 1];
            Phone.waitUntil(() -> expected.equals(name(Phone.display.getCurrent())));
            // Modes is a list that the right soft key leaves, while the other screens return on
            // FIRE.
            Phone.press(row == 1 ? Phone.RIGHT_SOFT : Phone.FIRE);
            Phone.waitUntil(() -> "MENU".equals(name(Phone.display.getCurrent())));
        }
    }

    /**
     * Menus and texts are told apart by title, and other screens by class name, which is how
     * HighScoreCanvas is matched.
     */
    private static String name(Displayable screen) {
        return screen instanceof MenuCanvas ? ((MenuCanvas) screen).title
                : screen instanceof MessageCanvas ? ((MessageCanvas) screen).title : screen.getClass().getSimpleName();
    }
}
