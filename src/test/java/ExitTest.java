/*
 * Raises the exit prompt with the right soft key and takes it away with the same key, checking
 * both the exitRequested flag and one pixel of the prompt text. A third press and then the left
 * soft key confirm exit. The test waits until the MIDlet is no longer current and reads back the
 * level, gallery and StoreState records written on the way out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    private static final int PROMPT_TEXT = 0xFFFFFF;

    @Test
    public void exitAsksNoDismissesYesSavesAndDestroys() throws Exception {
        MenuCanvas menu = Phone.menu();
        MaaDurga game = Phone.game;
        // Two pixels right of where the prompt starts when it is centred on the 240-pixel width,
        // so the sample lands inside the text.
        int promptX = (240 - BitmapFont.stringWidth("Do you want to exit?")) / 2 + 2;
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.exitRequested);
        assertEquals(PROMPT_TEXT, Phone.pixel(Phone.paint(menu::paint), promptX, 165));
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(game.exitRequested);
        assertNotEquals(PROMPT_TEXT, Phone.pixel(Phone.paint(menu::paint), promptX, 165));

        Phone.press(Phone.RIGHT_SOFT);
        // Set just before Yes, so the stored values 4 and 3 can only have come from the save on
        // exit.
        game.lev = 4;
        game.gal = 3;
        // Yes: the MIDlet ends, and its event thread with it, so the key is not waited for.
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(Phone.LEFT_SOFT);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game);
        assertEquals(4, game.levelStore.loadLevel());
        assertEquals(3, new GalleryStore().loadGallery());
        RecordStore state = RecordStore.openRecordStore("StoreState", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(state.getRecord(1)));
        // The four fields are read in record order and joined, so a mismatch shows all of them at
        // once.
        assertEquals("false 0 false 1", in.readBoolean() + " " + in.readInt() + " " + in.readBoolean() + " " + in.readInt());
        state.closeRecordStore();
    }
}
