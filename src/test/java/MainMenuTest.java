/*
 * Drives the main menu's options, quit, tournament reset, help and credits by keys and by taps,
 * and checks MenuScreen.screen, MainView.screenState and CricketGame2's statics after each step.
 * @Before relaunches the MIDlet for every test, which resets the tournament statics, but the
 * record stores stay in place between launches, and the quit and reset tests rely on that to check
 * what is saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest extends GameDriver {
    MenuScreen menu;

    @Before
    public void start() throws Exception {
        // launch first ends any running MIDlet, so every test starts on a freshly laid out main
        // menu.
        launch();
        menu = view.menuScreen;
    }

    /** From the main menu: the tournament's first stage and team, then back to the main menu. */
    void startTour() throws Exception {
        keys(DOWN, FIRE, FIRE, FIRE);
        assertEquals(12, CricketGame2.screenState);
        // '*' is sent as a key code, and it is expected to leave the tournament for the main menu.
        keys('*');
        assertEquals(2, MainView.screenState);
    }

    @Test
    public void optionsToggleByKeyAndTapAndGoBackToTheSameEntry() throws Exception {
        // Two DOWNs from the first entry reach the third entry, which opens options, menu screen
        // 3.
        keys(DOWN, DOWN, FIRE);
        assertEquals(3, menu.screen);
        // The starting values are read rather than assumed, because the settings come from record
        // stores that earlier tests may have changed.
        boolean sound = view.soundEnabled, vibration = view.vibrateEnabled;
        keys(FIRE);
        assertEquals(!sound, view.soundEnabled);
        keys(DOWN, FIRE);
        assertEquals(!vibration, view.vibrateEnabled);
        // Taps at x 220 on the rows at y 150 and y 210 toggle the same two settings again, so each
        // ends back where it started.
        tap(220, 150);
        assertEquals(sound, view.soundEnabled);
        tap(220, 210);
        assertEquals(vibration, view.vibrateEnabled);
        // Paints onto an off-screen image, so that an exception while drawing fails the test.
        menu.paint(screen());
        keys(RIGHT_SOFT);
        assertEquals(2, menu.screen);
        // Back from options, the cursor is expected on the options entry, and two frames pass
        // before its highlight is read.
        frames(2);
        assertEquals(1, menu.optionsButton.highlighted);
        keys(FIRE);
        // (220, 300) is the spot where several tests tap to go back from a submenu.
        tap(220, 300);
        assertEquals(2, menu.screen);
    }

    @Test
    public void quitSavesTheTourAndTheSettingsForTheNextStart() throws Exception {
        startTour();
        // Opens options from the tournament entry and toggles sound, which the test expects to
        // leave it off.
        keys(DOWN, FIRE, FIRE);
        assertFalse(view.soundEnabled);
        keys(RIGHT_SOFT);
        MainMIDlet quit = MainView.midlet;
        assertNotNull(MIDletBridge.getMIDletContext(quit));
        // Three more DOWNs reach the quit entry; once quit is chosen, MIDletBridge no longer has a
        // context for that MIDlet.
        keys(DOWN, DOWN, DOWN, FIRE);
        assertNull(MIDletBridge.getMIDletContext(quit));

        // The new launch must read back sound off, vibration on and the tour at team mode 1,
        // screen 12, which shows that quitting saved all of them.
        launch();
        assertFalse(view.soundEnabled);
        assertTrue(view.vibrateEnabled);
        assertEquals(1, CricketGame2.teamMode);
        assertEquals(12, CricketGame2.screenState);
    }

    @Test
    public void resetTourByKeyAndByTapClearsTheSavedAndTheHeldTour() throws Exception {
        startTour();
        // Enters options and goes down two rows to the reset entry; the notice shows, and
        // CricketGame2's statics are cleared straight away, not only the saved copy.
        keys(DOWN, FIRE, DOWN, DOWN, FIRE);
        assertTrue(menu.resetNotice);
        assertEquals(0, CricketGame2.teamMode);
        assertEquals(10, CricketGame2.screenState);
        keys(RIGHT_SOFT);
        assertFalse(menu.resetNotice);
        // UP returns to the tournament entry; entering it gives state 3 on screen 10, the tour's
        // first screen, because the tour held in memory was cleared.
        keys(UP, FIRE);
        assertEquals(3, MainView.screenState);
        assertEquals(10, CricketGame2.screenState);
        assertEquals(0, CricketGame2.teamMode);

        keys(FIRE, FIRE);
        assertEquals(12, CricketGame2.screenState);
        keys('*', DOWN, FIRE);
        // After the tour is rebuilt to screen 12, the tap at (220, 270) in options is the reset
        // row.
        tap(220, 270);
        assertTrue(menu.resetNotice);
        assertEquals(0, CricketGame2.teamMode);
        // Relaunching shows that the cleared tour was also written to the record store.
        launch();
        assertEquals(0, CricketGame2.teamMode);
        assertEquals(10, CricketGame2.screenState);
    }

    @Test
    public void helpScrollsByKeysAndByDraggingWithinItsBounds() throws Exception {
        keys(DOWN, DOWN, DOWN, FIRE);
        assertEquals(4, menu.screen);
        ImageItem page = (ImageItem) menu.helpPanel.items[0];
        int top = page.posY;
        for (int i = 0; i < 15; i++) {
            keys(DOWN);
        }
        // Fifteen DOWNs take the page 180 pixels up, the lowest point the flings below also end
        // at.
        assertEquals(top - 180, page.posY);
        for (int i = 0; i < 15; i++) {
            keys(UP);
        }
        assertEquals(top, page.posY);
        tap(220, 300);
        assertEquals(2, menu.screen);

        keys(FIRE);
        final ScrollList panel = menu.helpPanel;
        page = (ImageItem) panel.items[0];
        // a drag held still before the release stays where it is
        input(new Runnable() {
            public void run() {
                view.pointerPressed(100, 200);
                view.pointerDragged(100, 70);
                view.pointerDragged(100, 70);
                view.pointerReleased(100, 70);
            }
        });
        assertEquals(top - 130, page.posY);
        // a flick coasts on past the end of the page and comes back to it
        Condition rest = new Condition() {
            public boolean holds() {
                return !panel.flinging;
            }
        };
        // A 30-pixel upward flick from -130 would stop at -160 if it ended with the drag, but the
        // page is expected to settle at -180; the 30-pixel downward flick from there returns it to
        // the top.
        drag(100, 200, 100, 170);
        waitFor("the fling", rest);
        assertEquals(top - 180, page.posY);
        drag(100, 70, 100, 100);
        waitFor("the fling", rest);
        assertEquals(top, page.posY);
        menu.paint(screen());
    }

    @Test
    public void creditsShowAndGoBack() throws Exception {
        // Four DOWNs reach the fifth entry, credits, screen 5, which is left once by the right
        // soft key and once by the back tap.
        keys(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(5, menu.screen);
        menu.paint(screen());
        keys(RIGHT_SOFT);
        assertEquals(2, menu.screen);
        keys(FIRE);
        assertEquals(5, menu.screen);
        tap(220, 300);
        assertEquals(2, menu.screen);
    }
}
