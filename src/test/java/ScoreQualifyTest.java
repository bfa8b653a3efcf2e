/*
 * Plays three solves against prepared score tables and checks which screen follows each. A move
 * count equal to all ten stored counts leaves the table's last row unchanged and goes on to level
 * 2. At level 6, a table of lower counts, or BACK on the name form, ends on the congratulations
 * picture and then the menu, with record 2 still "NONE|0" after BACK.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ScoreQualifyTest {

    @Test
    public void aCountThatSkipsTheNameFormMovesOnAndPastLevelSixEndsOnTheCongratulations() throws Exception {
        SplitImageCanvas board = Phone.board();
        int moves = Phone.shortestPath(Phone.state(board)).size();
        // Every entry holds the shortest solution's length, so that solve ties all ten rows and
        // outranks none.
        String[] ties = new String[10];
        for (int i = 0; i < 10; i++) {
            ties[i] = "T" + i + "|" + moves;
        }
        Phone.scores(ties);
        Phone.solve(board);
        Phone.waitUntil(() -> Phone.game.lev == 2);
        Phone.await(PuzzleCanvas.class);
        assertTrue(PuzzleCanvas.solved);
        // Record 11, the tenth table row, still holding the tenth tie shows the equal count was
        // not inserted.
        assertEquals("T9|" + moves, Phone.record("ScoreRs", 11));

        // Level 6 with a full table of lower counts: no name form.
        Phone.press('5');
        String[] lower = new String[10];
        Arrays.fill(lower, "Low|1");
        Phone.scores(lower);
        solveLevelSix(board);
        congratulationsThenMenu();

        // Level 6 of a new game with a fresh table: BACK on the name form.
        Phone.press(Phone.FIRE, Phone.FIRE);
        Phone.scores();
        solveLevelSix(board);
        NameEntryForm form = (NameEntryForm) Phone.await(NameEntryForm.class);
        Phone.choose(form, "backCommand");
        congratulationsThenMenu();
        assertEquals("NONE|0", Phone.record("ScoreRs", 2));
    }

    /** Sets level 6 while "Please Wait..." shows, then plays it from its picture to solved. */
    private static void solveLevelSix(SplitImageCanvas board) throws Exception {
        Phone.await(LoadingCanvas.class);
        // Setting lev on the event thread while "Please Wait..." shows makes the next solve a
        // level-6 solve without playing levels 2 to 5.
        Phone.onEventThread(() -> Phone.game.lev = 6);
        Phone.await(PuzzleCanvas.class);
        // Waiting for firstPaint to rise, then fall after '1', orders the steps: the picture
        // screen has shown and the board has finished its first paint before any move is made.
        Phone.waitUntil(() -> board.firstPaint);
        Phone.press('1');
        Phone.await(SplitImageCanvas.class);
        Phone.waitUntil(() -> !board.firstPaint);
        Phone.solve(board);
    }

    private static void congratulationsThenMenu() throws Exception {
        PuzzleCanvas screen = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        assertTrue(PuzzleCanvas.congratulated);
        assertFalse(PuzzleCanvas.solved);
        // The pixel at (120, 150) is compared with the colour of /congs.jpg to tell which picture
        // the screen paints.
        assertEquals(Phone.pictureColour("/congs.jpg"), Phone.pixel(Phone.paint(screen::paint), 120, 150));
        Phone.await(MenuCanvas.class);
    }
}
