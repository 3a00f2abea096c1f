/*
 * Plays quick matches through the menus and the match screen: team and opponent choice by keys and
 * by taps with back steps, bowling and shots over by over with the scorecard between overs, the
 * pause menu, and the end of a won and of a lost match. @Before relaunches the MIDlet for each
 * test. The tests push the match forward by writing its fields and statics (ballCount, wickets,
 * totalScore) and let the running frame loop react, instead of playing every ball.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MatchTest extends GameDriver {
    MenuScreen menu;
    CricketGame game;

    @Before
    public void start() throws Exception {
        launch();
        menu = view.menuScreen;
        game = view.matchScreen;
    }

    /**
     * Waits for MainView state 4, then expects the match screen 5 in quick-match mode and reads
     * team, group, opponent and side by reflection.
     */
    void assertMatch(int team, int group, int opponent, int side, int lowest, int highest) throws Exception {
        waitForScreen(4, 0);
        assertEquals(5, game.screenState);
        assertTrue(game.quickMatch);
        // Each expected value is cast to byte so that it boxes to a Byte, which is the type get
        // returns for these fields, and equals can match.
        assertEquals((byte) team, get(game, "teamIndex"));
        assertEquals((byte) group, get(game, "teamGroup"));
        assertEquals((byte) opponent, get(game, "opponentIndex"));
        assertEquals((byte) side, get(game, "matchType"));
        // The opponent's target is random within a range that depends on the chosen teams, so only
        // its bounds are checked.
        assertTrue(CricketGame.oppScore >= lowest && CricketGame.oppScore <= highest);
    }

    /** Stage 1, a team of the left list against one of the right list. */
    void quickMatch() throws Exception {
        // Picks stage 1, the left-list team and the right-list team, and starts the match with two
        // right soft keys; the stage-1 target must lie between 25 and 35.
        keys(FIRE, FIRE, LEFT, FIRE, RIGHT, FIRE, RIGHT_SOFT, RIGHT_SOFT);
        waitForScreen(4, 0);
        assertTrue(game.quickMatch);
        assertTrue(CricketGame.oppScore >= 25 && CricketGame.oppScore <= 35);
        // Ten frames, about 520 ms, let the match screen settle before the test gives input.
        frames(10);
    }

    boolean flag(String name) throws Exception {
        return (Boolean) get(game, name);
    }

    @Test
    public void quickMatchSetupByKeysWithBackSteps() throws Exception {
        keys(FIRE);
        // FIRE on the first main-menu entry opens menu screen 7.
        assertEquals(7, menu.screen);
        keys(DOWN, FIRE);
        assertEquals(8, menu.screen);
        // the left soft key goes back and leaves the cursor where it was
        keys(LEFT_SOFT);
        assertEquals(7, menu.screen);
        keys(DOWN, FIRE, FIRE);
        assertEquals(9, menu.screen);
        // the first pick, team 0 of the left list, is left out of that list
        assertEquals(6, menu.teamLists[0].itemCount);
        assertEquals(7, menu.teamLists[1].itemCount);
        menu.paint(screen());
        // Six DOWNs move through the left list of six teams before FIRE picks one and screen 11
        // opens.
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        menu.paint(screen());
        keys(FIRE);
        assertEquals(11, menu.screen);
        menu.paint(screen());
        keys(LEFT_SOFT);
        assertEquals(9, menu.screen);
        // RIGHT switches to the right list, and DOWN then FIRE picks its second team.
        keys(RIGHT, DOWN, FIRE);
        assertEquals(11, menu.screen);
        keys(RIGHT_SOFT);
        // Screen 12 comes before the match, which the next right soft key starts.
        assertEquals(12, menu.screen);
        menu.paint(screen());
        keys(RIGHT_SOFT);
        // The key path is expected to give team 0 in group 2 against opponent 1, side 1, with a
        // target from 55 to 65.
        assertMatch(0, 2, 1, 1, 55, 65);
    }

    @Test
    public void quickMatchSetupByTapsWithBackButtons() throws Exception {
        // The taps reach the same screens as the keys: (30, 295) is the back button and (190, 304)
        // moves on from screens 11 and 12.
        tap(100, 160);
        assertEquals(7, menu.screen);
        tap(100, 225);
        assertEquals(8, menu.screen);
        tap(30, 295);
        assertEquals(7, menu.screen);
        tap(100, 225);
        tap(90, 135);
        assertEquals(9, menu.screen);
        assertEquals(6, menu.teamLists[0].itemCount);
        assertEquals(7, menu.teamLists[1].itemCount);
        tap(30, 295);
        assertEquals(8, menu.screen);
        tap(90, 135);
        tap(200, 215);
        assertEquals(11, menu.screen);
        tap(30, 295);
        assertEquals(9, menu.screen);
        tap(200, 215);
        tap(190, 304);
        assertEquals(12, menu.screen);
        tap(190, 304);
        // The tapped choices are expected to give team 2 against opponent 4, with a target from 85
        // to 100.
        assertMatch(2, 2, 4, 1, 85, 100);
        tap(220, 300);
    }

    @Test
    public void ballsAreBowledAndPlayedOverByOverWithTheScorecardBetween() throws Exception {
        quickMatch();
        // the first ball of the over waits for the prompt
        assertFalse(flag("ballInPlay"));
        assertTrue(flag("showTouchPrompt"));
        keys(FIRE);
        assertTrue(flag("ballInPlay"));
        // Waits until the ball is within the 65 pixels below batsmanY before sending '4', so the
        // shot is played while the ball is at the bat.
        waitFor("the ball at the bat", new Condition() {
            public boolean holds() {
                return game.ballY > game.batsmanY && game.ballY < game.batsmanY + 65;
            }
        });
        keys('4');
        assertTrue(game.shotTaken);
        assertTrue(game.shotType == 3 || game.shotType == 4);
        waitFor("the end of the ball", new Condition() {
            public boolean holds() {
                return CricketGame.ballCount == 1;
            }
        });
        // the next balls of the over come by themselves
        waitFor("the second ball", new Condition() {
            public boolean holds() throws Exception {
                return flag("ballInPlay");
            }
        });
        // 5, 11 and 17 are each the last ball of a six-ball over, so setting the count makes the
        // current ball end an over and bring up the scorecard, screen 4.
        CricketGame.ballCount = 5;
        waitFor("the scorecard", new Condition() {
            public boolean holds() {
                return game.screenState == 4;
            }
        });
        // The scorecard is expected to hold one row for each batsman who has come in so far,
        // batsmanIndex + 1.
        assertEquals(game.batsmanIndex + 1, game.scoreList.itemCount);
        // a row splits at its dash and the first slash after it; with none after it the last
        // column is empty
        assertArrayEquals(new String[] {"A/B", "12", ""}, new TextRow("A/B-12", 22, 16, 295, TextRenderer.font).parts);
        game.paint(screen());
        keys(RIGHT);
        // RIGHT scrolls the scorecard 75 pixels to the left, and LEFT brings it back to 0.
        assertEquals(-75, game.scorecardX);
        keys(LEFT);
        assertEquals(0, game.scorecardX);
        keys(RIGHT_SOFT);
        assertEquals(5, game.screenState);
        // Fifteen frames let the new over start; its first ball again waits for the prompt, and a
        // tap at (120, 160) starts it just as FIRE did.
        frames(15);
        assertFalse(flag("ballInPlay"));
        assertTrue(flag("showTouchPrompt"));
        tap(120, 160);
        assertTrue(flag("ballInPlay"));

        CricketGame.ballCount = 11;
        waitFor("the second scorecard", new Condition() {
            public boolean holds() {
                return game.screenState == 4;
            }
        });
        // '#' also closes the scorecard, and after the third over a tap at (233, 315) closes it as
        // well.
        keys('#');
        assertEquals(5, game.screenState);
        CricketGame.ballCount = 17;
        waitFor("the third scorecard", new Condition() {
            public boolean holds() {
                return game.screenState == 4;
            }
        });
        tap(233, 315);
        assertEquals(5, game.screenState);
    }

    @Test
    public void pauseResumesOrQuitsByKeysAndByTaps() throws Exception {
        quickMatch();
        // The right soft key pauses the match, screen 6; DOWN then UP returns to the first entry,
        // which resumes.
        keys(RIGHT_SOFT);
        assertEquals(6, game.screenState);
        game.paint(screen());
        keys(DOWN, UP, FIRE);
        assertEquals(5, game.screenState);
        // '#' pauses too; its second entry quits to the main menu.
        keys('#', DOWN, FIRE);
        assertEquals(2, MainView.screenState);
        menu.paint(screen());

        quickMatch();
        // (233, 315) opens the pause menu, where (100, 95) resumes and (100, 155) quits.
        tap(233, 315);
        assertEquals(6, game.screenState);
        tap(100, 95);
        assertEquals(5, game.screenState);
        tap(233, 315);
        tap(100, 155);
        assertEquals(2, MainView.screenState);
        assertEquals(2, menu.screen);
        menu.paint(screen());
        // Once the match has been quit, the test expects arrowButton to be null.
        assertNull(game.arrowButton);
    }

    @Test
    public void aWonMatchEndsByKeyAndALostOneByTap() throws Exception {
        quickMatch();
        // The total is set one run above the target, so that the frame loop's own check finds the
        // win; showTouchPrompt then waits for input to leave.
        game.totalScore = CricketGame.oppScore + 1;
        waitFor("the win", new Condition() {
            public boolean holds() throws Exception {
                return flag("gameWon") && flag("showTouchPrompt");
            }
        });
        game.paint(screen());
        keys(FIRE);
        assertEquals(2, MainView.screenState);
        assertEquals(2, menu.screen);
        menu.paint(screen());

        quickMatch();
        // Setting ten wickets makes the next check a loss, which a tap then leaves.
        CricketGame.wickets = 10;
        waitFor("the loss", new Condition() {
            public boolean holds() throws Exception {
                return flag("gameLost") && flag("showTouchPrompt");
            }
        });
        tap(120, 160);
        assertEquals(2, MainView.screenState);
        assertEquals(2, menu.screen);
        menu.paint(screen());
        // the menu works on
        keys(FIRE);
        // FIRE on the first entry still opens menu screen 7 after a finished match.
        assertEquals(7, menu.screen);
    }
}
