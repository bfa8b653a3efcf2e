/*
 * On the board, the left soft key shows the level's full picture and pauses the shared stop watch.
 * A second press returns to the same board object, and the clock runs again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HintTest {

    @Test
    public void leftSoftKeyShowsTheFullPictureWithTheClockPausedAndReturns() throws Exception {
        SplitImageCanvas board = Phone.board();
        assertFalse(PuzzleCanvas.stopWatch.isPaused());

        Phone.press(Phone.LEFT_SOFT);
        PuzzleCanvas picture = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        assertEquals(Phone.pictureColour("/1img.jpg"), Phone.pixel(Phone.paint(picture::paint), 120, 150));
        assertTrue(PuzzleCanvas.stopWatch.isPaused());

        Phone.press(Phone.LEFT_SOFT);
        assertSame(board, Phone.await(SplitImageCanvas.class));
        Phone.waitUntil(() -> !PuzzleCanvas.stopWatch.isPaused());
        // The board background at (5, 5) differs from the picture's, which shows the board really
        // painted.
        assertEquals("the board, not the picture", 0x101830, Phone.pixel(Phone.paint(board::paint), 5, 5));
    }
}
