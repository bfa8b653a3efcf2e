/*
 * Starts the MIDlet and checks that a key during the splash is ignored. Once splashDone is set, at
 * least 2.5 seconds have passed, and a key opens the four-row main menu with the first row
 * selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void splashThenAKeyAfterItsDelayShowsTheMainMenu() throws Exception {
        long started = System.currentTimeMillis();
        MaaDurga game = Phone.start();
        Phone.press('5');
        // Gives an ignored key time to switch screens before the current screen is checked.
        Thread.sleep(300);
        assertSame("a key during the splash does nothing", game.mainScreen, Phone.display.getCurrent());

        Phone.waitUntil(() -> (Boolean) Phone.get(game.mainScreen, "splashDone"));
        assertTrue(System.currentTimeMillis() - started >= 2500);
        Phone.press('5');
        MenuCanvas menu = (MenuCanvas) Phone.await(MenuCanvas.class);
        assertEquals(Arrays.asList("Start", "High Score", "Info", "About us"), Phone.rows(menu));
        assertEquals(0, menu.selectedIndex);
    }
}
