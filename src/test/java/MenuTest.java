/*
 * Walks the main menu: arrows and 2/8 move the selection and wrap, while High Score, Info and
 * About us each open and return to the same menu object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class MenuTest {

    @Test
    public void keysMoveAndWrapAndEachRowOpensItsScreenAndOkReturns() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.press(Phone.UP);
        // UP from row 0 wraps to row 3, the last of four; DOWN from there wraps back to 0.
        assertEquals(3, menu.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.selectedIndex);
        Phone.press('8', '8');
        assertEquals(2, menu.selectedIndex);
        Phone.press('2', '2');
        assertEquals(0, menu.selectedIndex);

        // One stored entry and nine NONE|0 rows, so the screen is expected to draw the dash string
        // ten times.
        Phone.scores("Ann|7");
        Phone.press(Phone.DOWN, Phone.FIRE);
        HighScoreCanvas scores = (HighScoreCanvas) Phone.await(HighScoreCanvas.class);
        assertEquals("five NONE rows of six, each as two dashes", 10,
                Collections.frequency(Phone.strings(scores::paint), "-----"));
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.await(MenuCanvas.class));

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        MessageCanvas info = shows("Info");
        // Info is longer than a page, so it can scroll. UP at the top keeps firstLine at 0, two
        // DOWNs reach 2 and one UP goes back to 1.
        assertTrue("more lines than a page", lineCount(info) > lastShown(info));
        Phone.press(Phone.UP);
        assertEquals(0, Phone.get(info, "firstLine"));
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, Phone.get(info, "firstLine"));
        Phone.press(Phone.UP);
        assertEquals(1, Phone.get(info, "firstLine"));
        Phone.press(Phone.FIRE);
        assertSame(menu, Phone.await(MenuCanvas.class));
        assertEquals("Info stays highlighted", 2, menu.selectedIndex);

        Phone.press(Phone.DOWN, Phone.FIRE);
        MessageCanvas about = shows("About us");
        assertTrue("wrapped into lines", lineCount(about) > 1);
        // About us fits on one page, so the DOWN below leaves firstLine at 0.
        assertEquals("all lines fit on the page", lineCount(about), lastShown(about));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.get(about, "firstLine"));
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.await(MenuCanvas.class));
    }

    /**
     * Waits for the text screen, checks its title and paints it once, so the line fields read next
     * are taken after a paint.
     */
    private static MessageCanvas shows(String title) throws InterruptedException {
        MessageCanvas text = (MessageCanvas) Phone.await(MessageCanvas.class);
        assertEquals(title, text.title);
        Phone.paint(text::paint);
        return text;
    }

    /**
     * Private fields are read by reflection and come back boxed.
     */
    private static int lineCount(MessageCanvas text) {
        return (Integer) Phone.get(text, "lineCount");
    }

    private static int lastShown(MessageCanvas text) {
        return (Integer) Phone.get(text, "lastVisibleLine");
    }
}
