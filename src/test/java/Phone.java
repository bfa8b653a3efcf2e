import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper: the game running in MicroEmulator inside the test JVM, driven as a player would,
 * with key presses delivered to the current screen through the emulator's event queue.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static MaaDurga game;
    static Display display;

    /** Starts the MIDlet and waits for its splash screen. */
    static MaaDurga start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "MaaDurga"});
        game = (MaaDurga) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(game);
        await(SplashCanvas.class);
        return game;
    }

    /** Starts the MIDlet, waits out the splash and presses a key: the main menu. */
    static MenuCanvas menu() throws Exception {
        start();
        waitUntil(() -> (Boolean) get(game.mainScreen, "splashDone"));
        press('5');
        return (MenuCanvas) await(MenuCanvas.class);
    }

    /** Start, Easy, the level picture, then 1: the board. */
    static SplitImageCanvas board() throws Exception {
        menu();
        press(FIRE, FIRE);
        await(PuzzleCanvas.class);
        press('1');
        SplitImageCanvas board = (SplitImageCanvas) await(SplitImageCanvas.class);
        waitUntil(() -> !board.firstPaint);
        return board;
    }

    /** Each key goes to the current screen on the event thread; returns once it is handled. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key);
            onEventThread(() -> { });
        }
    }

    /** Fires one of the name form's commands, as its soft key would. */
    static void choose(NameEntryForm form, String command) throws InterruptedException {
        onEventThread(() -> form.commandAction((Command) get(form, command), form));
    }

    static void onEventThread(Runnable work) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        display.callSerially(() -> {
            try {
                work.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        assertTrue("event thread stuck", done.await(10, TimeUnit.SECONDS));
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /** Paints a screen on an off-screen image, on the event thread as the phone does. */
    static Image paint(Consumer<Graphics> screen) throws InterruptedException {
        Image image = Image.createImage(240, 320);
        onEventThread(() -> screen.accept(image.getGraphics()));
        return image;
    }

    /** Paints a screen on a graphics that records the strings drawn. */
    static List<String> strings(Consumer<Graphics> screen) throws InterruptedException {
        List<String> drawn = new ArrayList<>();
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 240, 320);
        onEventThread(() -> screen.accept(new J2SEDisplayGraphics(awt, image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text);
                super.drawString(text, x, y, anchor);
            }
        }));
        return drawn;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The colour of a bundled picture, to tell which one a screen shows. */
    static int pictureColour(String name) throws Exception {
        return pixel(Image.createImage(name), 10, 10);
    }

    static Displayable await(Class<?> screen) throws InterruptedException {
        waitUntil(() -> screen.isInstance(display.getCurrent()));
        return display.getCurrent();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out; current screen " + display.getCurrent());
        }
    }

    /** A field of the game's, private ones too. */
    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> rows(MenuCanvas menu) {
        return Arrays.asList(Arrays.copyOf((String[]) get(menu, "items"), menu.itemCount));
    }

    /** Record stores are read and written on the event thread, where the game's screens use them. */
    static String record(String store, int id) throws Exception {
        String[] data = new String[1];
        onEventThread(() -> data[0] = new String(inStore(store, rs -> rs.getRecord(id))));
        return data[0];
    }

    /** Writes "name|moves" entries into score records 2 to 11, NONE|0 past the given ones. */
    static void scores(String... entries) throws Exception {
        onEventThread(() -> inStore("ScoreRs", rs -> {
            for (int id = 2; id <= 11; id++) {
                byte[] data = (id - 2 < entries.length ? entries[id - 2] : "NONE|0").getBytes();
                rs.setRecord(id, data, 0, data.length);
            }
            return null;
        }));
    }

    interface StoreWork {
        byte[] on(RecordStore store) throws Exception;
    }

    private static byte[] inStore(String name, StoreWork work) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            try {
                return work.on(rs);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static PuzzleTile[] tiles(SplitImageCanvas board) {
        return (PuzzleTile[]) get(board, "tiles");
    }

    /** The slot (1..9) of the cursor. */
    static int cursor(SplitImageCanvas board) {
        for (PuzzleTile tile : tiles(board)) {
            if (tile.isReady()) {
                return tile.getFrame();
            }
        }
        return 0;
    }

    /** Moves the cursor with the arrow keys, waiting for each step to be drawn. */
    static void moveCursor(SplitImageCanvas board, int key, int expectedSlot) throws Exception {
        press(key);
        waitUntil(() -> cursor(board) == expectedSlot);
    }

    /** Puts the cursor on a slot, presses 5 and waits for the slide to end. */
    static void slide(SplitImageCanvas board, int slot) throws Exception {
        int at;
        while ((at = cursor(board)) != slot) {
            int step = (at - 1) / 3 < (slot - 1) / 3 ? 3 : (at - 1) / 3 > (slot - 1) / 3 ? -3 : at < slot ? 1 : -1;
            moveCursor(board, step == 3 ? DOWN : step == -3 ? UP : step == 1 ? RIGHT : LEFT, at + step);
        }
        press('5');
        waitUntil(() -> !(Boolean) get(board, "animating"));
    }

    /** Slides the pieces into order by the shortest way in Easy; returns the number of moves. */
    static int solve(SplitImageCanvas board) throws Exception {
        List<Integer> path = shortestPath(state(board));
        for (int slot : path) {
            slide(board, slot);
        }
        return path.size();
    }

    /** Piece numbers by slot, 0 for the blank. */
    static int[] state(SplitImageCanvas board) {
        PuzzleTile[] tiles = tiles(board);
        int[] pieces = new int[9];
        for (int i = 0; i < 8; i++) {
            pieces[tiles[i].getFrame() - 1] = tiles[i].getTileIndex();
        }
        return pieces;
    }

    /**
     * Breadth-first search over Easy's moves, diagonal ones included; the result lists, move by
     * move, the slot of the piece to slide.
     */
    static List<Integer> shortestPath(int[] start) {
        int goal = encode(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 0});
        Map<Integer, Integer> parent = new HashMap<>();
        LinkedList<Integer> queue = new LinkedList<>();
        parent.put(encode(start), -1);
        queue.add(encode(start));
        while (!parent.containsKey(goal)) {
            int code = queue.removeFirst();
            int[] pieces = decode(code);
            int blank = 0;
            while (pieces[blank] != 0) {
                blank++;
            }
            for (int slot = 0; slot < 9; slot++) {
                int dr = Math.abs(slot / 3 - blank / 3), dc = Math.abs(slot % 3 - blank % 3);
                if (dr <= 1 && dc <= 1 && dr + dc > 0) {
                    int[] next = pieces.clone();
                    next[blank] = next[slot];
                    next[slot] = 0;
                    int nextCode = encode(next);
                    if (!parent.containsKey(nextCode)) {
                        parent.put(nextCode, code);
                        queue.add(nextCode);
                    }
                }
            }
        }
        LinkedList<Integer> path = new LinkedList<>();
        for (int code = goal; parent.get(code) != -1; code = parent.get(code)) {
            int[] before = decode(parent.get(code));
            int[] after = decode(code);
            int slot = 0;
            while (!(after[slot] == 0 && before[slot] != 0)) {
                slot++;
            }
            path.addFirst(slot + 1);
        }
        return path;
    }

    private static int encode(int[] pieces) {
        int code = 0;
        for (int piece : pieces) {
            code = code * 10 + piece;
        }
        return code;
    }

    private static int[] decode(int code) {
        int[] pieces = new int[9];
        for (int i = 8; i >= 0; i--) {
            pieces[i] = code % 10;
            code /= 10;
        }
        return pieces;
    }
}
