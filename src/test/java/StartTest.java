/*
 * Checks that the first launch shows the main menu, state 2 and screen 2, with six entries, play
 * first and quit last, and that DOWN moves the highlight.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameDriver {

    @Test
    public void startsOnTheMainMenuWithItsSixEntries() throws Exception {
        launch();
        assertEquals(2, MainView.screenState);
        MenuScreen menu = view.menuScreen;
        assertEquals(2, menu.screen);
        assertEquals(6, menu.mainList.itemCount);
        // assertSame checks that the list holds the button objects themselves, not copies.
        assertSame(menu.playButton, menu.mainList.items[0]);
        assertSame(menu.quitButton, menu.mainList.items[5]);
        // the arrow keys move the cursor: down moves the highlight from the first entry
        keys(DOWN);
        // highlighted is the byte that chooses which of a button's two images is drawn, 1 for
        // highlighted.
        assertEquals(0, menu.playButton.highlighted);
        assertEquals(1, menu.tournamentButton.highlighted);
        menu.paint(screen());
    }
}
