/*
 * JUnit tests that drive the tournament mode of the cricket MIDlet with key presses and screen
 * taps sent through GameDriver's keys and tap helpers. After each step they check the static
 * fields of CricketGame2 and the fields of the match screen, read and written with the driver's
 * get and set. Each test begins from a new launch with a reset tour and an empty record store. The
 * helpers build on each other: playMatch runs the toss and line-ups into a match, endMatch forces
 * a result by writing scores, and setTour, startSavedTour and next jump the tour to a chosen round
 * so the knockout screens can be reached without playing every group game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class TournamentTest extends GameDriver {
    /**
     * Taken from the view in start; startSavedTour takes both again after its own launch.
     */
    CricketGame2 tour;
    CricketGame game;

    @Before
    public void start() throws Exception {
        launch();
        tour = view.tournamentScreen;
        game = view.matchScreen;
        // The tour state lives in static fields of CricketGame2, which outlive one test, so it is
        // reset here and the saved record is deleted; the relaunch checks show that a launch
        // restores whatever tour was saved.
        tour.resetState();
        MainView.midlet.deleteRecStore();
    }

    boolean tossDone() throws Exception {
        return (Boolean) get(CricketGame2.class, "tossDone");
    }

    /** Calls heads on the toss screen and sees the call won or lost. */
    void toss(boolean won) throws Exception {
        // LEFT then FIRE calls heads and starts the flip, so coinFlipping must already be true
        // before the outcome is forced.
        keys(LEFT, FIRE);
        assertTrue((Boolean) get(CricketGame2.class, "coinFlipping"));
        set(tour, "tossResult", won ? 0 : 1);
        waitFor("the coin", new Condition() {
            public boolean holds() throws Exception {
                return tossDone();
            }
        });
    }

    /** From the group screen, by keys: the toss, the line-ups and the match-up into the match. */
    void playMatch(boolean wonToss) throws Exception {
        keys('#');
        assertEquals(13, CricketGame2.screenState);
        toss(wonToss);
        // A won toss is confirmed with FIRE and a lost one is passed with '#'; both lead to the
        // line-ups.
        keys(wonToss ? FIRE : '#');
        // the line-ups show the player's own flag, of the left list's group B, in every round
        Image lineUps = Image.createImage(240, 320);
        tour.render(lineUps.getGraphics());
        // Compares the flag image's top-left pixel with the line-ups pixel at (40, 90), so a flag
        // taken from the wrong list or index fails here.
        assertEquals(pixel(MainView.flagImagesB[CricketGame2.selectedIndex], 0, 0), pixel(lineUps, 40, 90));
        // The first '#' leaves the line-ups for screen 19 and the second goes on; a lost toss then
        // stops on screen 20, which needs one more '#'.
        keys('#', '#');
        if (!wonToss) {
            assertEquals(20, CricketGame2.screenState);
            tour.render(screen());
            keys('#');
        }
        waitForScreen(4, 0);
        assertFalse(game.quickMatch);
        // Winning the toss gives batting order 1 and losing it gives 2, and the match's difficulty
        // is the menu choice made during setup.
        assertEquals((byte) (wonToss ? 1 : 2), get(game, "battingOrder"));
        assertEquals(CricketGame2.menuChoice, get(game, "difficulty"));
        // Lets the match screen run a few frames before the caller writes to its state.
        frames(10);
    }

    /**
     * Takes Object because get returns one; getRGB copies the single ARGB pixel at (x, y) into a
     * one-element array.
     */
    static int pixel(Object image, int x, int y) {
        int[] rgb = new int[1];
        ((Image) image).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** Ends the match in play: won on runs (batting first, once the balls are out), lost on wickets. */
    void endMatch(final boolean won) throws Exception {
        // A side batting first can't win until its overs are over, so the ball count is set to the
        // limit; batting second, passing the target is enough.
        if (won && (Byte) get(game, "battingOrder") == 1) {
            CricketGame.ballCount = CricketGame.maxBalls;
        }
        // One run above the opponent's score wins, so oppScore 120 gives totalScore 121; a loss
        // sets the score to 0 with all 10 wickets down.
        game.totalScore = won ? CricketGame.oppScore + 1 : 0;
        CricketGame.wickets = won ? 0 : 10;
        waitFor("the end of the match", new Condition() {
            public boolean holds() throws Exception {
                return (Boolean) get(game, won ? "gameWon" : "gameLost");
            }
        });
    }

    @Test
    public void setupByKeysWithBackToTheMainMenuAndTheSameTour() throws Exception {
        // Opens the tour from the main menu, which lands on screen 3 in tour state 10.
        keys(DOWN, FIRE);
        waitForScreen(3, 10);
        keys(DOWN, FIRE);
        assertEquals(11, CricketGame2.screenState);
        assertEquals(2, CricketGame2.menuChoice);
        keys('*', FIRE);
        assertEquals(11, CricketGame2.screenState);
        assertEquals(1, CricketGame2.menuChoice);
        // the left soft key goes back and leaves the cursor where it was
        keys(RIGHT, LEFT_SOFT);
        assertEquals(10, CricketGame2.screenState);
        keys(FIRE, DOWN, FIRE);
        assertEquals(12, CricketGame2.screenState);
        assertEquals(2, CricketGame2.teamMode);
        assertEquals(1, CricketGame2.selectedIndex);
        assertEquals("BANGLADESH", tour.opponentNamesB[0]);
        assertEquals("INDIA", tour.opponentNamesB[1]);
        assertEquals("WEST INDIES", tour.opponentNamesB[5]);
        tour.render(screen());
        keys('#');
        assertEquals(13, CricketGame2.screenState);
        tour.render(screen());
        // '*' leaves screen 13 for the main menu, and reopening the tour resumes on screen 12 with
        // the same team mode and team.
        keys('*');
        waitForScreen(2, 0);
        keys(FIRE);
        waitForScreen(3, 12);
        assertEquals(2, CricketGame2.teamMode);
        assertEquals(1, CricketGame2.selectedIndex);
    }

    @Test
    public void setupByTapsWithTheBackButtons() throws Exception {
        tap(100, 200);
        waitForScreen(3, 10);
        // The bottom-right button goes back to the main menu from state 10, as the bottom-left one
        // goes back from 11 to 10.
        tap(220, 300);
        waitForScreen(2, 0);
        tap(100, 200);
        tap(100, 225);
        assertEquals(11, CricketGame2.screenState);
        assertEquals(3, CricketGame2.menuChoice);
        tap(30, 295);
        assertEquals(10, CricketGame2.screenState);
        tap(100, 175);
        assertEquals(2, CricketGame2.menuChoice);
        tap(200, 125);
        assertEquals(12, CricketGame2.screenState);
        assertEquals(2, CricketGame2.teamMode);
        assertEquals(0, CricketGame2.selectedIndex);
        tap(170, 304);
        assertEquals(13, CricketGame2.screenState);
        tap(220, 300);
        waitForScreen(2, 0);
        tap(100, 200);
        waitForScreen(3, 12);
        tap(170, 304);
        assertEquals(13, CricketGame2.screenState);
    }

    @Test
    public void aWonTossChoosesBatAndALostOneGoesOnByTaps() throws Exception {
        keys(DOWN, FIRE, FIRE, FIRE, '#');
        assertEquals(13, CricketGame2.screenState);
        toss(true);
        // no way back once the coin is tossed
        keys('*');
        assertEquals(13, CricketGame2.screenState);
        tour.render(screen());
        keys(LEFT, FIRE);
        assertEquals(14, CricketGame2.screenState);
        assertEquals(11, tour.playerLists[0].itemCount);
        assertEquals(11, tour.playerLists[1].itemCount);
        // DOWN scrolls the second player list, so its first row moves up by 50 pixels.
        int top = ((TextRow) tour.playerLists[1].items[0]).posY;
        keys(DOWN);
        assertEquals(top - 50, ((TextRow) tour.playerLists[1].items[0]).posY);
        tour.render(screen());
        keys('#');
        assertEquals(19, CricketGame2.screenState);
        tour.render(screen());
        keys('#');
        waitForScreen(4, 0);
        assertEquals((byte) 1, get(game, "battingOrder"));

        // Leaving the match before it ends returns to the group screen without moving the round
        // on.
        keys(RIGHT_SOFT, DOWN, FIRE);
        waitForScreen(3, 12);
        assertEquals(0, CricketGame2.roundNumber);
        tap(170, 304);
        toss(false);
        tour.render(screen());
        // Each tap on this button goes on through screens 14, 19 and 20 and then into the match.
        tap(190, 304);
        assertEquals(14, CricketGame2.screenState);
        tap(190, 304);
        assertEquals(19, CricketGame2.screenState);
        tap(190, 304);
        assertEquals(20, CricketGame2.screenState);
        tap(190, 304);
        waitForScreen(4, 0);
        assertEquals((byte) 2, get(game, "battingOrder"));
    }

    @Test
    public void eachMatchMovesTheRoundOnAndIsSavedForTheNextStart() throws Exception {
        keys(DOWN, FIRE, FIRE, DOWN, FIRE);
        assertEquals(1, CricketGame2.selectedIndex);
        playMatch(false);
        // the batsman wears team 1's colours (palette 1) and the fielders opponent 0's (palette 0)
        assertEquals(0xff509090, pixel(get(game, "offShot0"), 0, 0));
        assertEquals(0xff9090d0, pixel(get(game, "fielder1Frames"), 0, 0));
        endMatch(true);
        keys(FIRE);
        waitForScreen(3, 12);
        assertEquals(1, CricketGame2.roundNumber);
        assertEquals(1, CricketGame2.qualifyWins);

        playMatch(true);
        // The opponent index follows the round: 1 in round 1 and, after relaunch, 2 in round 2.
        assertEquals(1, CricketGame2.opponentIndex);
        endMatch(false);
        // A tap in the middle of the screen dismisses a lost result as FIRE dismisses a won one;
        // the round moves on but the win count does not.
        tap(120, 160);
        waitForScreen(3, 12);
        assertEquals(2, CricketGame2.roundNumber);
        assertEquals(1, CricketGame2.qualifyWins);
        tour.render(screen());
        tap(220, 300);
        waitForScreen(2, 0);

        // A fresh launch restores the saved tour straight onto the group screen, with the round,
        // wins, team and menu choice as saved.
        launch();
        assertEquals(12, CricketGame2.screenState);
        assertEquals(1, CricketGame2.teamMode);
        assertEquals(1, CricketGame2.selectedIndex);
        assertEquals(2, CricketGame2.roundNumber);
        assertEquals(1, CricketGame2.qualifyWins);
        assertEquals(1, CricketGame2.menuChoice);
        keys(DOWN, FIRE);
        waitForScreen(3, 12);
        keys('#');
        assertEquals(2, CricketGame2.opponentIndex);
    }

    /** Puts a tour in the given round, with the given wins and knockouts won. */
    void setTour(int round, int wins, int quarter, int semi, int fin) {
        // Team mode 1 is the value a restored tour carries after relaunch in the test above.
        CricketGame2.teamMode = 1;
        CricketGame2.roundNumber = (byte) round;
        CricketGame2.qualifyWins = (byte) wins;
        CricketGame2.quarterWon = (byte) quarter;
        CricketGame2.semiWon = (byte) semi;
        CricketGame2.finalWon = (byte) fin;
    }

    /** Saves a tour at the given round as the game saves it, and starts the MIDlet on it. */
    void startSavedTour(int round, int wins, int quarter, int semi) throws Exception {
        setTour(round, wins, quarter, semi, 0);
        CricketGame2.selectedIndex = 2;
        CricketGame2.menuChoice = 1;
        // Deleting first leaves the record store holding only this tour when the next launch reads
        // it.
        MainView.midlet.deleteRecStore();
        MainView.midlet.saveData();
        launch();
        tour = view.tournamentScreen;
        game = view.matchScreen;
        keys(DOWN, FIRE);
    }

    @Test
    public void aWonQuarterFinalLeadsToTheSemiFinalAndALostSemiFinalEndsTheTour() throws Exception {
        startSavedTour(6, 4, 0, 0);
        // Round 6 with 4 group wins opens the quarter-final screen (16) with the group result
        // shown first.
        waitForScreen(3, 16);
        assertTrue((Boolean) get(CricketGame2.class, "showResult"));
        tour.render(screen());
        keys(FIRE);
        assertFalse((Boolean) get(CricketGame2.class, "showResult"));
        tour.render(screen());
        keys('*');
        waitForScreen(2, 0);
        keys(FIRE);
        waitForScreen(3, 16);
        playMatch(true);
        endMatch(true);
        keys(FIRE);
        // A quarter-final win moves the round to 7, sets quarterWon and opens screen 17.
        waitForScreen(3, 17);
        assertEquals(7, CricketGame2.roundNumber);
        assertEquals(1, CricketGame2.quarterWon);
        tap(120, 160);
        assertFalse((Boolean) get(CricketGame2.class, "showResult"));
        tour.render(screen());
        playMatch(false);
        endMatch(false);
        keys(FIRE);
        // A semi-final loss returns to screen 15 and clears team mode, and the cleared tour is
        // what the next launch finds, so it starts at screen 10.
        waitForScreen(3, 15);
        assertEquals(0, CricketGame2.teamMode);
        tour.render(screen());
        tap(190, 304);
        waitForScreen(2, 0);

        launch();
        assertEquals(0, CricketGame2.teamMode);
        assertEquals(10, CricketGame2.screenState);
    }

    /** The screen that the group screen moves on to for a tour in the given state. */
    int next(int round, int wins, int quarter, int semi, int fin) throws Exception {
        setTour(round, wins, quarter, semi, fin);
        // Screen 12 is forced so that one update shows which screen the group screen opens for the
        // given state.
        CricketGame2.screenState = 12;
        tour.update();
        return CricketGame2.screenState;
    }

    @Test
    public void theGroupScreenOpensTheKnockoutsByRoundAndResult() throws Exception {
        assertEquals(12, next(5, 5, 0, 0, 0));
        // With fewer than 4 wins in round 6 the tour ends on screen 15 and team mode is cleared,
        // as it is for a knockout lost in rounds 7 to 9.
        assertEquals(16, next(6, 4, 0, 0, 0));
        assertTrue(CricketGame2.opponentIndex >= 0 && CricketGame2.opponentIndex <= 5);
        assertEquals(15, next(6, 3, 0, 0, 0));
        assertEquals(0, CricketGame2.teamMode);
        assertEquals(17, next(7, 4, 1, 0, 0));
        assertTrue(CricketGame2.opponentIndex >= 4 && CricketGame2.opponentIndex <= 6);
        assertEquals(15, next(7, 4, 0, 0, 0));
        assertEquals(18, next(8, 4, 1, 1, 0));
        assertTrue(CricketGame2.opponentIndex >= 0 && CricketGame2.opponentIndex <= 3);
        assertEquals(15, next(8, 4, 1, 0, 0));
        // All three knockouts won in round 9 opens screen 21; with the final lost it is screen 15.
        assertEquals(21, next(9, 4, 1, 1, 1));
        assertEquals(15, next(9, 4, 1, 1, 0));

        // continue on the winner's screen clears the tour
        assertEquals(21, next(9, 4, 1, 1, 1));
        tour.onKeyPressed('#');
        assertEquals(0, CricketGame2.teamMode);
        assertEquals(0, CricketGame2.roundNumber);
        assertEquals(10, CricketGame2.screenState);
    }
}
