import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MainMIDlet in MicroEmulator, headless, on record-store files under this JVM's
 * user.home, and gives it input the way the host does.
 */
public abstract class GameDriver {
    /**
     * These negative codes are the navigation and soft keys. Digit keys and '*' or '#' are given
     * as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static MainView view;
    private static boolean started;

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Starts the MIDlet and waits for the main menu. A MIDlet that runs already is ended first as
     * a phone would end it: its frame loop stops and the classes it leaves behind are loaded anew,
     * which the tests stand in for by putting the tournament's statics back to their first values.
     * Record stores live on; the first start in a JVM begins with none.
     */
    static void launch() throws Exception {
        // old is read before the new start, so the wait below can tell the new MIDlet from the
        // ended one.
        final MainMIDlet old = MainView.midlet;
        if (old != null) {
            Thread loop = old.mainView.gameThread;
            // Clearing gameThread ends the loop. The statics are reset only after the join, so a
            // running frame cannot overwrite them.
            old.mainView.gameThread = null;
            loop.join(5000);
            CricketGame2.screenState = 10;
            CricketGame2.teamMode = CricketGame2.qualifyWins = CricketGame2.quarterWon = CricketGame2.semiWon = 0;
            CricketGame2.finalWon = CricketGame2.roundNumber = CricketGame2.menuChoice = 0;
            CricketGame2.selectedIndex = CricketGame2.opponentIndex = 0;
        } else if (!started) {
            // Only the first start in a JVM wipes the stores. Later launches read what earlier
            // ones saved, which the quit and reset tests rely on.
            delete(new File(System.getProperty("user.home"), ".microemulator"));
        }
        started = true;
        new Thread() {
            public void run() {
                // "--rms file" keeps the record stores in files so they survive a relaunch. The
                // system class loader lets the tests read the same statics the MIDlet writes.
                Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", "320", "MainMIDlet"});
            }
        }.start();
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                // The ended MIDlet still shows state 2, so it must be ruled out by identity.
                return MainView.midlet != old && MainView.midlet.mainView != null && MainView.screenState == 2;
            }
        });
        view = MainView.midlet.mainView;
        // setState(2) sets the state before it lays out the menu: wait for the next frame
        final long frame = MainView.frameStartTime;
        // Without this wait, the first input could reach a menu whose entries are not yet placed.
        waitFor("the menu laid out", new Condition() {
            public boolean holds() {
                return MainView.frameStartTime != frame;
            }
        });
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // fail throws, so a condition that never holds ends the test after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for MainView's state and, in the tournament (state 3), for CricketGame2's screen. */
    static void waitForScreen(final int state, final int screen) throws Exception {
        waitFor("state " + state + ", screen " + screen, new Condition() {
            public boolean holds() {
                return MainView.screenState == state && (state != 3 || CricketGame2.screenState == screen);
            }
        });
    }

    /** Waits for the frame loop to run the given number of frames (50 ms each). */
    static void frames(int count) throws InterruptedException {
        // Sleeping only, with 20 ms of margin. For example, 2 frames wait 120 ms.
        Thread.sleep(50L * count + 20);
    }

    /**
     * Gives input on the phone's event thread, where the host delivers it between paints, waits
     * for it to be handled, then for a frame.
     */
    static void input(final Runnable event) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Running on the event thread keeps the input from overlapping a paint or a host event.
        Display.getDisplay(MainView.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    event.run();
                } finally {
                    // Counted down even when the handler throws, so the wait does not run out its
                    // 20 s.
                    done.countDown();
                }
            }
        });
        if (!done.await(20, TimeUnit.SECONDS)) {
            fail("timed out waiting for the input to be handled");
        }
        frames(1);
    }

    static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            final int code = codes[i];
            input(new Runnable() {
                public void run() {
                    view.keyPressed(code);
                }
            });
        }
    }

    static void tap(final int x, final int y) throws Exception {
        input(new Runnable() {
            public void run() {
                view.pointerPressed(x, y);
                // Press and release at one point, so the release lands on whatever the press hit.
                view.pointerReleased(x, y);
            }
        });
    }

    static void drag(final int x1, final int y1, final int x2, final int y2) throws Exception {
        input(new Runnable() {
            public void run() {
                view.pointerPressed(x1, y1);
                // A single drag event jumps straight to the end point.
                view.pointerDragged(x2, y2);
                view.pointerReleased(x2, y2);
            }
        });
    }

    /** A Graphics on a fresh 240x320 image, for painting a screen where a test can see it throw. */
    static Graphics screen() {
        // This paints off-screen, so an exception raised in paint reaches the test thread.
        return Image.createImage(240, 320).getGraphics();
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField searches only the class itself, not its superclasses. A Class target
        // means a static field.
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            // Methods are matched by name and argument count only, so among overloads the first
            // one found wins.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                // Boxed arguments are unboxed by invoke. An exception thrown inside comes out
                // wrapped in InvocationTargetException.
                return method.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
