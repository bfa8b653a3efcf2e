/*
 * Saves level 5 and gallery 4, then pauses and restarts the MIDlet through the emulator, and
 * checks that startApp reloaded both values into lev and gal.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseResumeTest {

    @Test
    public void startAppAfterPauseReloadsLevelAndGallery() throws Exception {
        Phone.menu();
        Phone.game.levelStore.saveLevel(5);
        new GalleryStore().storeGallery(4);
        MIDletAccess lifecycle = MIDletBridge.getMIDletAccess(Phone.game);
        lifecycle.pauseApp();
        lifecycle.startApp();
        assertEquals(5, Phone.game.lev);
        assertEquals(4, Phone.game.gal);
    }
}
