/*
 * Plays levels one to six in turn. Each pass solves the board by the shortest path, saves a name,
 * passes the high-score screen and lands on a picture. At level six that picture must be the
 * congratulations image, and the main menu has to follow it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class FinishTest {

    @Test
    public void solvingLevelSixEndsOnTheCongratulationsThenTheMainMenu() throws Exception {
        SplitImageCanvas board = Phone.board();
        for (int level = 1; level <= 6; level++) {
            // Each pass must start on the next level, so a solve that skipped or repeated a level
            // fails here.
            assertEquals(level, Phone.game.lev);
            Phone.solve(board);
            NameEntryForm form = (NameEntryForm) Phone.await(NameEntryForm.class);
            ((TextField) form.get(0)).setString("P" + level);
            Phone.choose(form, "saveCommand");
            Phone.await(HighScoreCanvas.class);
            Phone.press(Phone.FIRE);
            PuzzleCanvas screen = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
            if (level == 6) {
                assertTrue(PuzzleCanvas.congratulated);
                assertEquals(Phone.pictureColour("/congs.jpg"), Phone.pixel(Phone.paint(screen::paint), 120, 150));
                break;
            }
            Phone.press('5');
            Phone.await(LoadingCanvas.class);
            Phone.await(PuzzleCanvas.class);
            // The board object is reused, so firstPaint is seen set and then cleared before the
            // next solve reads a freshly dealt board.
            Phone.waitUntil(() -> board.firstPaint);
            Phone.press('1');
            Phone.await(SplitImageCanvas.class);
            Phone.waitUntil(() -> !board.firstPaint);
        }
        // No key is pressed after the break, so the menu has to replace the congratulations screen
        // by itself.
        MenuCanvas menu = (MenuCanvas) Phone.await(MenuCanvas.class);
        assertEquals(Arrays.asList("Start", "High Score", "Info", "About us"), Phone.rows(menu));
    }
}
