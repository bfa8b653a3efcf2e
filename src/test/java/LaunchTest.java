import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class LaunchTest {

    @Test
    public void splashThenAKeyShowsTheMainMenu() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "MaaDurga"});
        MaaDurga game = (MaaDurga) MIDletBridge.getCurrentMIDlet();
        Display display = Display.getDisplay(game);
        assertSame(game.mainScreen, current(display, SplashCanvas.class));

        Thread.sleep(3000);
        game.mainScreen.keyPressed('5');

        MenuCanvas menu = (MenuCanvas) current(display, MenuCanvas.class);
        Field items = MenuCanvas.class.getDeclaredField("items");
        items.setAccessible(true);
        String[] rows = Arrays.copyOf((String[]) items.get(menu), menu.itemCount);
        assertEquals(Arrays.asList("Start", "High Score", "Info", "About us"), Arrays.asList(rows));
        assertEquals(0, menu.selectedIndex);
    }

    private static Object current(Display display, Class type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }
}
