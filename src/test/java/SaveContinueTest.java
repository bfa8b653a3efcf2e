/*
 * Checks that the right soft key leaves a board in play for the menu with level 1 stored, and that
 * Continue, the first menu row, brings back that same canvas object with its pieces, move count
 * and shuffle flag unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class SaveContinueTest {

    @Test
    public void rightSoftKeySavesToTheMenuAndContinueShowsTheSameBoard() throws Exception {
        SplitImageCanvas board = Phone.board();
        Phone.slide(board, 6);
        int[] pieces = Phone.state(board);

        Phone.press(Phone.RIGHT_SOFT);
        MenuCanvas menu = (MenuCanvas) Phone.await(MenuCanvas.class);
        assertEquals(Arrays.asList("Continue", "Start", "High Score", "Info", "About us"), Phone.rows(menu));
        assertEquals(1, Phone.game.levelStore.loadLevel());

        Phone.press(Phone.FIRE);
        assertSame(board, Phone.await(SplitImageCanvas.class));
        // The pause lets any repaint after the switch run before firstPaint and the pieces are
        // checked.
        Thread.sleep(200);
        assertFalse("no new shuffle", board.firstPaint);
        assertArrayEquals(pieces, Phone.state(board));
        // A count of 1 matches the single slide made before saving.
        assertEquals(1, Phone.get(board, "moveCount"));
    }
}
