/*
 * Start turns the same MenuCanvas into a Modes list, and the right soft key turns it back into
 * MENU. Choosing Easy shows Please Wait and then the level one picture. Pressing 1 opens the board
 * stored in PuzzleCanvas.board.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void startOffersModesThenPleaseWaitThenLevelOnePictureThenTheBoard() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.press(Phone.FIRE);
        assertEquals("Modes", menu.title);
        assertEquals(Arrays.asList("Easy", "Hard"), Phone.rows(menu));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("MENU", menu.title);
        assertEquals(Arrays.asList("Start", "High Score", "Info", "About us"), Phone.rows(menu));

        // The selection is still on row 0, so the first FIRE takes Start and the second takes
        // Easy.
        Phone.press(Phone.FIRE, Phone.FIRE);
        LoadingCanvas loading = (LoadingCanvas) Phone.await(LoadingCanvas.class);
        assertTrue(Phone.strings(loading::paint).contains("Please Wait..."));
        PuzzleCanvas picture = (PuzzleCanvas) Phone.await(PuzzleCanvas.class);
        assertEquals(Phone.pictureColour("/1img.jpg"), Phone.pixel(Phone.paint(picture::paint), 120, 150));

        Phone.press('1');
        SplitImageCanvas board = (SplitImageCanvas) Phone.await(SplitImageCanvas.class);
        assertSame(PuzzleCanvas.board, board);
        Phone.waitUntil(() -> !board.firstPaint);
        PuzzleTile[] tiles = Phone.tiles(board);
        int[] pieces = new int[8];
        // Tile i sits in slot i + 1, and its tile index is the piece it shows. Sorting the pieces
        // checks that each of 1 to 8 appears exactly once, whatever the shuffle.
        for (int slot = 1; slot <= 8; slot++) {
            assertEquals(slot, tiles[slot - 1].getFrame());
            pieces[slot - 1] = tiles[slot - 1].getTileIndex();
        }
        Arrays.sort(pieces);
        assertEquals(Arrays.toString(new int[] {1, 2, 3, 4, 5, 6, 7, 8}), Arrays.toString(pieces));
        // The ninth tile stays in slot 9, the bottom-right corner, as the blank.
        assertEquals("the blank", 9, tiles[8].getFrame());
    }
}
