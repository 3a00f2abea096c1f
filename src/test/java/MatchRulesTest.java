/*
 * Calls CricketGame's private rules directly by reflection on the match object of a running
 * MIDlet: checkResult's win and loss flags, updateBall's runs, six and wicket handling, the
 * angleTo and distanceAlong geometry, and createRgbImage's channel swaps. launch runs once for the
 * class, so every test shares one game object and its statics, and each test therefore sets every
 * field it reads before the call.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** CricketGame's rules, run on the MIDlet's own match object while the main menu is shown. */
public class MatchRulesTest extends GameDriver {
    static CricketGame game;

    /**
     * Runs once, and the tests then change the live match object while the main menu is shown.
     */
    @BeforeClass
    public static void start() throws Exception {
        launch();
        game = view.matchScreen;
    }

    /** The flags [gameWon, gameLost] after checkResult for the given match. */
    boolean[] result(boolean quick, int order, int balls, int wickets, int total, int target) throws Exception {
        // Sets each input that checkResult is checked against and clears both flags, since values
        // from the previous call would otherwise carry over.
        game.quickMatch = quick;
        set(game, "battingOrder", (byte) order);
        set(game, "difficulty", (byte) 1);
        set(game, "gameWon", false);
        set(game, "gameLost", false);
        // ballCount, wickets and oppScore are static, while totalScore belongs to this game
        // object.
        CricketGame.ballCount = balls;
        CricketGame.wickets = wickets;
        game.totalScore = total;
        CricketGame.oppScore = target;
        call(game, "checkResult");
        // At difficulty 1 the ball limit is expected to be 30, which is what the ball counts in
        // the cases below are measured against.
        assertEquals(30, CricketGame.maxBalls);
        return new boolean[] {(Boolean) get(game, "gameWon"), (Boolean) get(game, "gameLost")};
    }

    void assertResult(boolean won, boolean lost, boolean[] result) {
        assertEquals(won, result[0]);
        assertEquals(lost, result[1]);
    }

    @Test
    public void checkResultWinsOnPassingTheTargetAndLosesOnBallsOrWickets() throws Exception {
        // a chase, in a quick match or batting second: won as soon as the total passes the target
        assertResult(true, false, result(true, 0, 10, 0, 31, 30));
        // With 29 balls and 9 wickets gone and the scores level, neither flag is set, because one
        // ball and one wicket remain.
        assertResult(false, false, result(true, 0, 29, 9, 30, 30));
        // Level at 30 after 30 balls is a loss, so a chase is won only when the total is strictly
        // above the target.
        assertResult(false, true, result(true, 0, 30, 0, 30, 30));
        // Ten wickets lose the chase even with 20 balls left.
        assertResult(false, true, result(true, 0, 10, 10, 0, 30));
        // Outside a quick match, batting order 2 is a chase and batting order 1 means batting
        // first.
        assertResult(true, false, result(false, 2, 10, 0, 31, 30));
        assertResult(false, true, result(false, 2, 30, 0, 30, 30));
        // a chase passed off the last ball is won, not lost as well
        assertResult(true, false, result(true, 0, 30, 0, 31, 30));
        // A total of 36 against 32 on the 30th ball sets only gameWon.
        assertResult(true, false, result(false, 2, 30, 0, 36, 32));
        // batting first: decided when the balls run out, a tie is lost
        assertResult(false, false, result(false, 1, 10, 0, 31, 30));
        assertResult(true, false, result(false, 1, 30, 0, 31, 30));
        assertResult(false, true, result(false, 1, 30, 0, 29, 30));
        assertResult(false, true, result(false, 1, 30, 0, 30, 30));
        // Ten wickets end the innings batting first as a loss, even at 50 against 30.
        assertResult(false, true, result(false, 1, 10, 10, 50, 30));
    }

    /** Ends the current flight segment of a shot of the given type and length. */
    void endSegment(int type, int distance, int percent) throws Exception {
        // progress is set one below segmentLength with speed 1 and a zero angle and start, so that
        // the single updateBall call reaches the end of the segment.
        game.shotType = type;
        game.totalDistance = distance;
        // The segment is a percentage of the shot's length; 200 at 20 percent gives 40.
        game.segmentLength = distance * percent / 100;
        game.progress = game.segmentLength - 1;
        game.speed = 1;
        game.angle = 0;
        game.startX = game.startY = 0;
        call(game, "updateBall");
    }

    @Test
    public void updateBallScoresGroundShotsUpToFourAndLoftedStraightShotsSix() throws Exception {
        CricketGame.ballCount = 0;
        game.totalScore = 0;
        game.batsmanRuns = 0;
        endSegment(3, 200, 20);
        // A type-3 shot of 200 with a 40 segment scores (200 - 40) >> 6 = 160 / 64 = 2.
        assertEquals((200 - 40) >> 6, game.totalScore);
        endSegment(5, 300, 20);
        // A type-5 shot of 300 is expected to add 4, taking the total from 2 to 6.
        assertEquals(2 + 4, game.totalScore);
        // a long drive is capped at four
        endSegment(6, 400, 20);
        // The same arithmetic as type 3 would give (400 - 80) >> 6 = 5 for this type-6 shot, but
        // only 4 is added.
        assertEquals(6 + 4, game.totalScore);
        // a defensive shot scores nothing
        endSegment(2, 300, 20);
        assertEquals(10, game.totalScore);
        // batsmanRuns started at 0 and rises with totalScore, to the same 10.
        assertEquals(10, game.batsmanRuns);
        // the straight lofted shots land for six and end the ball
        endSegment(7, 200, 79);
        // Six is added, ballCount goes from 0 to 1 and speed drops to 0.
        assertEquals(16, game.totalScore);
        assertEquals(1, CricketGame.ballCount);
        assertEquals(0, game.speed);
    }

