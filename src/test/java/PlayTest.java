/*
 * On the Easy board, the cursor starts on slot 8 and stops at the grid edges. A slide is tried
 * from a far slot, a diagonal slot and a side slot, and only real moves are counted. The game then
 * restarts in Hard, where diagonals do not slide. Twelve fresh Hard deals must each have an even
 * inversion count.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayTest {

    @Test
    public void cursorStaysInTheGridAndOnlyPiecesBesideTheBlankSlide() throws Exception {
        SplitImageCanvas board = Phone.board();
        assertEquals(8, Phone.cursor(board));
        // Slots run 1 to 9 row by row. Arrows and 2/4/6/8 step by 3 or 1, and a step out of the
        // grid leaves the cursor where it is.
        stays(board, Phone.DOWN, 8);
        Phone.moveCursor(board, Phone.RIGHT, 9);
        stays(board, '6', 9);
        Phone.moveCursor(board, Phone.UP, 6);
        Phone.moveCursor(board, '2', 3);
        stays(board, Phone.UP, 3);
        Phone.moveCursor(board, '4', 2);
        Phone.moveCursor(board, Phone.LEFT, 1);
        stays(board, Phone.LEFT, 1);
        Phone.moveCursor(board, '8', 4);

        int[] before = Phone.state(board);
        Phone.slide(board, 1);
        // The blank starts in slot 9, so slot 1 is too far away, and moveCount stays 0.
        assertArrayEquals("slot 1 is not beside the blank in slot 9", before, Phone.state(board));
        assertEquals(0, Phone.get(board, "moveCount"));

        // Slot 5 is diagonal to the blank in slot 9. Its piece moves to index 8 and slot 5 becomes
        // blank, so slot 2 above it can slide next, making two moves.
        Phone.slide(board, 5);
        assertEquals("Easy: the diagonal piece slides", before[4], Phone.state(board)[8]);
        assertEquals(0, Phone.state(board)[4]);
        Phone.slide(board, 2);
        assertEquals(before[1], Phone.state(board)[4]);
        assertEquals(2, Phone.get(board, "moveCount"));

        // The right soft key leaves the board, then DOWN and FIRE pick Start from a menu where
        // Continue is row 0.
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        MenuCanvas modes = (MenuCanvas) Phone.await(MenuCanvas.class);
        assertEquals("Start below Continue leaves Hard highlighted", 1, modes.selectedIndex);
        Phone.press(Phone.FIRE);
        PuzzleCanvas picture = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        assertEquals(MaaDurga.HARD, PuzzleCanvas.gameMode);
        Phone.press('1');
        Phone.await(SplitImageCanvas.class);
        Phone.waitUntil(() -> !board.firstPaint);
        before = Phone.state(board);
        Phone.slide(board, 5);
        assertArrayEquals("Hard: the diagonal piece stays", before, Phone.state(board));
        // Slot 6 is directly above the blank in slot 9, so this slide counts as Hard's only move.
        Phone.slide(board, 6);
        assertEquals(before[5], Phone.state(board)[8]);
        assertEquals(1, Phone.get(board, "moveCount"));

        for (int deal = 0; deal < 12; deal++) {
            // Each deal is reset on the event thread and painted once before its order is read.
            Phone.onEventThread(() -> board.reset(Phone.game, picture));
            Phone.paint(board::paint);
            assertEquals("Hard deals only an even order, the one kind it can solve", 0, inversions(Phone.state(board)) % 2);
        }
    }

    /**
     * Counts pairs that are out of order, skipping the blank. A 0 at i is never greater, and a 0
     * at j is skipped. For example, 2 1 3 4 5 6 7 8 0 gives 1, which is odd.
     */
    private static int inversions(int[] pieces) {
        int count = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = i + 1; j < 9; j++) {
                if (pieces[j] != 0 && pieces[i] > pieces[j]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Nothing changes when the cursor stays, so there is nothing to wait for; the test sleeps
     * briefly and then checks the slot is unchanged.
     */
    private static void stays(SplitImageCanvas board, int key, int slot) throws Exception {
        Phone.press(key);
        Thread.sleep(150);
        assertEquals(slot, Phone.cursor(board));
    }
}
