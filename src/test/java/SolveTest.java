/*
 * Plays level 1 and level 2 through the name form. Saving an empty name raises an "Invalid Name"
 * alert and leaves the table as it was. A name saved with the move count lands between a lower and
 * a higher count, and the high-score screen follows. LEFT_SOFT then shows the level-complete
 * picture and '5' level 2's picture; BACK on the level-2 form keeps the table unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SolveTest {

    @Test
    public void solvedBoardAsksANameSavesItInOrderThenLevelCompleteThenLevelTwo() throws Exception {
        SplitImageCanvas board = Phone.board();
        // With counts 1 and 99 stored, the solve's count sorts between them, so the new entry must
        // land in record 3 with Cy pushed to record 4.
        Phone.scores("Bob|1", "Cy|99");
        int moves = Phone.solve(board);
        NameEntryForm form = (NameEntryForm) Phone.await(NameEntryForm.class);
        // lev already reads 2 while the name form is up.
        assertEquals(2, Phone.game.lev);

        Phone.choose(form, "saveCommand");
        Alert alert = (Alert) Phone.await(Alert.class);
        assertEquals("Invalid Name", alert.getString());
        assertEquals("Cy|99", Phone.record("ScoreRs", 3));
        // The alert is dismissed through the emulator's display access, as a key press would, so
        // the form shows again.
        MIDletBridge.getMIDletAccess(Phone.game).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
        Phone.await(NameEntryForm.class);

        ((TextField) form.get(0)).setString("Ann");
        Phone.choose(form, "saveCommand");
        Phone.await(HighScoreCanvas.class);
        assertEquals("Bob|1", Phone.record("ScoreRs", 2));
        assertEquals("Ann|" + moves, Phone.record("ScoreRs", 3));
        assertEquals("Cy|99", Phone.record("ScoreRs", 4));

        Phone.press(Phone.LEFT_SOFT);
        levelComplete();
        Phone.press('5');
        Phone.await(LoadingCanvas.class);
        PuzzleCanvas picture = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        // Waiting until the board has painted once and solved has cleared puts the picture sampled
        // next at level 2.
        Phone.waitUntil(() -> PuzzleCanvas.board.firstPaint && !PuzzleCanvas.solved);
        assertEquals(Phone.pictureColour("/2img.jpg"), Phone.pixel(Phone.paint(picture::paint), 120, 150));

        Phone.press('1');
        Phone.await(SplitImageCanvas.class);
        Phone.waitUntil(() -> !board.firstPaint);
        Phone.solve(board);
        form = (NameEntryForm) Phone.await(NameEntryForm.class);
        ((TextField) form.get(0)).setString("Dee");
        Phone.choose(form, "backCommand");
        levelComplete();
        assertEquals("Ann|" + moves, Phone.record("ScoreRs", 3));
        assertEquals("Cy|99", Phone.record("ScoreRs", 4));
    }

    private static void levelComplete() throws Exception {
        PuzzleCanvas screen = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        assertTrue(PuzzleCanvas.solved);
        assertEquals(Phone.pictureColour("/levelcomp.png"), Phone.pixel(Phone.paint(screen::paint), 120, 150));
        // Timing a second paint of the same screen checks that only the first paint pauses; a
        // repeat must return within a second.
        long start = System.currentTimeMillis();
        Phone.paint(screen::paint);
        assertTrue("only the first paint waits", System.currentTimeMillis() - start < 1000);
    }
}