    @Test
    public void updateBallTakesAWicketOnceWhenTheBallStopsInTheStumps() throws Exception {
        // The ball is already at rest: segmentLength and speed are 0, and only its position
        // relative to the stumps decides the outcome.
        CricketGame.wickets = 0;
        game.batsmanIndex = 0;
        game.batsmanRuns = 7;
        game.segmentLength = 0;
        game.speed = 0;
        game.ballX = game.stumpX + 32;
        game.ballY = game.stumpY + 50;
        call(game, "updateBall");
        // 32 pixels right of stumpX is outside the stumps, so no wicket falls.
        assertEquals(0, CricketGame.wickets);
        game.ballX = game.stumpX + 10;
        call(game, "updateBall");
        // The second call with the ball in the same place must not count the wicket again.
        call(game, "updateBall");
        assertEquals(1, CricketGame.wickets);
        // The test expects the next batsman to be index 1, the seven runs held at batsmanScores[1]
        // and the running count reset to 0.
        assertEquals(1, game.batsmanIndex);
        assertEquals(7, game.batsmanScores[1]);
        assertEquals(0, game.batsmanRuns);
    }

    int angle(int x1, int y1, int x2, int y2) throws Exception {
        // The methods are static: call receives the Class itself and invokes with a null receiver,
        // matching on name and argument count only, with the ints boxed as Integer.
        return (Integer) call(CricketGame.class, "angleTo", x1, y1, x2, y2);
    }

    int distance(int x1, int y1, int x2, int y2, int degrees) throws Exception {
        return (Integer) call(CricketGame.class, "distanceAlong", x1, y1, x2, y2, degrees);
    }

    @Test
    public void angleToAndDistanceAlongCoverEveryQuadrant() throws Exception {
        // Angles are whole degrees from +x turning toward +y and are rounded to the nearest
        // degree: atan(10 / 20) is 26.57, giving 27, and 180 + 26.57 gives 207.
        assertEquals(0, angle(0, 0, 10, 0));
        assertEquals(45, angle(0, 0, 10, 10));
        assertEquals(90, angle(0, 0, 0, 10));
        assertEquals(27, angle(0, 0, 20, 10));
        assertEquals(63, angle(0, 0, 10, 20));
        assertEquals(153, angle(20, 0, 0, 10));
        assertEquals(180, angle(10, 0, 0, 0));
        assertEquals(207, angle(20, 10, 0, 0));
        assertEquals(270, angle(0, 10, 0, 0));
        assertEquals(333, angle(0, 10, 20, 0));

        assertEquals(100, distance(0, 0, 100, 0, 0));
        assertEquals(100, distance(0, 0, 0, 100, 90));
        // The 45-degree diagonal from (0, 0) to (100, 100) is 100 * sqrt(2) = 141.42, and the
        // expected result is 141.
        assertEquals(141, distance(0, 0, 100, 100, 45));
        assertEquals(100, distance(100, 0, 0, 0, 180));
        assertEquals(100, distance(0, 100, 0, 0, 270));
    }

    int recolour(int pixel, int palette) throws Exception {
        // A one-pixel image with alpha is recoloured and its single pixel is read back with
        // getRGB.
        Image image = Image.createRGBImage(new int[] {pixel}, 1, 1, true);
        int[] out = new int[1];
        ((Image) call(game, "createRgbImage", image, palette)).getRGB(out, 0, 1, 0, 0, 1, 1);
        return out[0];
    }

    @Test
    public void createRgbImageSwapsChannelsByPaletteAndKeepsAlpha() throws Exception {
        // The red channel is 0x10, green 0x20 and blue 0x30; palette 0 is expected to give red
        // 0x20, green 0x20 and blue 0x10.
        int pixel = 0xFF102030;
        assertEquals(0xFF202010, recolour(pixel, 0));
        assertEquals(0xFF302020, recolour(pixel, 1));
        assertEquals(0xFF102020, recolour(pixel, 2));
        assertEquals(0xFF202020, recolour(pixel, 3));
        assertEquals(0xFF102010, recolour(pixel, 4));
        assertEquals(0xFF101020, recolour(pixel, 5));
        assertEquals(0xFF201010, recolour(pixel, 6));
        assertEquals(0xFF102010, recolour(pixel, 7));
        assertEquals(0xFF101020, recolour(pixel, 8));
        assertEquals(0xFF103020, recolour(pixel, 10));
        assertEquals(0xFF302010, recolour(pixel, 11));
        assertEquals(0xFF102020, recolour(pixel, 12));
        assertEquals(0xFF201020, recolour(pixel, 13));
        // palettes with no case leave the pixel as it is
        assertEquals(pixel, recolour(pixel, 9));
        assertEquals(pixel, recolour(pixel, 14));
        // An alpha of 0x80 is expected to pass through palette 3 unchanged while the colour
        // channels change.
        assertEquals(0x80202020, recolour(0x80102030, 3));
    }
}
