/*
 * Plays one batting innings of a cricket game drawn on a 240x320 MIDP canvas: run() advances the
 * play state each tick, paint() draws whichever screenState is active, and the key and pointer
 * handlers choose shots, pause, or leave a finished match. A match needs loadImages first. Then
 * setMatch picks the target, prepareMatch recolours sprite sheets for both teams, and resetMatch
 * clears counters and places the pause buttons. Each delivery travels in fixed-point segments in
 * updateBall. A shot chosen while the ball is near the batsman lets playShot aim a new flight, and
 * the end of a flight or a stump hit scores runs or a wicket. checkResult turns ballCount, wickets
 * and totalScore into gameWon or gameLost, and the next select key or tap releases images and
 * returns to the menu or tournament screen. Many counters are static and are read or written
 * together with CricketGame2 and MainView.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame implements Runnable
{

	/**
	 * When true the match stands alone: the target is always shown and the end of the match
	 * returns to MainView state 2; when false it is a tournament round, and the end of the match
	 * updates CricketGame2 round counters and saves.
	 */
	public boolean quickMatch = false;
	/**
	 * Set once a key-chosen shot is taken, so later key presses in the same delivery are ignored;
	 * resetBall and prepareDelivery clear it. Touch shots do not set it.
	 */
	public boolean shotTaken = false;
	/**
	 * Used as nextInt() % n, which can be negative, so for example 95 + nextInt() % 20 gives an
	 * angle from 76 to 114.
	 */
	public static Random random;
	/**
	 * Index into a seven-entry team code array and into the palette numbers 0..6 (group 1) or
	 * 7..13 (group 2).
	 */
	private byte teamIndex;
	/**
	 * In group rounds this skips the player's own team: when it is >= teamIndex one is added
	 * before use, so team 3 against opponent 3 means code index 4.
	 */
	private byte opponentIndex;
	/**
	 * Value 1 selects teamCodesA and palettes 0..6; any other value selects teamCodesB and
	 * palettes 7..13.
	 */
	private byte teamGroup;
	/**
	 * Read only when a quick match builds its scorecard, where 2 picks teamPlayersA for the bowler
	 * names and anything else picks teamPlayersB.
	 */
	private byte matchType;
	/**
	 * Level 1, 2 or 3; it sets both the target range in computeOppScore and maxBalls in
	 * checkResult.
	 */
	private byte difficulty;
	/**
	 * Value 2 means the player is chasing: the target is shown and the match is won as soon as the
	 * score passes oppScore instead of at the last ball.
	 */
	private byte battingOrder = 0;
	/**
	 * 0 highlights and selects RESUME, 1 selects QUIT on the pause screen.
	 */
	private byte pauseSelection;
	/**
	 * 4 is the scorecard, 5 live play, 6 pause, 3 a scoreboard view, and 0..2 paint nothing; play
	 * starts at 5.
	 */
	public int screenState = 5;

	public static MainView mainView;
	/**
	 * Created by loadImages in the bottom-right corner; it opens pause during play and returns to
	 * play from the scorecard.
	 */
	public BowlBatSelector arrowButton;

	/**
	 * Clip size restored after each clipped sprite draw; fixed with the screen size by the
	 * constructor.
	 */
	private static int clipWidth;
	private static int clipHeight;
	/**
	 * Screen size in pixels, set to 240x320 by the constructor and used for layout such as
	 * batsmanX = 120 - 47 = 73.
	 */
	private static int screenWidth;
	private static int screenHeight;

	private boolean gameLost;
	private boolean gameWon;
	/**
	 * While true the touch image is shown and every shot input is refused; the first ball of each
	 * over and the start of a match set it.
	 */
	private boolean showTouchPrompt;
	private boolean shotAnimating;
	/**
	 * True for every ball except the first of an over, so prepareDelivery starts those balls
	 * without waiting for a tap.
	 */
	private boolean autoBowl;
	/**
	 * Gates the ball update and the bowler run-up in run(); resetBall clears it when a ball goes
	 * dead.
	 */
	private boolean ballInPlay = false;
	/**
	 * Set when the ball crosses the stump zone; it switches the stump drawing to the next sheet
	 * frame and stops the same delivery from counting a second wicket.
	 */
	private boolean stumpsHit = false;
	private boolean fielderCatching = false;

	/**
	 * Runs from the current delivery; cleared whenever a new ball is started by tap, select key or
	 * auto bowling.
	 */
	public int runsScored = 0;
	public int totalScore = 0;
	/**
	 * Ticks since the ball went dead; prepareDelivery runs exactly when it reaches 8, and it keeps
	 * counting past 8 until the next dead ball resets it.
	 */
	public int frameCounter = 0;
	/**
	 * Ticks since the current ball was started; the bowler runs in after 40 and the ball moves
	 * after 46.
	 */
	public int deliveryTimer = 0;
	public int idleTick = 0;
	public int recoloredCount = 0;
	/**
	 * Runs of the batsman at the crease; copied into batsmanScores[batsmanIndex] by resetBall so
	 * the scorecard shows a running total.
	 */
	public int batsmanRuns = 0;
	public int[] batsmanScores = new int[12];
	/**
	 * Advanced by one per wicket; the scorecard lists rows 0 through this index and marks this row
	 * as the batsman still in.
	 */
	public int batsmanIndex = 0;
	public int shotTick = 0;
	/**
	 * Ball position followed by updateCamera; it takes the ground (shadow) position in flight and
	 * the ball position while rolling.
	 */
	public int cameraBallX;
	public int cameraBallY;
	public int cameraX;
	public int cameraY;
	/**
	 * Offset applied to the whole scorecard page: page 0 gives X 0 and page 1 gives X -75.
	 */
	public int scorecardX;
	public int scorecardY;
	public int scorecardPage = 0;
	/**
	 * Length in pixels of the whole current flight; each segment length is a percentage of it, and
	 * updateBall uses that percentage to recognise which phase just ended.
	 */
	public int totalDistance;
	/**
	 * Length of the current flight segment in progress units; 0 means the ball is rolling on the
	 * ground.
	 */
	public int segmentLength;
	/**
	 * Peak lift of the current arc in pixels; the lift is largest halfway through a segment.
	 */
	public int bounceHeight;
	public int heightOffset;
	/**
	 * Distance travelled along the current segment or roll; reset to 0 whenever a new segment
	 * starts from the ball's present position.
	 */
	public int progress;
	/**
	 * In flight progress grows by 2 * speed per tick; on the ground by speed, which decays to 0
	 * and ends the ball.
	 */
	public int speed;
	public int ballX;
	public int ballY;
	/**
	 * Ground position of the ball without lift, where its shadow is drawn.
	 */
	public int shadowX;
	public int shadowY;
	public int bowlerX;
	public int bowlerY;
	/**
	 * Also hard-coded as the stump clip rectangle (85, 257, 34, 58) in paint, so moving the stumps
	 * needs both changed.
	 */
	public int stumpX = 85;
	public int stumpY = 257;
	public int fielder1X;
	public int fielder2X;
	public int fielder1Y;
	public int fielder2Y;
	public int startX;
	public int startY;
	/**
	 * Direction in degrees with y growing down the screen: 90 moves straight down, 0 to the right
	 * and 270 straight up.
	 */
	public int angle;
	/**
	 * Column of the 14-pixel-wide ball and shadow sheets, derived from the ball's screen height.
	 */
	public int ballFrame;
	/**
	 * Ticks spent rolling; its multiples decide when speed drops.
	 */
	public int rollTicks;
	/**
	 * Column of the batting sheet being drawn; animation runs it from 0 to 5.
	 */
	public int shotFrame = 0;
	/**
	 * Idle stance column; run() cycles it 0..4, one step every three ticks.
	 */
	public int idleFrame;
	/**
	 * Climbs to 10 during the run-up; the ball is drawn only above 9 and touch shots need it above
	 * 4.
	 */
	public int bowlerFrame = 0;
	public int fielderFrame;
	public int batsmanX;
	public int batsmanY;
	/**
	 * Set by checkResult from difficulty: 30, 60 or 90 balls, that is 5, 10 or 15 overs.
	 */
	public static int maxBalls;
	/**
	 * Balls bowled; shown as overs, so 13 balls reads "2.1", and every multiple of 6 opens the
	 * scorecard.
	 */
	public static int ballCount = 0;
	public static int wickets;
	public int targetX;
	public int targetY;
	/**
	 * Chosen shot: 0 idle stance, 2 defence, 3 and 4 leg side, 5 and 6 off side, 7 to 9 straight,
	 * and 10 (touch only) plays no animation and has no flight in playShot.
	 */
	public int shotType;
	/**
	 * Message shown over play: 0 none, 1..6 the run icon for that many runs (4 and 5 share
	 * runIcons[3]), 7..10 gameIcons[0..3]; 7 marks a wicket, 8 a loss and 10 a win.
	 */
	private static int messageIndex = 0;
	/**
	 * Batsman shadow position; several shots move it while they are drawn.
	 */
	private static int shadowPlayerX;
	private static int shadowPlayerY;
	/**
	 * Five earlier points behind the ball, each 6 progress units further back than the last.
	 */
	private int[] trailX = new int[5];
	private int[] trailY = new int[5];

	private Image backgroundImage;
	private Image stumpImage;
	private Image ballImage;
	private Image ballShadowImage;
	private Image scoreImage;
	private Image trailImage;
	private Image playerShadowImage;
	private Image fielderShadowImage;
	private Image arrowImage;

	/**
	 * Source sprite sheets, two per shot kind, that prepareMatch recolours; clearShotSources
	 * empties them afterwards.
	 */
	private static Image[] offImages = new Image[2];
	private static Image[] legImages = new Image[2];
	private static Image[] straightImages = new Image[2];
	private static Image[] fieldImages = new Image[2];
	private static Image[] bowlImages = new Image[2];
	private static Image[] defendImages = new Image[2];
	/**
	 * Slots 0..3 are filled by loadImages and used for messageIndex 7..10.
	 */
	private static Image[] gameIcons = new Image[5];
	private static Image[] runIcons = new Image[5];
	private static Image[] scoreboardImages = new Image[2];

	private Image touchImage;
	/**
	 * Scratch ARGB buffer reused by createRgbImage and dropped after prepareMatch.
	 */
	private int[] pixelBuffer;

	/**
	 * Sheets actually drawn; they start as the loaded sources and are replaced by team-recoloured
	 * copies.
	 */
	private Image offShot0;
	private Image offShot1;
	private Image legShot0;
	private Image legShot1;
	private Image straightShot0;
	private Image straightShot1;
	private Image defendShot0;
	private Image defendShot1;
	private Image bowlerFrames;
	private Image fielder1Frames;
	private Image fielder2Frames;

	public String[] teamCodesA = new String[]{"AUS", "CAN", "KEN", "NZ", "PAK", "SL", "ZIM"};
	public String[] teamCodesB = new String[]{"BAN", "ENG", "IND", "IRE", "NED", "SA", "WI"};
	public BowlBatSelector resumeButton;
	public BowlBatSelector quitButton;
	public ScrollList scoreList;
	/**
	 * The opposing score; the player must score strictly more, so the target shown is oppScore +
	 * 1.
	 */
	public static int oppScore;

	// Fixed-point sine values (scaled by 16384) for 0..90 degrees
	public static final short[] sinTable = {
		0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563,
		2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334,
		5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860,
		10087, 10311,
		10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894,
		14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191,
		15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362,
		16374, 16382, 16384
	};

	// Tangent thresholds (scaled by 1024) used to turn a slope into degrees
	public static final short[] tanThresholds = {
		0, 18, 36, 54, 72, 90, 108, 126, 144, 162,
		181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
		373, 393, 414, 435, 456, 477, 499, 522, 544, 568,
		591, 615, 640, 665, 691, 717, 744, 772, 800, 829,
		859, 890, 922, 955, 989, 1024
	};

	/**
	 * Stores the view in the static mainView so static helpers reach it, and fixes the layout size
	 * at 240x320 whatever the device reports.
	 */
	public CricketGame(MainView view)
	{
		mainView = view;
		clipWidth = 240;
		clipHeight = 320;
		screenWidth = 240;
		screenHeight = 320;
		random = new Random();
	}

	private static void saveProgress()
	{
		// The record store is deleted before saving, in that order; only the tournament exit paths
		// call this, after updating round counters.
		MainView.midlet.deleteRecStore();
		MainView.midlet.saveData();
	}

	/**
	 * Every load sits in one try block, so the first failing resource stops the rest and leaves
	 * later fields null without any report.
	 */
	public final void loadImages()
	{
		System.out.println("loadeddd");
		try
		{
			this.stumpImage = Image.createImage("/res/ico/stump.png");
			this.scoreImage = Image.createImage("/res/score.png");
			this.backgroundImage = Image.createImage("/res/bgd.png");
			this.ballImage = Image.createImage("/res/ball.png");
			this.ballShadowImage = Image.createImage("/res/ballShadow.png");
			this.playerShadowImage = Image.createImage("/res/playShadow.png");
			this.fielderShadowImage = Image.createImage("/res/fieldShadow.png");
			this.trailImage = Image.createImage("/res/ballTrail.png");
			this.touchImage = Image.createImage("/res/touch.png");

			loadShotImages();

			// Four icons, game0 to game3, which paint shows for messageIndex 7 to 10.
			for (byte b = 0; b < 4; ++b)
				gameIcons[b] = Image.createImage("/res/ico/game" + b + ".png");

			for (byte b = 0; b < 5; ++b)
				runIcons[b] = Image.createImage("/res/ico/run" + b + ".png");

			// Both pause buttons use the same artwork and start at (0, 0); resetMatch moves them
			// into place, so resetMatch must follow this method.
			resumeButton = new BowlBatSelector(0, 0, "/res/menu/bowl00.png", "/res/menu/bat00.png");
			quitButton = new BowlBatSelector(0, 0, "/res/menu/bowl00.png", "/res/menu/bat00.png");
			// The arrow image is loaded before arrowButton because the button is built from it;
			// paint also draws it directly.
			this.arrowImage = Image.createImage("/res/arrow.png");
			arrowButton = new BowlBatSelector(screenWidth - 14, screenHeight - 9, this.arrowImage, this.arrowImage);
		}
		catch (Exception exception) {}
	}

	/**
	 * Drops references to shared images and buttons; loadImages must run again before another
	 * match, because resetMatch and paint use them.
	 */
	public final void releaseImages()
	{
		try
		{
			this.arrowButton = null;
			this.stumpImage = null;
			this.scoreImage = null;
			this.backgroundImage = null;
			this.ballImage = null;
			this.ballShadowImage = null;
			this.playerShadowImage = null;
			this.fielderShadowImage = null;
			this.trailImage = null;
			this.touchImage = null;
			for (byte b = 0; b < 2; ++b)
			{
				offImages[b] = null;
				bowlImages[b] = null;
				legImages[b] = null;
				straightImages[b] = null;
				defendImages[b] = null;
				fieldImages[b] = null;
				scoreboardImages[b] = null;
			}

			for (byte b = 0; b < 4; ++b)
				gameIcons[b] = null;

			for (byte b = 0; b < 5; ++b)
				runIcons[b] = null;

			this.resumeButton = null;
			this.quitButton = null;
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Clears only the source arrays; the recoloured sheets in the instance fields remain for
	 * drawing.
	 */
	private static void clearShotSources()
	{
		try
		{
			for (byte b = 0; b < 2; ++b)
			{
				offImages[b] = null;
				bowlImages[b] = null;
				legImages[b] = null;
				straightImages[b] = null;
				defendImages[b] = null;
				fieldImages[b] = null;
				scoreboardImages[b] = null;
			}
		}
		catch (Exception exception)
		{
		}
	}

	private void loadShotImages()
	{
		try
		{
			// Each frame is also a source that prepareMatch recolours. Frames it has recoloured
			// for the coming match are kept.
			if (this.offShot0 == null)
			{
				this.offShot0 = offImages[0] = Image.createImage("/res/Shot/Off0.png");
				this.offShot1 = offImages[1] = Image.createImage("/res/Shot/Off1.png");
				this.bowlerFrames = bowlImages[0] = Image.createImage("/res/Shot/Bowl0.png");
				bowlImages[1] = Image.createImage("/res/Shot/Bowl1.png");
				this.legShot0 = legImages[0] = Image.createImage("/res/Shot/Leg0.png");
				this.legShot1 = legImages[1] = Image.createImage("/res/Shot/Leg1.png");
				this.straightShot0 = straightImages[0] = Image.createImage("/res/Shot/Strait0.png");
				this.straightShot1 = straightImages[1] = Image.createImage("/res/Shot/Strait1.png");
				this.defendShot0 = defendImages[0] = Image.createImage("/res/Shot/Defend0.png");
				this.defendShot1 = defendImages[1] = Image.createImage("/res/Shot/Defend1.png");
				this.fielder1Frames = fieldImages[0] = Image.createImage("/res/Shot/Field0.png");
				this.fielder2Frames = fieldImages[1] = Image.createImage("/res/Shot/Field1.png");
			}
			// Reloaded on every call, even when the shot sheets are kept.
			scoreboardImages[0] = Image.createImage("/res/sbd0.png");
		}
		catch (IOException ioexception)
		{
		}
	}

	/**
	 * Stores the match settings and picks the target at once; maxBalls is set later by
	 * checkResult, so the value printed here is the previous one.
	 */
	public final void setMatch(byte team, byte opponent, byte group, byte type, byte level, boolean quick, byte order)
	{
		this.teamIndex = team;
		this.opponentIndex = opponent;
		teamGroup = group;
		matchType = type;
		difficulty = level;
		this.quickMatch = quick;
		battingOrder = order;

		System.out.println("check  " + this.teamIndex + "   " + this.opponentIndex);

		// computeOppScore also writes the static field itself, then returns it.
		oppScore = computeOppScore(difficulty);
		System.out.println("oppScore" + oppScore + "balls" + maxBalls);
	}

	/**
	 * Recolours batting sheets with the player's palette and fielding sheets with the opponent's,
	 * then discards the sources, so it works once per fresh loadShotImages.
	 */
	public final void prepareMatch()
	{
		try
		{
			loadShotImages();
			// In group rounds (neither quarterWon nor semiWon set) both teams share a group and
			// the opponent index skips the player's own; in knockouts the opponent comes from the
			// other group and its index is used unchanged.
			if (CricketGame2.quarterWon != 1 && CricketGame2.semiWon != 1)
			{
				if (teamGroup == 1)
				{
					loadGroup1BattingFrames(teamIndex);
					if (opponentIndex >= teamIndex)
						loadGroup1FieldingFrames(opponentIndex + 1);
					else
						loadGroup1FieldingFrames(opponentIndex);
				}
				else
				{
					loadGroup2BattingFrames(teamIndex);
					if (opponentIndex >= teamIndex)
						loadGroup2FieldingFrames(opponentIndex + 1);
					else
						loadGroup2FieldingFrames(opponentIndex);
				}
			}
			else if (teamGroup != 1)
			{
				loadGroup2BattingFrames(teamIndex);
				loadGroup1FieldingFrames(opponentIndex);
			}
			else
			{
				loadGroup1BattingFrames(teamIndex);
				loadGroup2FieldingFrames(opponentIndex);
			}
			// Frees the last recolour buffer and the sources once both teams are built; failures
			// anywhere above are swallowed by the catch.
			pixelBuffer = null;
			clearShotSources();
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Inclusive ranges: level 1 gives 25..35, level 2 gives 55..65, level 3 gives 85..100; any
	 * other level returns the current oppScore unchanged.
	 */
	private static int computeOppScore(int level)
	{
		if (level == 1)
			oppScore = Math.abs(randomRange(25, 35));
		if (level == 2)
			oppScore = Math.abs(randomRange(55, 65));
		if (level == 3)
			oppScore = Math.abs(randomRange(85, 100)); //calculate opponent score

		return oppScore;
	}

	/**
	 * Called every play tick. With difficulty 1 and oppScore 30, a chaser wins the moment the
	 * score reaches 31, while a side batting first wins only after ball 30 with 31 or more, and
	 * loses with 30.
	 */
	private void checkResult()
	{
		if (difficulty == 1)
			maxBalls = 30;
		if (difficulty == 2)
			maxBalls = 60;
		if (difficulty == 3)
			maxBalls = 90;
		// Quick matches always follow the chasing rules.
		if (quickMatch)
		{
			if (ballCount >= maxBalls && totalScore <= oppScore)
				gameLost = true;			//Innings Ends when Balls Exhausted
			if (wickets >= 10)
				gameLost = true;
			if (totalScore > oppScore)
				gameWon = true;					//Condition for Win
		}
		else
		{
			if (battingOrder == 2)
			{
				if (ballCount >= maxBalls && totalScore <= oppScore)
					gameLost = true;
				if (wickets >= 10)
					gameLost = true;
				if (totalScore > oppScore)
					gameWon = true;
			}
			else
			{
				if (wickets >= 10)
					gameLost = true;
				if (ballCount >= maxBalls && totalScore > oppScore)
					gameWon = true;
				if (ballCount >= maxBalls && totalScore <= oppScore)
					gameLost = true;
			}
		}
	}

	/**
	 * Both branches reset the same counters, only in a different order; showTouchPrompt is then
	 * set so the first ball waits for a tap.
	 */
	public final void resetMatch()
	{
		if (this.quickMatch)
		{
			this.cameraBallX = this.startX = (screenWidth >> 1) - 4;
			this.startY = 64;
			this.cameraBallY = 64;
			this.cameraX = 0;
			this.cameraY = 0;
			messageIndex = 0;
			this.shotFrame = 0;
			this.batsmanRuns = 0;
			this.fielderFrame = 0;
			batsmanScores = new int[12];
			batsmanIndex = 0;
			maxBalls = 0;
			ballCount = 0;
			this.totalScore = 0;
			wickets = 0;
			gameLost = false;
			gameWon = false;
			this.ballInPlay = false;
			this.screenState = 5;
			this.frameCounter = 0;
			this.idleTick = 0;
			this.shotTick = 0;
		}
		else
		{
			this.cameraBallX = this.startX = (screenWidth >> 1) - 4;
			this.startY = 64;
			this.cameraBallY = 64;
			this.cameraX = 0;
			this.cameraY = 0;
			messageIndex = 0;
			this.shotTick = 0;
			this.shotFrame = 0;
			this.batsmanRuns = 0;
			this.fielderFrame = 0;
			batsmanScores = new int[12];
			batsmanIndex = 0;
			maxBalls = 0;
			ballCount = 0;
			this.totalScore = 0;
			wickets = 0;
			gameLost = false;
			gameWon = false;
			this.ballInPlay = false;
			this.screenState = 5;
			this.frameCounter = 0;
			this.idleTick = 0;
		}

		// Puts the ball, batsman and bowler back at their start positions and records batsmanRuns
		// (now 0) in slot 0.
		this.resetBall();
		this.showTouchPrompt = true;
		this.resumeButton.setPosition(50, 75);
		this.quitButton.setPosition(50, 135);
		this.shotTaken = false;
	}

	private static void notifyWicket()
	{
		mainView.vibrate();
	}

	/**
	 * Runs once after each dead ball, when frameCounter reaches 8. The delivery starts at (116,
	 * 174) with angle 95 ± 19. totalDistance 105 gives a first segment of 105 * 65 / 100 = 68, a
	 * lift of 35 and speed 5 + 105 / 55 = 6.
	 */
	private void prepareDelivery()
	{
		batsmanX = (screenWidth >> 1) - 47;
		batsmanY = screenHeight - 122;
		shadowPlayerX = batsmanX - 10;
		shadowPlayerY = batsmanY + 82;
		shotFrame = 0;
		shotType = 0;

		// Ball 0, 6, 12 and so on opens an over and waits for a tap; every other ball starts
		// itself below.
		autoBowl = ballCount % 6 != 0;
		if (ballCount % 6 == 0)			//New ball every over
			showTouchPrompt = true;
		this.shotTaken = false;

		this.ballX = this.startX = (screenWidth >> 1) - 4;
		this.startY = 174;
		this.ballY = 174;
		this.progress = 0;
		this.angle = 95 + random.nextInt() % 20;
		totalDistance = 105;
		segmentLength = totalDistance * 65 / 100;
		this.bounceHeight = 35;
		this.speed = 5 + totalDistance / 55;
		this.bowlerX = (screenWidth >> 1) - 2;
		this.bowlerY = 170;
		this.fielder1X = 220;
		this.fielder1Y = 173;
		this.fielder2X = 10;
		this.fielder2Y = 170;
		this.shotTick = 0;

		if (autoBowl)
		{
			messageIndex = 0;
			this.runsScored = 0;
			this.deliveryTimer = 0;
			ballInPlay = true;
		}
	}

	/**
	 * One game tick for the current state; only states 4 and 5 do work, and the camera step runs
	 * after every state.
	 */
	public final void run()
	{
		switch (this.screenState)
		{
			case 4:
				updateScorecardScroll();
				break;

			case 5:
				mainView.startMusic();

				// prepareDelivery runs on the eighth tick after the ball went dead, giving a short
				// pause between balls.
				this.frameCounter++;
				if (this.frameCounter == 8)
					this.prepareDelivery();
				checkResult();

				if (this.ballInPlay)
				{
					this.showTouchPrompt = false;
					this.deliveryTimer++;
					// The ball stays still for 46 ticks while the bowler runs in, and stops moving
					// once speed reaches 0.
					if (this.deliveryTimer > 46 && this.speed > 0)
					{
						if (this.ballY < 120 && this.bounceHeight < 10) {}
						this.updateBall();
					}
				}

				// idleTick counts to 3 before each step, and frame 5 wraps to 0 straight away, so
				// the stance cycles through frames 0..4.
				if (this.idleFrame < 6)
				{
					++this.idleTick;
					if (this.idleTick == 3)
					{
						++this.idleFrame;
						this.idleTick = 0;
					}
				}

				if (this.idleFrame == 5)
					this.idleFrame = 0;

				// A decided match freezes the ball so no further deliveries move.
				if (this.gameLost || this.gameWon)
				{
					this.ballInPlay = false;
					this.shotFrame = 0;
				}

				// The run-up starts at tick 41 and bowlerFrame stops at 10; drawBall needs it
				// above 9, so the ball appears about ten ticks later.
				if (this.ballInPlay && this.deliveryTimer > 40)
				{
					if (this.bowlerY < 170)
						++this.bowlerY;
					if (this.bowlerFrame < 10)
						++this.bowlerFrame;
					if (this.bowlerFrame == 9)
						this.bowlerFrame = 9;
				}

				if (this.fielderCatching)
				{
					System.out.println("caught");
					if (this.fielderFrame < 4)
						this.fielderFrame++;
					if (this.fielderFrame == 4)
					{
						this.fielderFrame = 0;
						this.fielderCatching = false;
					}
				}

				// shotTick reaches 1 on every pass, so the shot animation advances one frame per
				// tick.
				if (this.shotAnimating && this.shotType != 10)
				{
					if (this.shotFrame < 6)
					{
						++this.shotTick;
						if (this.shotTick == 1)
						{
							++this.shotFrame;
							this.shotTick = 0;
						}
					}

					// Contact is tested only on the first animation frame; with batsmanX 73 and
					// batsmanY 198 the ball must lie inside x 48..183 and y 198..263.
					if (this.shotFrame == 1 && this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 &&
						this.ballY > this.batsmanY && this.ballY < this.batsmanY + 65)
					{
						playShot(shotType);
					}

					// The animation stops on frame 5 and stays there until resetBall or the prompt
					// clears it.
					if (this.shotFrame == 5)
					{
						this.shotFrame = 5;
						this.shotAnimating = false;
					}

					// On frames 4 and 5 the batsman's shadow moves 2 pixels right each tick.
					if (this.shotFrame > 3)
						shadowPlayerX += 2;
				}
				break;

			default:
				break;
		}

		if (!this.gameLost || !this.gameWon)
			this.updateCamera();
	}

	/**
	 * Each sprite sheet is drawn shifted left by frame * frameWidth and clipped to one frame, so
	 * only that column shows; anchor 20 is Graphics.TOP | LEFT.
	 */
	public final void paint(Graphics g)
	{
		switch (this.screenState)
		{
			case 0:
			case 1:
			case 2:
				return;

			// Opponent codes follow the same index skip as prepareMatch.
			case 3:
				g.drawImage(scoreboardImages[0], 0, 0, 20);
				if (this.teamGroup == 1)
					mainView.drawText(this.teamCodesA[this.teamIndex], g, 550, 10);
				else
					mainView.drawText(this.teamCodesB[this.teamIndex], g, 550, 10);
				mainView.drawText("Over:", g, 550, 31);
				if (this.teamGroup == 1)
				{
					if (this.opponentIndex >= this.teamIndex)
						mainView.drawText(this.teamCodesA[this.opponentIndex + 1], g, 550, 55);				//Teams According to Rounds
					else
						mainView.drawText(this.teamCodesA[this.opponentIndex], g, 550, 55);
				}
				else
				{
					if (this.opponentIndex >= this.teamIndex)
						mainView.drawText(this.teamCodesB[this.opponentIndex + 1], g, 550, 55);
					else
						mainView.drawText(this.teamCodesB[this.opponentIndex], g, 550, 55);
				}
				return;

			// The scorecard is drawn under the scroll offset, which is then undone so the arrow
			// stays in a fixed screen corner.
			case 4:
				g.translate(scorecardX, scorecardY);
				g.setClip(0, 0, 640, 360);
				g.drawImage(this.backgroundImage, -50, 0, 20);	//Main BG view
				g.drawImage(scoreboardImages[0], 0, 0, 20);
				mainView.drawWrappedText("EXTRAS              TOTAL:", g, 30, 210, 1, 640, 0);
				// The clip is set again after each text call because those calls may change it.
				g.setClip(0, 0, 640, 360);

				mainView.drawWrappedText(Integer.toString(this.totalScore), g, 250, 210, 0, 640, 0);
				g.setClip(0, 0, 640, 360);
				this.scoreList.paint(g);

				g.translate(-scorecardX, -scorecardY);

				g.drawImage(this.arrowImage, screenWidth - 14, screenHeight - 9, 20);
				return;

			// The world is translated by the camera, and the clip is reset to the camera window in
			// world coordinates so each sprite's clipRect intersects the visible area.
			case 5:
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.translate(-this.cameraX, -this.cameraY);

				g.drawImage(this.backgroundImage, -50, 0, 20);
				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);

				// The ball is hidden until the bowler animation passes frame 9.
				if (this.ballY > 0 && this.bowlerFrame > 9)
					drawBall(g);
				// The trail shows while the ball is fast, and always for the lofted straight shots
				// 7 and 8.
				if (this.speed > 3 || shotType == 7 || shotType == 8)
					drawTrail(g);

				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);
				drawFielder1(g);
				drawFielder2(g);

				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);
				drawBowler(g);
				drawPlayerShadow(g);
				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);

				// shotType 1 and 10 fall to default and draw no batsman; shots 3 to 6 also move
				// the batsman's shadow to match their pose.
				switch (this.shotType)
				{
					case 0:
						g.clipRect(this.batsmanX, this.batsmanY, 49, 95);
						// The idle stance uses idleFrame, not shotFrame; with idleFrame 2 the
						// sheet is drawn at batsmanX - 98, showing columns 98..146.
						g.drawImage(this.defendShot0, this.batsmanX - idleFrame * 49, this.batsmanY, 20);
						break;

					case 2:
						g.clipRect(this.batsmanX, this.batsmanY - 10, 61, 110);
						g.drawImage(this.defendShot1, this.batsmanX - shotFrame * 61, this.batsmanY - 10, 20);
						break;

					case 3:
						g.clipRect(this.batsmanX, this.batsmanY + 10, 77, 103);
						g.drawImage(this.legShot0, this.batsmanX - shotFrame * 77, this.batsmanY + 10, 20);
						shadowPlayerX = this.batsmanX + 6;
						break;

					case 4:
						g.clipRect(this.batsmanX - 37, this.batsmanY - 15, 127, 110);
						g.drawImage(this.legShot1, this.batsmanX - 37 - shotFrame * 127, this.batsmanY - 15, 20);
						shadowPlayerX = this.batsmanX + 12;
						break;

					case 5:
						g.clipRect(this.batsmanX, this.batsmanY - 5, 97, 106);
						g.drawImage(this.offShot0, this.batsmanX - shotFrame * 97, this.batsmanY - 5, 20);
						shadowPlayerX = this.batsmanX + 14;
						shadowPlayerY = this.batsmanY + 85;
						break;

					case 6:
						g.clipRect(this.batsmanX - 3, this.batsmanY - 15, 103, 112);
						g.drawImage(this.offShot1, this.batsmanX - 3 - shotFrame * 103, this.batsmanY - 15, 20);
						shadowPlayerX = this.batsmanX + 5;
						shadowPlayerY = this.batsmanY + 90;
						break;

					case 7:
						g.clipRect(this.batsmanX, this.batsmanY - 5, 59, 107);
						g.drawImage(this.straightShot0, this.batsmanX - shotFrame * 59, this.batsmanY - 5, 20);
						break;

					case 8:
						g.clipRect(this.batsmanX, this.batsmanY, 53, 106);
						g.drawImage(this.straightShot1, this.batsmanX - shotFrame * 53, this.batsmanY, 20);
						break;

					case 9:
						g.clipRect(this.batsmanX, this.batsmanY, 53, 106);
						g.drawImage(this.straightShot1, this.batsmanX - shotFrame * 53, this.batsmanY, 20);
						break;

					default:
						break;
				}

				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);
				// The broken-stumps frame sits 68 pixels into the sheet, so the sheet is shifted
				// left by 68 inside the same clip.
				if (this.stumpsHit)
				{
					g.clipRect(85, 257, 34, 58);
					g.drawImage(this.stumpImage, this.stumpX - 68, this.stumpY, 20);
				}
				else
				{
					g.clipRect(85, 257, 34, 58);
					g.drawImage(this.stumpImage, this.stumpX, this.stumpY, 20);
				}

				g.setClip(this.cameraX, this.cameraY, screenWidth, screenHeight);

				// Translating back by the camera makes the score panel below use screen
				// coordinates.
				g.translate(this.cameraX, this.cameraY);

				if (quickMatch)
				{
					g.drawImage(this.scoreImage, 2, 1, 20);
					g.setColor(16777215);
					if (this.teamGroup == 1)
						mainView.drawText(this.teamCodesA[this.teamIndex], g, 10, 10);
					else
						mainView.drawText(this.teamCodesB[this.teamIndex], g, 10, 10);
					mainView.drawText(this.totalScore + "/" + wickets, g, 65, 10);
					mainView.drawText("OVER:", g, 10, 24);
					// Overs are shown as completed overs, then balls into the current over.
					mainView.drawText(ballCount / 6 + "." + ballCount % 6, g, 65, 24);
					mainView.drawText("TARGET:", g, 10, 39);
					mainView.drawText(Integer.toString(oppScore + 1), g, 75, 39);
				}
				else
				{
					g.drawImage(this.scoreImage, 2, 2, 20);
					g.setColor(16777215);
					if (this.teamGroup == 1)
						mainView.drawText(this.teamCodesA[this.teamIndex], g, 10, 10);
					else
						mainView.drawText(this.teamCodesB[this.teamIndex], g, 10, 10);
					mainView.drawText(this.totalScore + "/" + wickets, g, 65, 10);
					mainView.drawText("OVER:", g, 10, 24);
					mainView.drawText(ballCount / 6 + "." + ballCount % 6, g, 65, 24);
					// Batting first shows no target, since oppScore is only reached by the other
					// side's innings.
					if (battingOrder == 2)
					{
						mainView.drawText("TARGET:", g, 10, 39);
						mainView.drawText(Integer.toString(oppScore + 1), g, 75, 39);
					}
				}

				// Run icons are centred 20 pixels left of mid-screen and game icons 50 pixels
				// left, at height 80.
				switch (messageIndex)
				{
					case 1:
						g.drawImage(runIcons[0], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 2:
						g.drawImage(runIcons[1], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 3:
						g.drawImage(runIcons[2], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 4:
						g.drawImage(runIcons[3], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 5:
						g.drawImage(runIcons[3], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 6:
						g.drawImage(runIcons[4], (screenWidth >> 1) - 20, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 7:
						g.drawImage(gameIcons[0], (screenWidth >> 1) - 50, 80, 20);
						g.setClip(0, 0, 640, 360);
						break;

					case 8:
						g.drawImage(gameIcons[1], (screenWidth >> 1) - 50, 80, 20);
						break;

					case 9:
						g.drawImage(gameIcons[2], (screenWidth >> 1) - 50, 80, 20);
						break;

					case 10:
						g.drawImage(gameIcons[3], (screenWidth >> 1) - 50, 80, 20);
						break;

					default:
						break;
				}

				// While the prompt shows, shotFrame is also held at 0 on every paint; after the
				// match ends the prompt is drawn lower, at y 155.
				if (this.showTouchPrompt)
				{
					g.setClip(0, 0, 640, 360);
					this.shotFrame = 0;

					if (!this.gameLost && !this.gameWon)
						g.drawImage(this.touchImage, 0, 95, 20);
					else
						g.drawImage(this.touchImage, 0, 155, 20);
				}

				// The end message and prompt are set here in paint, not in run(); a loss on an
				// equal score leaves messageIndex unchanged.
				if (this.gameLost)
				{
					this.cameraX = 0;
					if (this.totalScore < oppScore)
					{
						messageIndex = 8;
						this.showTouchPrompt = true;
					}
				}

				if (this.gameWon)
				{
					this.cameraX = 0;
					if (this.totalScore > oppScore)
					{
						messageIndex = 10;
						this.showTouchPrompt = true;
					}
				}

				g.setClip(0, 0, 640, 360);
				g.drawImage(this.arrowImage, screenWidth - 14, screenHeight - 9, 20);
				return;

			// Highlight flags are set after the buttons paint, so a new selection appears on the
			// next frame.
			case 6:
				this.resumeButton.paint(g);
				this.quitButton.paint(g);
				this.resumeButton.highlighted = (byte) (this.pauseSelection == 0 ? 1 : 0);
				this.quitButton.highlighted = (byte) (this.pauseSelection == 1 ? 1 : 0);
				mainView.drawWrappedText("RESUME", g, 85, 83, 1, 640, 0);
				mainView.drawWrappedText("QUIT", g, 95, 143, 1, 640, 0);
				break;

			default:
				break;
		}
	}

	/**
	 * Only 1, 2, 4, 5 and 6 change the state; state 4 also rebuilds the scorecard from the current
	 * batsmen.
	 */
	public final void setState(byte state)
	{
		if (state == 1)
		{
			this.screenState = 1;
		}

		if (state == 2)
		{
			this.screenState = 2;
		}

		if (state == 4)
		{
			// A new list is built each time, with one row per batsman so far (batsmanIndex + 1
			// rows).
			this.scoreList = new ScrollList(22, 16, 295, 200, this.batsmanIndex + 1, (byte) 0, mainView);

			if (this.quickMatch)
			{
				if (matchType == 2)
					addScoreLines(CricketGame2.teamPlayersA, this.opponentIndex, "-b ");
				else
					addScoreLines(CricketGame2.teamPlayersB, this.opponentIndex, "-b ");
			}
			else if (CricketGame2.quarterWon != 1 && CricketGame2.semiWon != 1)
			{
				// In group rounds the bowler roster is the array opposite teamGroup, indexed with
				// the same skip of the player's own team.
				if (this.teamGroup == 1)
				{
					if (this.opponentIndex >= this.teamIndex)
						addScoreLines(CricketGame2.teamPlayersB, this.opponentIndex + 1, "   -b ");
					else
						addScoreLines(CricketGame2.teamPlayersB, this.opponentIndex, "   -b ");
				}
				else if (this.opponentIndex >= this.teamIndex)
					addScoreLines(CricketGame2.teamPlayersA, this.opponentIndex + 1, "   -b ");
				else
					addScoreLines(CricketGame2.teamPlayersA, this.opponentIndex, "   -b ");
			}
			else
			{
				// In knockout rounds addScoreLines is called by both if/else pairs, once each,
				// with opponentIndex unchanged.
				if (this.teamGroup == 1)
					addScoreLines(CricketGame2.teamPlayersA, this.opponentIndex, "   -b ");
				else
					addScoreLines(CricketGame2.teamPlayersB, this.opponentIndex, "   -b ");

				if (this.teamGroup == 2)
					addScoreLines(CricketGame2.teamPlayersB, this.opponentIndex, "   -b ");
				else
					addScoreLines(CricketGame2.teamPlayersA, this.opponentIndex, "   -b ");
			}

			this.screenState = 4;
		}

		if (state == 5)
		{
			this.screenState = 5;
		}

		if (state == 6)
		{
			this.screenState = 6;
		}
	}

	// One scorecard row per batsman; the batsman still at the crease has no bowler name
	private void addScoreLines(String[][] opponents, int opponentRow, String separator)
	{
		// Each row is batter name, separator, bowler name and score, for example "name   -b
		// bowler/12"; the batsman still in gets a blank bowler slot.
		for (byte b = 0; b < this.batsmanIndex + 1; ++b)
		{
			// Batters come from teamPlayersB for group 1 and teamPlayersA otherwise, indexed by
			// teamIndex and row number.
			String[][] batters = this.teamGroup == 1 ? CricketGame2.teamPlayersB : CricketGame2.teamPlayersA;
			String line;
			if (this.batsmanIndex == b)
				line = batters[this.teamIndex][b] + "-             /";
			else
				line = batters[this.teamIndex][b] + separator + opponents[opponentRow][b] + "/";
			this.scoreList.addItem(line + batsmanScores[b]);
		}
	}

	/**
	 * showMenu and showTournamentMenu do the same thing; callers differ in the MainView state they
	 * set next.
	 */
	private static void showMenu()
	{
		mainView.loadMenu();
	}

	private static void showTournamentMenu()
	{
		mainView.loadMenu();
	}

	/**
	 * Codes 50, 56, 52, 54, 53 and 35 are the MIDP keypad codes for 2, 8, 4, 6, 5 and #. Each
	 * group is tested on its own. A key shot needs the ball in the hitting box, no prompt and no
	 * earlier shot this ball.
	 */
	public final void onKeyPressed(int keyCode)
	{
		if (keyCode == 50 || keyCode == 1)
			switch (this.screenState)
			{
				case 5:
					if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 && this.ballY > this.batsmanY &&
						this.ballY < this.batsmanY + 65 && !this.showTouchPrompt && !this.shotTaken)
					{
						// Straight shot by ball offset from batsmanX: (0,5) gives 7, (5,20) gives
						// 8 and (20,70) gives 9. With batsmanX 73 and ballX 90 the offset is 17,
						// so 8. Exact offsets of 5 or 20 match nothing and keep the old shotType.
						if (this.ballX > this.batsmanX && this.ballX < this.batsmanX + 5)
							shotType = 7;
						if (this.ballX > this.batsmanX + 5 && this.ballX < this.batsmanX + 20)
							shotType = 8;
						if (this.ballX > this.batsmanX + 20 && this.ballX < this.batsmanX + 70)
							shotType = 9;
						// The animation and shotTaken start even when no offset range matched.
						if (!shotAnimating)
							shotAnimating = true;
						shotTaken = true;
					}
					break;

				case 6:
					this.pauseSelection = 0;
					break;

				default:
					break;
			}

		if (keyCode == 56 || keyCode == 6)
			switch (this.screenState)
			{
				case 5:
					if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 && this.ballY > this.batsmanY &&
						this.ballY < this.batsmanY + 65 && !this.showTouchPrompt && !this.shotTaken)
					{
						// Defence covers offsets -10..50 exclusive; outside that the animation
						// still starts with the previous shotType.
						if (this.ballX > this.batsmanX - 10 && this.ballX < this.batsmanX + 50)
							shotType = 2;
						if (!shotAnimating)
							shotAnimating = true;
						shotTaken = true;
					}
					break;

				case 6:
					this.pauseSelection = 1;
					break;

				default:
					break;
			}

		if (keyCode == 52 || keyCode == 4)
			switch (this.screenState)
			{
				case 4:
					// On the scorecard this key shows the left page.
					this.scorecardPage = 0;
					break;

				case 5:
					if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 && this.ballY > this.batsmanY &&
						this.ballY < this.batsmanY + 65 && !this.showTouchPrompt && !this.shotTaken)
					{
						// Leg shots split at offset 30: (-25,30) gives 3 and (30,70) gives 4.
						if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 30)
							shotType = 3;
						if (this.ballX > this.batsmanX + 30 && this.ballX < this.batsmanX + 70)
							shotType = 4;
						if (!shotAnimating)
							shotAnimating = true;
						shotTaken = true;
					}
					break;

				default:
					break;
			}

		if (keyCode == 54 || keyCode == 32)
			switch (this.screenState)
			{
				case 4:
					// On the scorecard this key scrolls to the right page.
					this.scorecardPage = 1;
					break;

				case 5:
					if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 && this.ballY > this.batsmanY &&
						this.ballY < this.batsmanY + 65 && !this.showTouchPrompt && !this.shotTaken)
					{
						// Off shots split at offset 45: (20,45) gives 5 and (45,110) gives 6.
						if (this.ballX > this.batsmanX + 20 && this.ballX < this.batsmanX + 45)
							shotType = 5;
						if (this.ballX > this.batsmanX + 45 && this.ballX < this.batsmanX + 110)
							shotType = 6;
						if (!shotAnimating)
							shotAnimating = true;
						shotTaken = true;
					}
					break;

				default:
					break;
			}

		if (keyCode == 53 || keyCode == 8)
		{
			switch (this.screenState)
			{
				case 5:
					// The prompt is cleared first, so a new ball starts whenever none is in play.
					this.showTouchPrompt = false;
					if (!this.ballInPlay && !this.showTouchPrompt)
					{
						messageIndex = 0;
						this.runsScored = 0;
						this.deliveryTimer = 0;
						this.showTouchPrompt = false;
						this.ballInPlay = true;
					}
					// The same key leaves a finished match; images are released before the menu
					// loads.
					if (this.quickMatch)
					{
						if (this.gameLost)
						{
							this.quickMatch = false;
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							showMenu();
							mainView.setState(2);
						}

						if (this.gameWon)
						{
							this.quickMatch = false;
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							showMenu();
							mainView.setState(2);
						}
						break;
					}
					// A tournament loss still advances roundNumber and saves before showing
					// tournament screen 12.
					if (this.gameLost)
					{
						releaseShotImages();
						this.releaseImages();
						mainView.stopMusic();
						CricketGame2.roundNumber++;
						saveProgress();
						showTournamentMenu();
						CricketGame2.screenState = 12;
						mainView.setState(3);
					}

					if (this.gameWon)
					{
						releaseShotImages();
						this.releaseImages();
						mainView.stopMusic();
						CricketGame2.qualifyWins++;
						CricketGame2.roundNumber++;
						System.out.println("DAI DAI" + CricketGame2.roundNumber);
						// Winning when roundNumber is 6 makes it 7 and sets quarterWon; 8 sets
						// semiWon and 9 sets finalWon, and later matches read these flags.
						if (CricketGame2.roundNumber == 7)
							CricketGame2.quarterWon = 1;
						if (CricketGame2.roundNumber == 8)
							CricketGame2.semiWon = 1;
						if (CricketGame2.roundNumber == 9)
							CricketGame2.finalWon = 1;
						saveProgress();
						showTournamentMenu();
						CricketGame2.screenState = 12;
						mainView.setState(3);
					}
					break;

				case 6:
					// Both branches simply resume play.
					if (this.pauseSelection == 0)
					{
						if (quickMatch)
							setState((byte) 5);
						else
							setState((byte) 5);
						break;
					}
					// Quitting a quick match goes to the main menu without saving; quitting a
					// tournament match goes to screen 12 without changing round counters.
					if (quickMatch)
					{
						releaseShotImages();
						this.releaseImages();
						mainView.stopMusic();
						quickMatch = false;
						showMenu();
						mainView.setState(2);
						break;
					}
					releaseShotImages();
					this.releaseImages();
					mainView.stopMusic();
					showTournamentMenu();
					CricketGame2.screenState = 12;
					mainView.setState(3);
					break;

				default:
					break;
			}
		}

		if (keyCode == 7 || keyCode == 35)
			switch (this.screenState)
			{
				// # leaves the scorecard for play, or opens the pause screen from play.
				case 4:
					this.setState((byte) 5);
					break;

				case 5:
					if (this.quickMatch)
						this.setState((byte) 6);
					else
						this.setState((byte) 6);
					break;

				default:
					break;
			}
	}

	/**
	 * Pointer handling per state; presses in states 0 to 3 are ignored.
	 */
	public final void onPointerPressed(int px, int py)
	{
		switch (this.screenState)
		{
			case 0:
			case 1:
			case 2:
			case 3:
				return;

			case 4:
				this.scoreList.beginDrag(px, py);
				this.arrowButton.onPointerPressed(px, py);
				return;

			case 5:
				// Touch shots use a wider box than keys, x from batsmanX-20 to +155 and y from
				// batsmanY-10 to +120, and need the bowler past frame 4; they never set shotTaken.
				if (this.ballX > this.batsmanX - 20 && this.ballX < this.batsmanX + 155 && this.ballY > this.batsmanY - 10 &&
					this.ballY < this.batsmanY + 120 && this.bowlerFrame > 4 && !this.showTouchPrompt)
				{
					// Each 75x100 zone at y 250..350 is one shot group, chosen by its x origin:
					// 490 leg, 565 off, 10 straight and 85 defence; the ball offset then picks the
					// shot inside the group.
					if (inRect(490, 250, px, py, 75, 100))
					{
						if (this.ballX > this.batsmanX - 15 && this.ballX < this.batsmanX + 85)
							shotType = 3;
						if (this.ballX > this.batsmanX + 85 && this.ballX < this.batsmanX + 122)
							shotType = 4;
						if (!shotAnimating)
							shotAnimating = true;
					}
					if (inRect(565, 250, px, py, 75, 100))
					{
						if (this.ballX > this.batsmanX + 30 && this.ballX < this.batsmanX + 90)
							shotType = 5;
						if (this.ballX > this.batsmanX + 90 && this.ballX < this.batsmanX + 155)
						{
							// A square cut chosen by touch also lifts the ball 30 pixels before
							// contact is tested.
							this.ballY -= 30;
							shotType = 6;
						}
						if (!shotAnimating)
							shotAnimating = true;
					}
					if (inRect(10, 250, px, py, 75, 100))
					{
						if (this.ballX > this.batsmanX - 15 && this.ballX < this.batsmanX + 40)
							shotType = 7;
						if (this.ballX > this.batsmanX + 40 && this.ballX < this.batsmanX + 80)
							shotType = 8;
						if (this.ballX > this.batsmanX + 81 && this.ballX < this.batsmanX + 140)
							shotType = 9;
						if (!shotAnimating)
							shotAnimating = true;
					}
					if (inRect(85, 250, px, py, 75, 100))
					{
						if (this.ballX > this.batsmanX - 10 && this.ballX < this.batsmanX + 90)
							shotType = 2;
						// shotType 10 is used for far balls in the defence zone; run() skips its
						// animation and playShot gives it no flight.
						if (this.ballX > this.batsmanX + 90 && this.ballX < this.batsmanX + 145)
							shotType = 10;
						if (!shotAnimating)
						{
							shotAnimating = true;
							return;
						}
					}
				}
				break;

			case 6:
				this.resumeButton.onPointerPressed(px, py);
				this.quitButton.onPointerPressed(px, py);
				break;

			default:
				break;
		}
	}

	/**
	 * Releases finish taps: the arrow and list on the scorecard, starting balls or leaving a
	 * finished match in play, and the two buttons on the pause screen.
	 */
	public final void onPointerReleased(int px, int py)
	{
		switch (this.screenState)
		{
			case 4:
				// The arrow is tested before the list ends its drag, so a release on the arrow
				// both closes the scorecard and ends the drag.
				if (this.arrowButton.hit(px, py))
					setState((byte) 5);
				this.scoreList.endDrag(px, py);
				return;

			case 5:
				// The 640x360 rectangle takes any tap not on its edge, so every tap clears the
				// prompt and starts a ball when none is in play.
				if (inRect(0, 0, px, py, 640, 360))
				{
					this.showTouchPrompt = false;
					if (!this.ballInPlay && !this.showTouchPrompt)
					{
						messageIndex = 0;
						this.runsScored = 0;
						this.deliveryTimer = 0;
						this.showTouchPrompt = false;
						this.ballInPlay = true;
					}
				}
				// A tap anywhere ends a finished match, as the select key does.
				if (inRect(0, 0, px, py, 640, 360))
				{
					if (this.quickMatch)
					{
						if (this.gameLost)
						{
							this.quickMatch = false;
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							showMenu();
							mainView.setState(2);
							return;
						}

						if (this.gameWon)
						{
							this.quickMatch = false;
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							showMenu();
							mainView.setState(2);
							return;
						}
					}
					else
					{
						if (this.gameLost)
						{
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							CricketGame2.roundNumber++;
							saveProgress();
							showTournamentMenu();
							CricketGame2.screenState = 12;
							mainView.setState(3);
							return;
						}

						if (this.gameWon)
						{
							releaseShotImages();
							this.releaseImages();
							mainView.stopMusic();
							CricketGame2.qualifyWins++;
							CricketGame2.roundNumber++;
							if (CricketGame2.roundNumber == 7)
								CricketGame2.quarterWon = 1;
							if (CricketGame2.roundNumber == 8)
								CricketGame2.semiWon = 1;
							if (CricketGame2.roundNumber == 9)
								CricketGame2.finalWon = 1;
							saveProgress();
							showTournamentMenu();
							CricketGame2.screenState = 12;
							mainView.setState(3);
							return;
						}
					}
				}

				// The arrow lies inside the rectangle above, so a tap on it also starts a waiting
				// ball before pausing.
				if (arrowButton.contains(px, py))
				{
					if (this.quickMatch)
					{
						this.setState((byte) 6);
						return;
					}
					this.setState((byte) 6);
					return;
				}
				break;

			case 6:
				if (quickMatch)
				{
					// A release over RESUME returns to play; over QUIT it leaves the match as the
					// select key does.
					if (this.resumeButton.hit(px, py))
						setState((byte) 5);

					if (!this.quitButton.hit(px, py))
						break;
					releaseShotImages();
					this.releaseImages();
					mainView.stopMusic();
					this.quickMatch = false;
					showMenu();
					mainView.setState(2);
				}
				else
				{
					if (this.resumeButton.hit(px, py))
						setState((byte) 5);
					if (!this.quitButton.hit(px, py))
						break;
					releaseShotImages();
					this.releaseImages();
					mainView.stopMusic();
					showTournamentMenu();
					CricketGame2.screenState = 12;
					mainView.setState(3);
				}
				break;

			default:
				break;
		}
	}

	public final void onPointerDragged(int px, int py)
	{
		switch (this.screenState)
		{
			case 4:
				this.scoreList.dragTo(px, py);
				break;

			default:
				break;
		}
	}

	/**
	 * The shadow is skipped while the ball is near the top of the screen (ballY 30 or less); the
	 * clip is restored before the ball so each 14x14 cell is clipped on its own.
	 */
	private void drawBall(Graphics g)
	{
		g.clipRect(shadowX - 4, this.shadowY - 4, 14, 14);
		if (this.ballY > 30)
			g.drawImage(this.ballShadowImage, shadowX - 4 - this.ballFrame * 14, this.shadowY - 4, 20);

		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);

		g.clipRect(this.ballX - 4, this.ballY - 4, 14, 14);
		g.drawImage(this.ballImage, this.ballX - 4 - this.ballFrame * 14, this.ballY - 4, 20);
	}

	/**
	 * Trail point k is drawn k pixels lower and to the right and uses sheet column 3 + k, so k
	 * 0..4 use columns 3..7.
	 */
	private void drawTrail(Graphics g)
	{
		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
		for (int k = 0; k < this.trailX.length; k++)
		{
			g.clipRect(this.trailX[k] - 3 + k, this.trailY[k] - 4 + k, 14, 14);
			g.drawImage(this.trailImage, (this.trailX[k] - 3 + k) - (3 + k) * 14, this.trailY[k] - 4 + k, 20);
			g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
		}
	}

	/**
	 * Bowler frames are 16x38.
	 */
	private void drawBowler(Graphics g)
	{
		g.clipRect(this.bowlerX, this.bowlerY, 16, 38);
		g.drawImage(this.bowlerFrames, this.bowlerX - this.bowlerFrame * 16, this.bowlerY, 20);//X-Shift,Y-Shift
		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
	}

	private void drawPlayerShadow(Graphics g)
	{
		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
		g.drawImage(this.playerShadowImage, shadowPlayerX, shadowPlayerY, 20);
	}

	/**
	 * Fielder frames are 18 (first) and 19 (second) pixels wide; each shadow sits 3 right and 22
	 * below the fielder.
	 */
	private void drawFielder1(Graphics g)
	{
		g.clipRect(this.fielder1X, this.fielder1Y, 18, 26);
		g.drawImage(this.fielder1Frames, this.fielder1X - this.fielderFrame * 18, this.fielder1Y, 20);
		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
		g.drawImage(this.fielderShadowImage, this.fielder1X + 3, this.fielder1Y + 22, 20);
	}

	private void drawFielder2(Graphics g)
	{
		g.clipRect(this.fielder2X, this.fielder2Y, 19, 26);
		g.drawImage(this.fielder2Frames, this.fielder2X - this.fielderFrame * 19, this.fielder2Y, 20);
		g.setClip(this.cameraX, this.cameraY, clipWidth, clipHeight);
		g.drawImage(this.fielderShadowImage, this.fielder2X + 3, this.fielder2Y + 22, 20);
	}

	// Advances the ball along its current flight segment, or rolls it once it stays on the ground
	private void updateBall()
	{
		// Flight phase. The ground position moves along the angle, and the lift is bounceHeight *
		// sin(180 + progress * 180 / segmentLength) >> 14, which is 0 at both ends. With
		// segmentLength 68 and bounceHeight 35, progress 34 gives sin(270) = -16384, so the ball
		// sits 35 pixels above its shadow.
		if (this.segmentLength > 0)
		{
			this.progress += 2 * this.speed;
			// Clamping makes the segment end land exactly on segmentLength, which the equality
			// test below needs.
			this.progress = this.progress > this.segmentLength ? this.segmentLength : this.progress;
			this.ballX = this.shadowX = this.startX + (this.progress * cosFixed(this.angle) >> 14);
			this.ballY = this.shadowY = this.startY + (this.progress * sinFixed(this.angle) >> 14);
			this.heightOffset = this.bounceHeight * sinFixed(180 + this.progress * 180 / this.segmentLength) >> 14;
			this.ballY += this.heightOffset;

			// Trail point k sits 6k progress units back on the same arc and is set only once
			// progress reaches 2k.
			for (int k = 1; k <= this.trailX.length; k++)
				if (this.progress >= k * 2)
				{
					this.trailX[k - 1] = this.startX + ((this.progress - k * 6) * cosFixed(this.angle) >> 14);
					this.trailY[k - 1] = this.startY + ((this.progress - k * 6) * sinFixed(this.angle) >> 14);
					int lift = this.bounceHeight * sinFixed(180 + (this.progress - k * 6) * 180 / this.segmentLength) >> 14;
					this.trailY[k - 1] += lift;
				}

			// The ended phase is read from segmentLength as a percentage of totalDistance. With
			// the delivery's 105, the 68 first segment matches 65% and becomes 105 * 80 / 100 + 18
			// = 102. That 102 matches no test, so the ball then rolls at speed 2. Shots start at
			// 55%, 79%, 5% or 10% and chain from there.
			if (this.progress == this.segmentLength)
			{
				// Side shots (3 to 6) follow the 55% arc with a 20% bounce.
				if (this.totalDistance * 55 / 100 == this.segmentLength)
				{
					this.segmentLength = this.totalDistance * 20 / 100;
					this.bounceHeight = this.segmentLength >> 1;
					this.speed = 2;
				}
				else if (this.totalDistance * 5 / 100 == this.segmentLength)
				{
					this.segmentLength = this.totalDistance * 20 / 100;
					this.bounceHeight = this.segmentLength >> 1;
					this.speed = 2;
				}
				else if (this.totalDistance * 65 / 100 == this.segmentLength)
				{
					// Bounce after pitching: longer, higher, at speed 5, and nudged by up to 19
					// degrees either way.
					this.segmentLength = this.totalDistance * 80 / 100 + 18;
					this.speed = 5;
					this.bounceHeight = (this.segmentLength >> 1) + 8;
					System.out.println("ht" + this.bounceHeight);
					this.angle += random.nextInt() % 20;
				}
				else if (this.totalDistance * 20 / 100 == this.segmentLength)
				{
					this.segmentLength = this.totalDistance * 10 / 100;
					this.bounceHeight = this.segmentLength >> 1;
					this.speed = 2;
					if (this.shotType == 9)
					{
						// Shot 9 first gets 1..3 runs here, then also the distance-based runs
						// below.
						this.runsScored = randomRange(1, 3);
						if (this.runsScored > 0)
						{
							System.out.println(this.runsScored);				//Display Runs Score
							this.totalScore += this.runsScored;
							messageIndex = this.runsScored;
							this.batsmanRuns += this.runsScored;
						}
					}
					if (this.shotType != 2 && this.shotType != 10)
					{
						// Subtraction binds tighter than the shift, so this is (totalDistance -
						// 40) / 64 rounded down: 300 gives 4 and 150 gives 1; results of 5 or 6
						// become 4.
						this.runsScored = this.totalDistance - 40 >> 6;
						System.out.println("totlength" + (this.totalDistance - 100));
						if (this.runsScored == 6 || this.runsScored == 5)
							this.runsScored = 4;
						if (this.runsScored == 4)
							mainView.restoreVolume();
						if (this.runsScored > 0)
						{
							System.out.println(this.runsScored);
							this.totalScore += this.runsScored;
							messageIndex = this.runsScored;
							this.batsmanRuns += this.runsScored;
						}
					}
					else
					{
						// Defence (2) and shot 10 score nothing at this stage.
						this.runsScored = 0;
					}
				}
				else if (this.totalDistance * 79 / 100 == this.segmentLength)
				{
					// The 79% lofted flight ends in a six, and the ball goes dead at once without
					// rolling.
					this.bounceHeight -= 2;
					this.segmentLength = 0;
					this.speed--;
					if (this.shotType == 8 || this.shotType == 7)
					{
						this.runsScored = 6;
						if (this.runsScored > 0)
						{
							System.out.println(this.runsScored);
							this.totalScore += this.runsScored;
							messageIndex = this.runsScored;
							this.batsmanRuns += this.runsScored;
						}
						if (this.runsScored == 6 && MainView.screenState == 4)
							mainView.restoreVolume();
					}
					// Same dead-ball handling as the rolling phase: count the ball, reset, and
					// open the scorecard after every sixth ball.
					if (this.runsScored == 6)
					{
						this.speed = 0;
						this.rollTicks = 0;
						this.frameCounter = 0;
						ballCount++;
						System.out.println(ballCount % 6);
						resetBall();
						if (ballCount % 6 == 0 && this.speed == 0)
						{
							setState((byte) 4);
						}
					}
				}
				else
				{
					// Any unmatched segment drops to the ground and rolls from speed 2.
					this.segmentLength = 0;
					this.speed = 2;
				}
				// Lift is 0 at a segment's end (sin 360 is 0), so the next segment starts from the
				// ball's true ground point.
				this.progress = 0;
				this.startX = this.shadowX = this.ballX;
				this.startY = this.shadowY = this.ballY;
			}

			this.cameraBallX = this.shadowX;
			this.cameraBallY = this.shadowY;
			// Sheet column from screen height in bands of 320 / 9 = 35 pixels: for cameraBallY 174
			// and ballX 116 that is 174 / 35 - 3 = 1. The first two tests cover every x from -99
			// to 249.
			if (this.ballX > 120 && this.ballX < 250)
				this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
			else if (this.ballX > -100 && this.ballX < 150)
				this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
			else if (this.ballY < 100)
				this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
			else if (this.ballY > 220)
				this.ballFrame = this.cameraBallY / (screenHeight / 9);
			else
				this.ballFrame = this.cameraBallY / (screenHeight / 9) - 1;
		}
		else
		{
			// Ground phase: no lift, and the ball keeps the angle of its last segment.
			this.bounceHeight = 0;
			this.heightOffset = 0;
			if (this.speed > 0)
			{
				if (this.shotType != 8 && this.shotType != 7)
				{
					++this.rollTicks;
					// Speed drops every 10 ticks above 5, every 20 at 1 and every 9 otherwise.
					// From speed 2 the ball rolls 16 + 1 + 10 = 27 units: speed 1 from tick 9, 0
					// at tick 20.
					if (this.speed > 5 ? this.rollTicks % 10 == 0 : this.speed == 1 ? this.rollTicks % 20 == 0 : this.rollTicks % 9 == 0)
						this.speed--;

					this.progress += this.speed;

					this.ballX = this.shadowX = this.startX + (this.progress * cosFixed(this.angle) >> 14);
					this.ballY = this.shadowY = this.startY + (this.progress * sinFixed(this.angle) >> 14);
				}
				else
				{
					// Straight shots 7 and 8 do not roll; speed counts down in place until the
					// ball is dead.
					this.speed--;
					this.bounceHeight--;
				}
				if (this.ballX > 120 && this.ballX < 250)
					this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
				else if (this.ballX > -100 && this.ballX < 150)
					this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
				else if (this.ballY < 100)
					this.ballFrame = this.cameraBallY / (screenHeight / 9) - 3;
				else if (this.ballY > 220)
					this.ballFrame = this.cameraBallY / (screenHeight / 9);
				else
					this.ballFrame = this.cameraBallY / (screenHeight / 9) - 1;
				// The ball goes dead here: it is counted, resetBall sets speed 0, and every sixth
				// ball (for example ball count 5 to 6) opens the scorecard.
				if (this.speed < 1)
				{
					this.speed = 0;
					this.rollTicks = 0;
					this.frameCounter = 0;
					ballCount++;
					System.out.println(ballCount % 6);
					resetBall();
					if (ballCount % 6 == 0 && this.speed == 0)
					{
						setState((byte) 4);
					}
				}
			}
			this.cameraBallX = this.ballX;
			this.cameraBallY = this.ballY;
		}

		// Wicket zone is y 303..314 and x 86..116 exclusive bounds; stumpsHit stops a second count
		// until resetBall clears it.
		if (!this.stumpsHit && this.ballY < 315 && this.ballY > this.stumpY + 45 && this.ballX > this.stumpX && this.ballX < this.stumpX + 32)
		{
			wickets++;
			messageIndex = 7;
			this.stumpsHit = true;
			randomRange(7, 10);
			this.batsmanIndex++;
			this.batsmanScores[this.batsmanIndex] = this.batsmanRuns;
			for (int k = 0; k < this.batsmanIndex; k++)
				System.out.println("BSCORE" + this.batsmanScores[k]);	//Ball Score
			this.batsmanRuns = 0;
		}
		// Vibration and volume restore happen only while MainView's screenState is 4, and repeat
		// on each update while stumpsHit stays set.
		if (this.stumpsHit && MainView.screenState == 4)
		{
			notifyWicket();
			mainView.restoreVolume();
		}
	}

	// Starts the ball's flight after a bat/ball contact for the given shot
	private void playShot(int type)
	{
		// The hitting box is checked again, then each shot type needs its own narrower offset
		// window; a miss starts no new flight and the delivery carries on.
		if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 110 && this.ballY > this.batsmanY && this.ballY < this.batsmanY + 65)
		{
			int hit = 0;
			switch (type)
			{
				case 2:
					if (this.ballX > this.batsmanX - 10 && this.ballX < this.batsmanX + 50)
					{
						// Target x by shot with centre 120: defence 91..149, shot 3 -100..-30,
						// shot 4 -180..-40, shot 5 260..370, shot 6 320..470, shot 7 20..139,
						// shots 8 and 9 61..180.
						this.targetX = (screenWidth >> 1) + random.nextInt() % 30;
						hit = 1;
					}
					break;

				case 3:
					if (this.ballX > this.batsmanX - 25 && this.ballX < this.batsmanX + 30)
					{
						this.targetX = (screenWidth >> 1) - randomRange(150, 220);
						hit = 1;
					}
					break;

				case 4:
					if (this.ballX > this.batsmanX + 30 && this.ballX < this.batsmanX + 70)
					{
						this.targetX = (screenWidth >> 1) - randomRange(160, 300);
						hit = 1;
					}
					break;

				case 5:
					if (this.ballX > this.batsmanX + 20 && this.ballX < this.batsmanX + 45)
					{
						this.targetX = (screenWidth >> 1) + randomRange(140, 250);
						hit = 1;
					}
					break;

				case 6:
					if (this.ballX > this.batsmanX + 45 && this.ballX < this.batsmanX + 110)
					{
						System.out.println("SQUARE CUT!!");
						this.targetX = (screenWidth >> 1) + randomRange(200, 350);
						hit = 1;
					}
					break;

				case 7:
					if (this.ballX > this.batsmanX - 5 && this.ballX < this.batsmanX + 5)
					{
						this.targetX = Math.abs(random.nextInt() % (screenWidth >> 1)) + 20;
						hit = 1;
					}
					break;

				case 8:
					if (this.ballX > this.batsmanX + 5 && this.ballX < this.batsmanX + 20)
					{
						this.targetX = (screenWidth >> 1) + 60 - Math.abs(random.nextInt() % (screenWidth >> 1));
						hit = 1;
					}
					break;

				case 9:
					if (this.ballX > this.batsmanX + 20 && this.ballX < this.batsmanX + 55)
					{
						this.targetX = (screenWidth >> 1) + 60 - Math.abs(random.nextInt() % (screenWidth >> 1));
						hit = 1;
						System.out.println("dx" + this.targetX);
					}
					break;

				default:
					break;
			}

			// The segment fraction picked here must be one updateBall recognises, because that
			// choice decides the next phase and whether runs are scored.
			if (hit != 0)
			{
				int baseSpeed;
				if (this.shotType == 2)
				{
					// Defence: a short 10% hop towards y 85..134, followed by a roll.
					this.targetY = 85 + Math.abs(random.nextInt() % 50);
					this.angle = angleTo(this.ballX, this.ballY, this.targetX, this.targetY);
					this.totalDistance = distanceAlong(this.ballX, this.ballY, this.targetX, this.targetY, this.angle);
					this.segmentLength = this.totalDistance * 10 / 100;
					this.bounceHeight = (this.segmentLength >> 1) - 40;
					baseSpeed = 1;
				}
				else if (this.shotType == 8 || this.shotType == 7)
				{
					// Lofted straight shots fly 79% of the way in a single high arc, which
					// updateBall scores as six.
					this.targetY = 60 + Math.abs(random.nextInt() % 10);
					this.angle = angleTo(this.ballX, this.ballY, this.targetX, this.targetY);
					this.totalDistance = distanceAlong(this.ballX, this.ballY, this.targetX, this.targetY, this.angle);
					this.segmentLength = this.totalDistance * 79 / 100;
					this.bounceHeight = this.segmentLength >> 1;
					baseSpeed = 1;
				}
				else if (this.shotType == 9)
				{
					this.targetY = 60 + Math.abs(random.nextInt() % 10);
					this.angle = angleTo(this.ballX, this.ballY, this.targetX, this.targetY);
					// Shot 9's distance is shortened by 100 before its 5% opening hop.
					this.totalDistance = distanceAlong(this.ballX, this.ballY, this.targetX, this.targetY, this.angle) - 100;
					this.segmentLength = this.totalDistance * 5 / 100;
					this.bounceHeight = this.segmentLength >> 1;
					baseSpeed = 1;
				}
				else if (this.shotType == 5 || this.shotType == 6 || this.shotType == 3 || this.shotType == 4)
				{
					// Side shots: ball at (100, 220) aimed at (380, 205) gives angle 357 and
					// totalDistance 280, so a segment of 154, lift 77 - 40 = 37 and speed 5 + 280
					// / 60 = 9.
					this.targetY = 200 + Math.abs(random.nextInt() % 10);
					this.angle = angleTo(this.ballX, this.ballY, this.targetX, this.targetY);
					this.totalDistance = distanceAlong(this.ballX, this.ballY, this.targetX, this.targetY, this.angle);
					this.segmentLength = this.totalDistance * 55 / 100;
					this.bounceHeight = (this.segmentLength >> 1) - 40;
					baseSpeed = 5;
				}
				else
				{
					return;
				}
				this.speed = baseSpeed + this.totalDistance / 60;
				this.startX = this.ballX;
				this.startY = this.ballY;
				this.progress = 0;
			}
			return;
		}
		// Outside the hitting box the shot animation moves one extra frame instead.
		this.shotFrame++;
	}

	/**
	 * Drops the sheets used for drawing; prepareMatch must rebuild them from freshly loaded
	 * sources before another match.
	 */
	public final void releaseShotImages()
	{
		try
		{
			this.offShot0 = null;
			this.offShot1 = null;
			this.legShot0 = null;
			this.legShot1 = null;
			this.straightShot0 = null;
			this.straightShot1 = null;
			this.defendShot0 = null;
			this.defendShot1 = null;
			this.bowlerFrames = null;
			this.fielder1Frames = null;
			this.fielder2Frames = null;
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Makes the ball dead and puts everything back at delivery start; run() then waits 8 ticks
	 * before prepareDelivery. The last line keeps the current batsman's scorecard slot up to date.
	 */
	private void resetBall()
	{
		this.cameraX = 0;
		this.cameraY = 0;
		this.shotTaken = false;
		this.shotFrame = 0;
		this.fielderFrame = 0;
		batsmanX = (screenWidth >> 1) - 47;
		batsmanY = screenHeight - 122;
		shadowPlayerX = batsmanX - 10;
		shadowPlayerY = batsmanY + 82;
		this.ballX = this.startX = (screenWidth >> 1) - 4;
		this.startY = 174;
		this.ballY = 174;
		this.shadowX = this.ballX;
		this.shadowY = this.ballY;
		this.progress = 0;
		this.speed = 0;
		this.ballFrame = 0;
		this.segmentLength = 0;
		this.trailX = new int[5];
		this.trailY = new int[5];
		this.ballInPlay = false;
		this.stumpsHit = false;
		this.shotType = 0;
		this.bowlerY = 170;
		this.bowlerFrame = 0;
		this.batsmanScores[this.batsmanIndex] = this.batsmanRuns;
	}

	/**
	 * Pans one pixel per tick while the followed ball is right of x 200 or left of x 40; the pan
	 * has no limit, and resetBall returns it to 0.
	 */
	private void updateCamera()
	{
		if (this.cameraBallX > 200)
			this.cameraX++;
		else if (this.cameraBallX < 40)
			this.cameraX--;
	}

	/**
	 * Chooses the scorecard's horizontal offset from the page set by keys 4 and 6.
	 */
	private void updateScorecardScroll()
	{
		if (this.scorecardPage == 0)
			this.scorecardX = 0;
		else if (this.scorecardPage == 1)
			this.scorecardX = -75;
	}

	private void loadGroup1BattingFrames(int team)
	{
		// Indices outside 0..6 leave the current sheets unchanged.
		if (team < 0 || team > 6)
			return;
		this.offShot0 = createRgbImage(offImages[0], team);
		this.offShot1 = createRgbImage(offImages[1], team);
		this.legShot0 = createRgbImage(legImages[0], team);
		this.legShot1 = createRgbImage(legImages[1], team);
		this.straightShot0 = createRgbImage(straightImages[0], team);
		this.straightShot1 = createRgbImage(straightImages[1], team);
		this.defendShot0 = createRgbImage(defendImages[0], team);
		this.defendShot1 = createRgbImage(defendImages[1], team);
		// The second bowling sheet is recoloured, but the result is not kept.
		createRgbImage(bowlImages[1], team);
		this.recoloredCount++;
	}

	private void loadGroup2BattingFrames(int team)
	{
		if (team < 0 || team > 6)
			return;
		// Group 2 uses palettes 7 and up, so the two groups share team indices but not
		// colours.
		int palette = team + 7;
		this.offShot0 = createRgbImage(offImages[0], palette);
		this.offShot1 = createRgbImage(offImages[1], palette);
		this.legShot0 = createRgbImage(legImages[0], palette);
		this.legShot1 = createRgbImage(legImages[1], palette);
		this.straightShot0 = createRgbImage(straightImages[0], palette);
		this.straightShot1 = createRgbImage(straightImages[1], palette);
		this.defendShot0 = createRgbImage(defendImages[0], palette);
		this.defendShot1 = createRgbImage(defendImages[1], palette);
		createRgbImage(bowlImages[1], palette);
		this.recoloredCount++;
	}

	private void loadGroup1FieldingFrames(int team)
	{
		if (team >= 0 && team <= 6)
		{
			this.bowlerFrames = createRgbImage(bowlImages[0], team);
			this.fielder1Frames = createRgbImage(fieldImages[0], team);
			this.fielder2Frames = createRgbImage(fieldImages[1], team);
			this.recoloredCount++;
		}
		System.out.println(this.recoloredCount);
	}

	private void loadGroup2FieldingFrames(int team)
	{
		if (team >= 0 && team <= 6)
		{
			int palette = team + 7;
			this.bowlerFrames = createRgbImage(bowlImages[0], palette);
			this.fielder1Frames = createRgbImage(fieldImages[0], palette);
			this.fielder2Frames = createRgbImage(fieldImages[1], palette);
			this.recoloredCount++;
		}
		System.out.println(this.recoloredCount);
	}

	/**
	 * Reduces the angle into 0..360, then mirrors into the 0..90 table. For 200 this gives
	 * -sinTable[20] = -5604, and for 360 or -360 it gives 0.
	 */
	private static int sinFixed(int degrees)
	{
		if (degrees < 0)
			degrees = degrees % 360 + 360;
		else if (degrees > 360)
			degrees = degrees % 360;
		if (degrees < 91)
			return sinTable[degrees];
		if (degrees < 181)
			return sinTable[180 - degrees];
		if (degrees < 271)
			return -sinTable[degrees - 180];
		return -sinTable[360 - degrees];
	}

	/**
	 * cos(d) = sin(90 - d); for 95 this is sinFixed(-5) = -1428, so that delivery drifts slightly
	 * left.
	 */
	private static int cosFixed(int degrees)
	{
		return sinFixed(90 - degrees);
	}

	// Angle in degrees from (x1, y1) towards (x2, y2)
	private static int angleTo(int x1, int y1, int x2, int y2)
	{
		// The smaller of dx and dy, divided by the larger and scaled by 1024, is found in the
		// tangent table. The search starts near the answer (1, 10, 19, 28 or 37), and the result
		// is mirrored into the right octant and quadrant. For (100,220) to (380,205): ratio 15360
		// / 280 = 54, which gives 3 degrees and then 360 - 3 = 357.
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int ratio = 0;
		if (dx != 0 && dy != 0)
			ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;

		int degrees;
		switch (ratio)
		{
			case 0:
				degrees = ratio;
				break;

			case 1024:
				degrees = 45;
				break;

			default:
				for (degrees = ratio < 181 ? 1 : ratio < 353 ? 10 : ratio < 544 ? 19 : ratio < 772 ? 28 : 37; ratio > tanThresholds[degrees]; degrees++) {}
				break;
		}
		// A zero dx with nonzero dy gives 90 (straight down) or, when moving up, 360 - 90 = 270.
		int result = dx >= dy ? degrees : 90 - degrees;
		if (x2 < x1)
			result = 180 - result;
		if (y2 < y1)
			result = 360 - result;
		return result;
	}

	// Length of the path from (x1, y1) to (x2, y2) along the given angle
	private static int distanceAlong(int x1, int y1, int x2, int y2, int degrees)
	{
		// Angles from 45 up to 135 or from 225 up to 315 give quadrant 1 or 3, and the y distance
		// is divided by the sine. Otherwise x is divided by the cosine, so the divisor is never
		// small. A zero table value is replaced by 1.
		int quadrant = (degrees + 45) % 360 / 90;
		if (quadrant != 0 && quadrant != 2)
			return Math.abs((y2 - y1 << 14) / (sinFixed(degrees) == 0 ? 1 : sinFixed(degrees)));
		return Math.abs((x2 - x1 << 14) / (sinFixed(90 - degrees) == 0 ? 1 : sinFixed(90 - degrees)));
	}

	// Builds a copy of the image with its colour channels swapped according to the team palette
	private Image createRgbImage(Image image, int palette)
	{
		// A new buffer is allocated for each image and read as ARGB across the full width.
		this.pixelBuffer = new int[image.getWidth() * image.getHeight()];
		image.getRGB(this.pixelBuffer, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		for (int k = 0; k < this.pixelBuffer.length; k++)
		{
			int pixel = this.pixelBuffer[k];
			// The shift sign-extends an opaque alpha to -1, but alpha << 24 rebuilds 0xff000000,
			// so transparency survives the recolour.
			int alpha = (pixel & 0xff000000) >> 24;
			int red = (pixel & 0xff0000) >> 16;
			int green = (pixel & 0xff00) >> 8;
			int blue = (pixel & 0xff) >> 0;
			int newRed;
			int newGreen;
			int newBlue;
			// Each palette copies channels into new positions; palette 9 (group 2 team 2) and any
			// other unlisted value leave the pixel as it was.
			switch (palette)
			{
				case 0:
					newRed = green;
					newGreen = green;
					newBlue = red;
					break;

				case 1:
					newRed = blue;
					newGreen = green;
					newBlue = green;
					break;

				case 2:
					newRed = red;
					newGreen = green;
					newBlue = green;
					break;

				case 3:
					newRed = green;
					newGreen = green;
					newBlue = green;
					break;

				case 4:
					newRed = red;
					newGreen = green;
					newBlue = red;
					break;

				case 5:
					newRed = red;
					newGreen = red;
					newBlue = green;
					break;

				case 6:
					newRed = green;
					newGreen = red;
					newBlue = red;
					break;

				case 7:
					newRed = red;
					newGreen = green;
					newBlue = red;
					break;

				case 8:
					newRed = red;
					newGreen = red;
					newBlue = green;
					break;

				case 10:
					newRed = red;
					newGreen = blue;
					newBlue = green;
					break;

				case 11:
					newRed = blue;
					newGreen = green;
					newBlue = red;
					break;

				case 12:
					newRed = red;
					newGreen = green;
					newBlue = green;
					break;

				case 13:
					newRed = green;
					newGreen = red;
					newBlue = green;
					break;

				default:
					continue;
			}
			this.pixelBuffer[k] = (alpha << 24) + (newRed << 16) + (newGreen << 8) + newBlue;
		}

		// The pixelBuffer field is replaced on every call; prepareMatch drops it afterwards.
		return Image.createRGBImage(this.pixelBuffer, image.getWidth(), image.getHeight(), true);
	}

	/**
	 * Strict bounds: a point on the rectangle's edge is outside.
	 */
	private static boolean inRect(int x, int y, int px, int py, int width, int height)
	{
		if (px > x && px < x + width && py > y && py < y + height)
			return true;
		return false;
	}

	/**
	 * Inclusive range from a freshly clock-seeded generator: span max - min + 1 times nextDouble,
	 * rounded down, so 25..35 yields one of 11 values.
	 */
	private static int randomRange(int min, int max)
	{
		Random rng = new Random();
		rng.setSeed(System.currentTimeMillis());
		long span = (long) max - min + 1L;
		return (int) ((long) (span * rng.nextDouble()) + min);
	}
}
