/*
 * Runs the tournament flow of the cricket game as a small state machine kept in screenState, with
 * values 10 to 21: a three-entry menu, the pick of one team from two flag lists, a fixture screen,
 * a coin toss, the two line-ups, knockout banners, a versus screen, a target screen, and end
 * screens for elimination or the title. Its public entry points are start, update, render,
 * resetState, releaseImages and the key and pointer handlers, which all switch on screenState.
 * Progress lives in static fields such as teamMode, selectedIndex, roundNumber and the win
 * counters. update reads them on the fixture screen to choose the next stage, and resetState
 * clears them after an end screen. Most moves between screens go through changeState, which builds
 * what the new screen draws before it sets screenState. The chosen match reaches view.matchScreen
 * through setMatch and prepareMatch.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2 {
    /**
     * Owning view. It supplies the pause image, text drawing, the sine lookup for the coin and the
     * match screen, and its setState switches away from this flow to view states 2 and 4.
     */
    public MainView view;

    /**
     * Highlighted entry of the state 10 menu, kept within 0 to 2 by the up and down keys. update
     * copies it into the three shared menu buttons' highlighted flags on each call.
     */
    private byte menuIndex = 0;
    /**
     * Translation applied to the scrolling content of panel screens. updateOffset sets offsetX to
     * -100 when the right panel is active and to 0 otherwise. No shown code changes offsetY, so it
     * stays 0 unless it is set from outside.
     */
    public int offsetX, offsetY;
    /**
     * Full-screen size used to restore the clip after a clipped draw, for example after a coin
     * sprite frame.
     */
    private static int screenWidth = 640, screenHeight = 360;
    /**
     * tossDone and coinFlipping split the toss screen into three phases: neither is set while the
     * player picks a side, coinFlipping is set during the 50-frame flip, and tossDone is set
     * afterwards. loading swaps the versus screen's continue button for loading text, and
     * showResult keeps the banner of states 16 to 18 up until it is dismissed.
     */
    private static boolean tossDone = false, coinFlipping = false, loading = false, showResult = false;
    /**
     * Current screen, 10 to 21. It is static, so the value outlives any one instance, and
     * resetState puts it back to the menu.
     */
    public static int screenState = 10;
    /**
     * coinY starts at 180 and is passed to view.lookupSine while the coin flies, and coinFrame
     * counts flip frames up to 50. tossResult is the random side and callChoice the side the
     * player called, with 0 printed as heads and 1 as tails. The toss is won when the two are
     * equal.
     */
    private int animTick = 0, coinY = 180, coinFrame = 0, tossResult = 0, callChoice = 0;
    /**
     * Runs 0 to 6 during the flip and wraps; half of it selects one of four sprite frames.
     */
    private static byte coinFrameIndex = 0;

    /**
     * Set to 1 or 2 when the toss decides who bats, and read after the versus screen to choose
     * between view state 4 and the target screen. resetState puts it back to 0.
     */
    private static byte battingOrder = 0;
    /**
     * Index, 0 to 6, of the player's team within its group. The opponent arrays and the group
     * rosters are indexed around it.
     */
    public static byte selectedIndex;
    /**
     * In group rounds this is set from roundNumber and indexes the six-entry opponent arrays,
     * shifted by one where the seven-entry arrays are used. For knockout rounds changeState picks
     * it at random and it indexes the other group's seven-entry arrays with no shift.
     */
    public static byte opponentIndex;
    /**
     * Progress counters read by update and by rendering. qualifyWins is compared with 4 after six
     * rounds. The other three must be exactly 1 to open the semi final, the final and the winner
     * screen, and quarterWon or semiWon at 1 switches the toss, line-up and versus screens to the
     * other group's team.
     */
    public static byte qualifyWins = 0, quarterWon = 0, semiWon = 0, finalWon = 0;

    /**
     * Rounds played so far. update compares it with 6, 7, 8 and 9 to choose the next stage, and
     * the continue action on the fixture screen copies it into opponentIndex.
     */
    public static byte roundNumber = 0;
    /**
     * 0 while no team is chosen. 1 means the team came from the left list, which holds the B flags
     * and leads to the B rosters. 2 means it came from the right list of A flags and A rosters.
     */
    public static byte teamMode = 0;
    /**
     * Menu entry 1, 2 or 3 chosen on the first screen, passed on to setMatch.
     */
    public static byte menuChoice = 0;

    /**
     * Seven names per group. buildOpponents drops the player's team from one of them, which leaves
     * exactly six opponent names.
     */
    public String[] teamNamesA = new String[]{"AUSTRALIA", "CANADA", "KENYA", "NEW ZEALAND", "PAKISTAN", "SRI LANKA", "ZIMBABWE"};
    public String[] teamNamesB = new String[]{"BANGLADESH", "ENGLAND", "INDIA", "IRELAND", "NETHERLAND", "SOUTH AFRICA", "WEST INDIES"};

    /**
     * Eleven names per team, indexed [team][player] in the same team order as the flags.
     * changeState(14) copies one row into each line-up list.
     */
    public static String[][] teamPlayersA = new String[][]{
        new String[]{"T KAN", "I KYES", "M SIDQUE", "S AMET", "S HUSAN(c)", "M RAJHIM(w)", "M MAMULAH",
            "M ISLAN", "M MORT", "S ILAM", "S SHU"},
        new String[]{"A STROSE(c)", "M PREAR(w)", "K PTERSON", "E MURGUN", "J TRUTE", "P KOLIWODE", "G SVAN", "S PROAD",
            "J ANDRSEN", "T BRISEN", "A SAHSAD"},
        new String[]{"V SHEWA", "S TENLKAR", "G GANHIR", "S RAIN", "Y SINGHA", "MS DANI(cw)", "Y PATAM", "H SNGH",
            "P KAMAR", "Z KAN", "A NERA"},
        new String[]{"W POTERFD(c)", "J MUUNEA", "N BRAEN(w)", "A WHETE", "K BRAIN", "A KUSHOACK", "A BOOTA", "VD MERVE",
            "N JONEAS", "T JOHNTEN", "N KHYN"},
        new String[]{"T CROWTHE(w)", "T DE GARATH", "E SVARSNI", "T CUPPER", "W PARESHE", "R BORIN(c)", "R DESHATE",
            "B LOTSE", "A RAAZA", "M BUKRI", "B KURUHER"},
        new String[]{"G SMITHA(c)", "H AMALA", "J KOLLIS", "AD VILERS(w)", "JP DMINE", "D MALLER", "L TOTSOPE", "M MARHEL",
            "J BUTHA", "W PERNAL", "D STEYN"},
        new String[]{"C GHAIL", "A BORETH", "S SANDRBAL", "R SHRAVAN", "D BERAVOO", "K POLORD", "C BHAGH(w)", "D SWAMME(c)",
            "S BUN", "K ROOSH", "R RHEMPHAL"}
    };

    public static String[][] teamPlayersB = new String[][]{
        new String[]{"S WETSAN", "D WERNER", "R PANTONG(c)", "MJ CLERK", "M HASEY", "B HADON(w)", "C WOTE",
            "B LEA", "N HARITS", "M JANSON", "D BALNGOR"},
        new String[]{"A BAHAAL(cw)", "S ANSERA", "R SEEMA", "H PHAATEL", "N KUMHAR", "B RAOH", "J DAVESEN", "H PAIDVAN",
            "P DASHAI", "K OSEINDE", "K CHOKAN"},
        new String[]{"S VADERS", "J KHAMENDE(c)", "A OBENDO", "D ABHUYA(w)", "S TIKALOW", "C ABHUYA", "T ODEYA", "S NHOSE",
            "N OTBHOE", "P OWNODA", "E ODENO"},
        new String[]{"B MCULAN(w)", "J HUV", "J RAIDAR", "M KUPTAIL", "S STAYRISH", "R TAILER", "J ORREM", "D VITORY(c)",
            "J FANCLIN", "N MCULAN", "K MILES"},
        new String[]{"K AKMEL(w)", "M HAFFICE", "Y GHONE", "M UL HUG", "U AKMEL", "U AMIN", "S AFREDY(c)", "A RASEQ",
            "S AJMALE", "S DONVIR", "U GAL"},
        new String[]{"U THURENKA", "TK DILSON", "K SAGARA(cw)", "M JAYVRDAN", "C CUPKDRA", "T SAMERA", "A MATHES",
            "N KALSEKAR", "L BLINGA", "J MANDEES", "M MARLEDARAN"},
        new String[]{"B TAILER", "C EARWIN", "E CHIKBRA(c)", "T TAEPU", "B TYLOR", "P UTISHYA ", "C COVTRE(w)", "G CREAMAR",
            "R PRISE", "C MOFOO", "E RINSFARD"}
    };

    /**
     * Bat and bowl choices shown after a won toss, each built from two image paths.
     * placeTossButtons moves them into place.
     */
    private BowlBatSelector batButton;
    private BowlBatSelector bowlButton;
    /**
     * One picture per team of each group, drawn beside the flags on the toss screen and loaded as
     * files a0 to a6 and b0 to b6.
     */
    private static Image[] playerImagesA;
    private static Image[] playerImagesB;
    /**
     * dqBackground, qualBackground and wonBackground are not loaded by loadImages. They are loaded
     * only when state 15, states 16 to 18 or state 21 is entered.
     */
    private static Image groupBackground, weatherIcon, dqBackground, wonBackground, qualBackground, touchHint;
    public static Image boxImage, grayPlayersImage, coinImage, headsImage, tailsImage;
    public static Image quarterFinalImage, semiFinalImage, finalImage;
    /**
     * Six opponent names. buildOpponents fills opponentNamesB when teamMode is 2 and
     * opponentNamesA when teamMode is 1.
     */
    public String[] opponentNamesB = new String[6];
    public String[] opponentNamesA = new String[6];
    /**
     * Index 0 is the left list of B flags at x 40 and index 1 the right list of A flags at x 182,
     * as built in loadImages.
     */
    public ScrollList[] menuLists = new ScrollList[2];
    /**
     * Opponent flags in slots 0 to 5, in group order with the player's team left out. teamMode 1
     * fills the B array and teamMode 2 fills the A array.
     */
    public static Image[] opponentFlagsA;
    public static Image[] opponentFlagsB;
    public static Image[] bowlImagesA;
    public static Image[] bowlImagesB;
    /**
     * Line-ups for state 14. Index 1 is the player's team at x 40 and index 0 the opponent at x
     * 180. changeState(14) creates both and changeState(19) drops them.
     */
    public ScrollList[] playerLists = new ScrollList[2];
    /**
     * 0 for the left or first choice and 1 for the right or second choice. The left and right keys
     * set it, and it serves every two-choice screen: team lists, heads or tails, bat or bowl, and
     * line-ups.
     */
    private byte activePanel;
    /**
     * Highlighted row, 0 to 6, in the left and right team lists, kept in range by the up and down
     * keys.
     */
    private byte leftIndex, rightIndex;

    static {
        // The arrays are created once when the class loads, so releaseImages can clear their slots
        // and loadImages can refill them without allocating again.
        playerImagesA = new Image[7];
        playerImagesB = new Image[7];
        opponentFlagsA = new Image[7];
        opponentFlagsB = new Image[7];
        bowlImagesA = new Image[7];
        bowlImagesB = new Image[7];
    }

    /**
     * Images are not loaded here, so start must run before the first render.
     */
    public CricketGame2(MainView view) {
        this.view = view;
        initData();
    }

    /**
     * When teamMode is 1 or 2 after loadData, the instance opens on the fixture screen, and
     * buildOpponents rebuilds the opponent arrays and saves again. With teamMode 0 the static
     * screenState keeps whatever value it had.
     */
    private void initData() {
        MainView.midlet.loadData();
        if (teamMode == 1 || teamMode == 2) {
            changeState((byte) 12);
        }
    }

    /**
     * All image loads share one try block. A failed load skips every later image in the block and
     * leaves those fields null, while the method still goes on to build the buttons and lists.
     * Each team list receives seven flag buttons, which is the count the row keys assume.
     * buildOpponents runs last so the opponent flag arrays, which releaseImages clears, are filled
     * again for the current teamMode.
     */
    private void loadImages() {
        try {
            groupBackground = Image.createImage("/res/GroupAB.png");
            boxImage = Image.createImage("/res/box.png");
            coinImage = Image.createImage("/res/coin.png");
            headsImage = Image.createImage("/res/heads.png");
            tailsImage = Image.createImage("/res/tails.png");
            // Team index i selects file ai and file bi, so image order matches the name and roster
            // order.
            for (byte i = 0; i < 7; i++) {
                playerImagesA[i] = Image.createImage("/res/players/a" + i + ".png");
                playerImagesB[i] = Image.createImage("/res/players/b" + i + ".png");
            }
            weatherIcon = Image.createImage("/res/ico/weather.png");
            Image.createImage("/res/ico/game2.png");
            touchHint = Image.createImage("/res/touch.png");
            quarterFinalImage = Image.createImage("/res/ico/qf.jpg");
            semiFinalImage = Image.createImage("/res/ico/sf.jpg");
            finalImage = Image.createImage("/res/ico/f.jpg");
        } catch (Exception ex) {
        }
        BowlBatSelector bowlBatSelector = new BowlBatSelector(0, 0, "/res/menu/bowl00.png", "/res/menu/bat00.png");
        bowlBatSelector = new BowlBatSelector(0, 0, "/res/menu/bowl00.png", "/res/menu/bat00.png");
        bowlBatSelector = new BowlBatSelector(0, 0, "/res/menu/bowl00.png", "/res/menu/bat00.png");
        // Both selectors start at the origin, and placeTossButtons positions them when the toss
        // screen opens.
        this.batButton = new BowlBatSelector(0, 0, "/res/menu/bat0.png", "/res/menu/bat1.png");
        this.bowlButton = new BowlBatSelector(0, 0, "/res/menu/bowl0.png", "/res/menu/bowl1.png");
        this.menuLists[0] = new ScrollList(40, 105, 130, 160, 7, (byte) 0, this.view);
        this.menuLists[1] = new ScrollList(182, 110, 130, 158, 7, (byte) 0, this.view);
        // The left list gets the B flag buttons and the right list the A flag buttons. These are
        // the same MainView objects the fixture and other screens move and paint.
        for (byte i = 0; i < 7; i++) {
            this.menuLists[1].addItem(MainView.flagButtonsA[i]);
            this.menuLists[0].addItem(MainView.flagButtonsB[i]);
        }
        buildOpponents();
        setupMenuButtons();
    }

    /**
     * Drops the image references and the team list and toss button objects, ignoring any exception
     * in the process. start must run again before the team lists or the toss buttons are used,
     * since those fields are left null.
     */
    public final void releaseImages() {
        try {
            groupBackground = null;
            boxImage = null;
            coinImage = null;
            headsImage = null;
            tailsImage = null;
            for (byte i = 0; i < 7; i++) {
                playerImagesA[i] = null;
                playerImagesB[i] = null;
                bowlImagesA[i] = null;
                bowlImagesB[i] = null;
            }
            // The opponent flag arrays are cleared only for indices 0 to 5, which are the six
            // slots buildOpponents fills.
            for (byte i = 0; i < 6; i++) {
                opponentFlagsA[i] = null;
                opponentFlagsB[i] = null;
            }
            weatherIcon = null;
            touchHint = null;
            quarterFinalImage = null;
            semiFinalImage = null;
            finalImage = null;
            wonBackground = null;
            dqBackground = null;
            qualBackground = null;
            this.batButton = null;
            this.bowlButton = null;
            this.menuLists[0] = null;
            this.menuLists[1] = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Stacks the three shared menu buttons in one column at x 55, at y 100, 155 and 205.
     */
    private void setupMenuButtons() {
        MainView.menuButtonA.setPosition(55, 100);
        MainView.menuButtonB.setPosition(55, 155);
        MainView.menuButtonC.setPosition(55, 205);
    }

    /**
     * Clears tournament progress and toss state and returns to the menu screen. menuIndex,
     * activePanel, the list indices and the offsets keep their values, and in the shown code only
     * changeState(10) resets menuIndex.
     */
    public final void resetState() {
        teamMode = 0;
        qualifyWins = 0;
        quarterWon = 0;
        semiWon = 0;
        finalWon = 0;
        battingOrder = 0;
        roundNumber = 0;
        selectedIndex = 0;
        opponentIndex = 0;
        loading = false;
        menuChoice = 0;
        tossResult = 0;
        callChoice = 0;
        coinFlipping = false;
        tossDone = false;
        showResult = false;
        screenState = 10;
    }

    /**
     * Draws nothing. It keeps button highlights and panel offsets in step with input and, on the
     * fixture screen, moves to the next stage once one is complete.
     */
    public final void update() {
        switch (screenState) {
            case 10:
                // Only the highlight flags change here, and the shared buttons read them when they
                // are painted.
                MainView.menuButtonA.highlighted = this.menuIndex == 0 ? (byte) 1 : (byte) 0;
                MainView.menuButtonB.highlighted = this.menuIndex == 1 ? (byte) 1 : (byte) 0;
                if (this.menuIndex == 2) {
                    MainView.menuButtonC.highlighted = 1;
                    return;
                } else {
                    MainView.menuButtonC.highlighted = 0;
                    return;
                }
            case 11:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
                // Screens with two panels slide 100 pixels left while the right panel is active.
                updateOffset();
                return;
            case 12:
                updateOffset();
                // After six group matches at least four wins are needed for the quarter final
                if (roundNumber < 6) {

                } else if (roundNumber == 6) {
                    // At round 6 only, four or more wins opens the quarter final banner.
                    // showResult is set before changeState, so state 16 opens on the banner, and
                    // fewer than four wins ends the run in state 15. Every branch leaves state 12,
                    // so these checks run once per visit, and below round 6 the screen simply
                    // waits for input.
                    if (qualifyWins >= 4) {
                        showResult = true;
                        changeState((byte) 16);
                        System.out.println("1");
                        return;
                    }
                    changeState((byte) 15);

                } else if (roundNumber != 7 || quarterWon != 1) {
                    if (roundNumber == 8 && semiWon == 1) {
                        showResult = true;
                        changeState((byte) 18);
                        System.out.println("3");
                    } else if (roundNumber != 9 || finalWon != 1) {
                        changeState((byte) 15);
                    } else {
                        changeState((byte) 21);
                        System.out.println("WON");
                    }
                } else {
                    showResult = true;
                    changeState((byte) 17);
                    System.out.println("2");
                }

                return;
            case 15:
            case 19:
            case 20:
            case 21:
            default:
                return;
        }
    }

    /**
     * Draws the screen for screenState. Panel screens translate by offsetX and offsetY for their
     * content and translate back before they draw the back, continue and pause controls, so those
     * controls stay fixed on screen. Anchor 20 is Graphics.TOP | Graphics.LEFT, so every image
     * position is its top-left corner. Only state 11 breaks out of the switch; every other case
     * returns.
     */
    public final void render(Graphics g) {
        BowlBatSelector buttonToDraw;
        switch (screenState) {
            case 10:
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                MainView.menuButtonA.paint(g);
                MainView.menuButtonB.paint(g);
                MainView.menuButtonC.paint(g);
                g.drawImage(this.view.pauseImage, 1, 286, 20);
                return;
            case 11:
                g.translate(this.offsetX, this.offsetY);
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                g.drawImage(groupBackground, 0, 80, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(292, 155, 20, 115);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(556, 155, 20, 115);
                g.setClip(0, 0, 640, 360);
                // The lists are painted before their highlight flags are updated below, so a new
                // leftIndex or rightIndex shows on the next frame.
                this.menuLists[0].paint(g);
                g.setClip(0, 0, 640, 360);
                this.menuLists[1].paint(g);
                BowlBatSelector flagSelector;
                byte selectedState;
                // Only the highlighted flag of the active list gets highlighted = 1. All other flags
                // in that list are cleared on every paint.
                if (this.activePanel == 0) {
                    // The box around the active list starts a little outside it: the left list
                    // sits at (40, 105) and its box at (38, 101).
                    g.setColor(16733440);
                    g.drawRect(38, 101, 118, 168);
                    if (this.leftIndex == 0) {
                        flagSelector = (BowlBatSelector) this.menuLists[0].items[this.leftIndex];
                        selectedState = 1;
                    } else {
                        flagSelector = (BowlBatSelector) this.menuLists[0].items[0];
                        selectedState = 0;
                    }
                    flagSelector.highlighted = selectedState;
                    flagSelector = this.leftIndex == 1 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[1];
                    flagSelector.highlighted = this.leftIndex == 1 ? (byte) 1 : (byte) 0;
                    flagSelector = this.leftIndex == 2 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[2];
                    flagSelector.highlighted = this.leftIndex == 2 ? (byte) 1 : (byte) 0;
                    flagSelector = this.leftIndex == 3 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[3];
                    flagSelector.highlighted = this.leftIndex == 3 ? (byte) 1 : (byte) 0;
                    flagSelector = this.leftIndex == 4 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[4];
                    flagSelector.highlighted = this.leftIndex == 4 ? (byte) 1 : (byte) 0;
                    flagSelector = this.leftIndex == 5 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[5];
                    flagSelector.highlighted = this.leftIndex == 5 ? (byte) 1 : (byte) 0;
                    flagSelector = this.leftIndex == 6 ? (BowlBatSelector) this.menuLists[0].items[this.leftIndex] : (BowlBatSelector) this.menuLists[0].items[6];
                    flagSelector.highlighted = this.leftIndex == 6 ? (byte) 1 : (byte) 0;
                } else {
                    g.setColor(16733440);
                    g.setClip(0, 0, 640, 360);
                    g.drawRect(180, 107, 118, 168);
                    if (this.rightIndex == 0) {
                        flagSelector = (BowlBatSelector) this.menuLists[1].items[this.rightIndex];
                        selectedState = 1;
                    } else {
                        flagSelector = (BowlBatSelector) this.menuLists[1].items[0];
                        selectedState = 0;
                    }
                    flagSelector.highlighted = selectedState;
                    flagSelector = this.rightIndex == 1 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[1];
                    flagSelector.highlighted = this.rightIndex == 1 ? (byte) 1 : (byte) 0;
                    flagSelector = this.rightIndex == 2 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[2];
                    flagSelector.highlighted = this.rightIndex == 2 ? (byte) 1 : (byte) 0;
                    flagSelector = this.rightIndex == 3 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[3];
                    flagSelector.highlighted = this.rightIndex == 3 ? (byte) 1 : (byte) 0;
                    flagSelector = this.rightIndex == 4 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[4];
                    flagSelector.highlighted = this.rightIndex == 4 ? (byte) 1 : (byte) 0;
                    flagSelector = this.rightIndex == 5 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[5];
                    flagSelector.highlighted = this.rightIndex == 5 ? (byte) 1 : (byte) 0;
                    flagSelector = this.rightIndex == 6 ? (BowlBatSelector) this.menuLists[1].items[this.rightIndex] : (BowlBatSelector) this.menuLists[1].items[6];
                    flagSelector.highlighted = this.rightIndex == 6 ? (byte) 1 : (byte) 0;
                }
                g.translate(-this.offsetX, -this.offsetY);
                // Back is painted after the translation is undone, so it stays at the screen
                // position (6, 280) that changeState(11) gave it.
                buttonToDraw = MainView.backButton;
                break;
            case 12:
                g.translate(this.offsetX, this.offsetY);

                g.drawImage(MainView.helpBackground, 0, 0, 20);
                g.drawImage(boxImage, 32, 73, 20);
                if (teamMode == 1) {
                    // This button is the same object the left team list holds. Its highlight is
                    // cleared and it is moved before painting, so it appears at (120, 75) here.
                    MainView.flagButtonsB[selectedIndex].highlighted = 0;
                    MainView.flagButtonsB[selectedIndex].setPosition(120, 75);
                    MainView.flagButtonsB[selectedIndex].paint(g);
                    // Opponents 0 to 2 go down the left column at x 45, y 120 + 40k, which gives
                    // 120, 160 and 200. Opponents 3 to 5 go down the right column at x 180, y 40k
                    // + 1, which gives 121, 161 and 201, so the rows line up within one pixel.
                    for (byte index = 0; index < 6; index++) {
                        if (index < 3) {
                            if (index == roundNumber) {
                                g.drawImage(opponentFlagsB[index], 45, (index * 40) + 120, 20);
                            } else {
                                g.drawImage(opponentFlagsB[index], 45, (index * 40) + 120, 20);
                            }
                        } else {
                            if (index == roundNumber) {
                            } else {
                            }
                            g.drawImage(opponentFlagsB[index], 180, (index * 40) + 1, 20);
                        }
                    }
                }

                if (teamMode == 2) {
                    MainView.flagButtonsA[selectedIndex].highlighted = 0;
                    MainView.flagButtonsA[selectedIndex].setPosition(120, 75);
                    MainView.flagButtonsA[selectedIndex].paint(g);
                    for (byte index = 0; index < 6; index++) {
                        if (index < 3) {
                            if (index == roundNumber) {
                                g.drawImage(opponentFlagsA[index], 45, (index * 40) + 120, 20);
                            } else {
                                g.drawImage(opponentFlagsA[index], 45, (index * 40) + 120, 20);
                            }
                        } else {
                            if (index == roundNumber) {
                            } else {
                            }
                            g.drawImage(opponentFlagsA[index], 180, (index * 40) + 1, 20);
                        }
                    }
                }
                g.translate(-this.offsetX, -this.offsetY);
                // Continue and pause are drawn untranslated, so they do not slide with the panels.
                MainView.continueButton.paint(g);
                g.drawImage(this.view.pauseImage, 1, 286, 20);
                return;
            case 13:
                g.translate(this.offsetX, this.offsetY);
                g.drawImage(MainView.helpBackground, 0, 0, 20);

                if (quarterWon != 1 && semiWon != 1) {
                    // opponentIndex counts the other teams of the group, so it skips the player's own team
                    if (teamMode == 1) {
                        // For example, with selectedIndex 2 and opponentIndex 2 the opponent is
                        // team 3, so its picture is playerImagesB[3], while opponentFlagsB[2]
                        // already holds team 3's flag.
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(playerImagesB[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesB[opponentIndex + 1], 250, 120, 20);
                        } else {
                            g.drawImage(playerImagesB[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesB[opponentIndex], 250, 120, 20);
                        }
                        g.drawImage(MainView.flagImagesB[selectedIndex], 22, 90, 20);
                        // opponentFlagsB holds only the six opponent flags, in the order built by
                        // buildOpponents. It is indexed by opponentIndex directly, without the +1
                        // shift.
                        g.drawImage(opponentFlagsB[opponentIndex], 182, 90, 20);
                    }

                    if (teamMode == 2) {
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(playerImagesA[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesA[opponentIndex + 1], 250, 120, 20);
                        } else {
                            g.drawImage(playerImagesA[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesA[opponentIndex], 250, 120, 20);
                        }
                        g.drawImage(MainView.flagImagesA[selectedIndex], 22, 90, 20);
                        g.drawImage(opponentFlagsA[opponentIndex], 182, 90, 20);
                    }
                } else {
                    // In knockout rounds the opponent is a team of the other group, so
                    // opponentIndex indexes that group's pictures and flags with no shift.
                    if (teamMode == 1) {
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(playerImagesB[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesA[opponentIndex], 250, 120, 20);
                        } else {
                            g.drawImage(playerImagesB[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesA[opponentIndex], 250, 120, 20);
                        }
                        g.drawImage(MainView.flagImagesB[selectedIndex], 22, 90, 20);
                        g.drawImage(MainView.flagImagesA[opponentIndex], 182, 90, 20);
                    }

                    if (teamMode == 2) {
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(playerImagesA[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesB[opponentIndex], 250, 120, 20);
                        } else {
                            g.drawImage(playerImagesA[selectedIndex], 34, 120, 20);
                            g.drawImage(playerImagesB[opponentIndex], 250, 120, 20);
                        }
                        g.drawImage(MainView.flagImagesA[selectedIndex], 22, 90, 20);
                        g.drawImage(MainView.flagImagesB[opponentIndex], 182, 90, 20);
                    }
                }
                g.drawImage(weatherIcon, 210, 260, 20);

                // The toss phase is chosen by tossDone, coinFlipping and whether tossResult equals
                // callChoice. A lost toss shows the message and, further down, the continue
                // button. A won toss shows bat and bowl. Before the flip the screen shows heads
                // and tails with a box around the side under activePanel.
                if (tossDone && tossResult != callChoice) {
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("OPPONENT   DECIDED   TO   BAT", g, 75, 205, 320, 20);
                    TextRenderer.drawText("YOU LOST THE TOSS!", g, 103, 170, 320, 20);
                }
                if (tossDone && tossResult == callChoice) {
                    this.batButton.paint(g);
                    this.bowlButton.paint(g);
                    // The highlights are set after the buttons are painted, so a panel change
                    // shows on the next frame.
                    this.batButton.highlighted = this.activePanel == 0 ? (byte) 1 : (byte) 0;
                    this.bowlButton.highlighted = this.activePanel == 1 ? (byte) 1 : (byte) 0;
                    this.view.drawWrappedText("BAT", g, 95, 186, 1, 640, 0);
                    this.view.drawWrappedText("BOWL", g, 188, 185, 1, 640, 0);
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("YOU WON THE TOSS.", g, 102, 150, 640, 20);
                }
                if (!tossDone && !coinFlipping) {
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("CHOOSE COIN SIDE", g, 110, 130, 320, 20);
                    g.drawImage(headsImage, 100, 190, 20);
                    g.drawImage(tailsImage, 190, 190, 20);

                    g.setColor(16733440);
                    if (this.activePanel == 0) {
                        // The box sits 2 pixels up and left of the chosen picture's top-left
                        // corner: heads is at (100, 190) and tails at (190, 190).
                        g.drawRect(98, 188, 41, 41);
                    } else {
                        g.drawRect(188, 188, 41, 41);
                    }
                }
                // The flip advances inside render, one step per drawn frame, so it only progresses
                // while state 13 is drawn. coinY rises by one on frames 1 to 24, from 181 to 204,
                // and falls by one on frames 25 to 50. At frame 50 every counter returns to its
                // start value and tossDone is set.
                if (coinFlipping) {
                    // The index runs 0 to 6 and wraps. Halved, it gives sprite frames 0, 0, 1, 1,
                    // 2, 2, 3.
                    coinFrameIndex = coinFrameIndex == 6 ? (byte) 0 : (byte) (coinFrameIndex + 1);
                    coinFrame++;
                    if (coinFrame < 25) {
                        this.coinY++;
                    } else {
                        this.coinY--;
                    }
                    if (coinFrame == 50) {
                        coinFrame = coinFrameIndex = 0;
                        this.coinY = 180;
                        coinFlipping = false;
                        tossDone = true;
                    }

                    // The vertical position is 190 plus (50 × lookupSine(coinY)) >> 12. The
                    // multiplication binds tighter than the shift, and the parentheses keep the
                    // addition outside the shift.
                    drawSpriteFrame(coinImage, coinFrameIndex / 2, g, 160, 190 + (50 * this.view.lookupSine(this.coinY) >> 12), 41, 39);
                }
                g.translate(-this.offsetX, -this.offsetY);
                // Pause shows only before the flip starts, and continue only after a lost toss. A
                // won toss ends through the bat or bowl choice instead.
                if (!tossDone && !coinFlipping) {
                    g.drawImage(this.view.pauseImage, 1, 286, 20);
                }
                if (tossDone && tossResult != callChoice) {
                    MainView.continueButton.paint(g);
                    return;
                }
                return;
            case 14:
                g.translate(this.offsetX, this.offsetY);
                g.setClip(0, 0, 640, 360);

                g.drawImage(MainView.helpBackground, 0, 0, 20);

                // In knockout rounds the opponent flag comes from the other group's array. In group
                // rounds it comes from the six-entry opponent array.
                if (quarterWon == 1 || semiWon == 1) {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesB[selectedIndex], 32, 85, 20);
                        g.drawImage(MainView.flagImagesA[opponentIndex], 182, 85, 20);
                    }

                    if (teamMode == 2) {
                        g.drawImage(MainView.flagImagesA[selectedIndex], 32, 85, 20);
                        g.drawImage(MainView.flagImagesB[opponentIndex], 182, 85, 20);
                    }
                } else {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesB[selectedIndex], 32, 85, 20);
                        g.drawImage(opponentFlagsB[opponentIndex], 182, 85, 20);
                    }

                    if (teamMode == 2) {
                        g.drawImage(MainView.flagImagesA[selectedIndex], 32, 85, 20);
                        g.drawImage(opponentFlagsA[opponentIndex], 182, 85, 20);
                    }
                }
                // grayPlayersImage is loaded by changeState(14), so this screen needs that setup
                // to have run.
                g.drawImage(grayPlayersImage, 38, 124, 20);

                g.setClip(0, 0, 640, 360);
                g.drawImage(grayPlayersImage, 178, 124, 20);

                g.setClip(0, 0, 640, 360);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Each panel box is drawn over its gray backing image, at (38, 124) for the
                // player's list and at (178, 124) for the opponent's.
                this.playerLists[0].paint(g);
                this.playerLists[1].paint(g);
                g.setColor(16733440);
                if (this.activePanel == 0) {
                    g.drawRect(38, 124, 130, 128);
                } else {
                    g.setClip(0, 0, 640, 360);
                    g.drawRect(178, 124, 130, 128);
                }
                g.translate(-this.offsetX, -this.offsetY);
                MainView.continueButton.paint(g);
                return;
            case 15:
                g.setClip(0, 0, 640, 360);
                // dqBackground comes from changeState(15), and continue from here clears the saved
                // data and returns to view state 2.
                g.drawImage(dqBackground, 0, 0, 20);
                MainView.continueButton.paint(g);
                return;
            case 16:
                // While showResult is set, only the banner and touch hint are drawn, untranslated.
                // Once it is cleared the quarter final pairing follows. opponentIndex is 0 to 5
                // here from changeState(16), so it indexes the six-entry opponent flags.
                if (showResult) {
                    g.drawImage(qualBackground, 0, 0, 20);
                    g.drawImage(touchHint, 0, 270, 20);
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("YOU ARE NOW QUALIFIED \nTO PLAY QUARTER FINAL !", g, 40, 170, 640, 20);
                    return;
                }
                g.translate(this.offsetX, this.offsetY);
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                g.drawImage(quarterFinalImage, 20, 107, 20);
                if (teamMode == 1) {
                    g.drawImage(MainView.flagImagesB[selectedIndex], 28, 154, 20);
                    g.drawImage(opponentFlagsB[opponentIndex], 185, 154, 20);
                } else {
                    g.drawImage(MainView.flagImagesA[selectedIndex], 28, 154, 20);
                    g.drawImage(opponentFlagsA[opponentIndex], 185, 154, 20);
                }
                TextRenderer.drawText("VS", g, 158, 155, 640, 20);
                g.translate(-this.offsetX, -this.offsetY);

                g.drawImage(this.view.pauseImage, 1, 286, 20);
                MainView.continueButton.paint(g);
                return;
            case 17:
                // Same pattern as state 16, but opponentIndex is 4 to 6 and indexes the other
                // group's seven flags directly.
                if (showResult) {
                    g.drawImage(qualBackground, 0, 0, 20);
                    g.drawImage(touchHint, 0, 270, 20);
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("BEST OF LUCK \n FOR THE SEMI FINAL !", g, 40, 170, 640, 20);
                    return;
                }
                g.translate(this.offsetX, this.offsetY);
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                g.drawImage(semiFinalImage, 40, 107, 20);
                if (teamMode == 1) {
                    g.drawImage(MainView.flagImagesB[selectedIndex], 28, 154, 20);
                    g.drawImage(MainView.flagImagesA[opponentIndex], 185, 154, 20);
                } else {
                    g.drawImage(MainView.flagImagesA[selectedIndex], 28, 154, 20);
                    g.drawImage(MainView.flagImagesB[opponentIndex], 185, 154, 20);
                }
                TextRenderer.drawText("VS", g, 158, 155, 640, 20);
                g.translate(-this.offsetX, -this.offsetY);
                g.setClip(0, 0, 640, 360);
                g.drawImage(this.view.pauseImage, 1, 286, 20);
                MainView.continueButton.paint(g);
                return;
            case 18:
                // Final banner and pairing, where opponentIndex is 0 to 3 and indexes the other
                // group's flags directly.
                if (showResult) {
                    g.drawImage(qualBackground, 0, 0, 20);
                    g.drawImage(touchHint, 0, 270, 20);
                    g.setFont(TextRenderer.font);
                    g.setColor(0);
                    TextRenderer.drawText("GO PLAY FOR \nCHAMPIONSHIP NOW !", g, 40, 170, 640, 20);
                    return;
                }
                g.translate(this.offsetX, this.offsetY);
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                g.drawImage(finalImage, 80, 107, 20);
                if (teamMode == 1) {
                    g.drawImage(MainView.flagImagesB[selectedIndex], 28, 154, 20);
                    g.drawImage(MainView.flagImagesA[opponentIndex], 185, 154, 20);
                } else {
                    g.drawImage(MainView.flagImagesA[selectedIndex], 28, 154, 20);
                    g.drawImage(MainView.flagImagesB[opponentIndex], 185, 154, 20);
                }
                TextRenderer.drawText("VS", g, 158, 155, 640, 20);
                g.translate(-this.offsetX, -this.offsetY);
                g.setClip(0, 0, 640, 360);
                g.drawImage(this.view.pauseImage, 1, 286, 20);
                MainView.continueButton.paint(g);
                return;
            case 19:
                // The versus screen is drawn untranslated. Group matches shift the seven-entry
                // flag index around selectedIndex: for example, selectedIndex 0 with opponentIndex
                // 0 draws team 1's flag.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(MainView.helpBackground, 0, 0, 20);
                TextRenderer.drawText("VS", g, 130, 165, 640, 20);

                if (quarterWon != 1 && semiWon != 1) {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesB[selectedIndex], 80, 120, 20);
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(MainView.flagImagesB[opponentIndex + 1], 80, 200, 20);
                        } else {
                            g.drawImage(MainView.flagImagesB[opponentIndex], 80, 200, 20);
                        }
                    }

                    if (teamMode == 2) {
                        g.drawImage(MainView.flagImagesA[selectedIndex], 80, 120, 20);
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(MainView.flagImagesA[opponentIndex + 1], 80, 200, 20);
                        } else {
                            g.drawImage(MainView.flagImagesA[opponentIndex], 80, 200, 20);
                        }
                    }
                } else {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesB[selectedIndex], 80, 120, 20);
                        g.drawImage(MainView.flagImagesA[opponentIndex], 80, 160, 20);
                    } else {
                        g.drawImage(MainView.flagImagesA[selectedIndex], 80, 80, 20);
                        g.drawImage(MainView.flagImagesB[opponentIndex], 80, 200, 20);
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                // Once a continue key or press sets loading, this text replaces the button.
                if (loading) {
                    this.view.drawWrappedText("LOADING . . . . .", g, 150, 280, 1, 640, 0);
                } else {
                    MainView.continueButton.paint(g);
                }
                return;
            case 20:
                g.setClip(0, 0, screenWidth, screenHeight);
                // Fills the whole 640 by 360 screen before the target picture, then shows the
                // opponent's flag and CricketGame.oppScore followed by RUNS.
                g.setColor(16777215);
                g.fillRect(0, 0, 640, 360);
                g.drawImage(MainView.targetImage, 0, 0, 20);

                if (quarterWon != 1 && semiWon != 1) {
                    if (teamMode == 1) {
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(MainView.flagImagesB[opponentIndex + 1], 20, 115, 20);
                        } else {
                            g.drawImage(MainView.flagImagesB[opponentIndex], 20, 115, 20);
                        }
                    }

                    if (teamMode == 2) {
                        if (opponentIndex >= selectedIndex) {
                            g.drawImage(MainView.flagImagesA[opponentIndex + 1], 20, 115, 20);
                        } else {
                            g.drawImage(MainView.flagImagesA[opponentIndex], 20, 115, 20);
                        }
                    }

                    this.view.drawWrappedText(Integer.toString(CricketGame.oppScore) + "   RUNS", g, 95, 200, 0, 640, 0);

                } else {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesA[opponentIndex], 20, 115, 20);
                    } else {
                        g.drawImage(MainView.flagImagesB[opponentIndex], 20, 115, 20);
                    }
                    this.view.drawWrappedText(Integer.toString(CricketGame.oppScore) + "   RUNS", g, 95, 200, 0, 640, 0);
                }
                MainView.continueButton.paint(g);
                return;
            // wonBackground comes from changeState(21). The player's flag is drawn at (78, 150)
            // from the group array that teamMode selects.
            case 21:
                g.setClip(0, 0, 640, 360);
                g.drawImage(wonBackground, 0, 0, 20);

                if (quarterWon != 1 && semiWon != 1) {
                    if (teamMode == 1) {
                        g.drawImage(MainView.flagImagesB[selectedIndex], 78, 150, 20);
                    } else {
                        g.drawImage(MainView.flagImagesA[selectedIndex], 78, 150, 20);
                    }
                } else if (teamMode == 1) {
                    g.drawImage(MainView.flagImagesB[selectedIndex], 78, 150, 20);
                } else {
                    g.drawImage(MainView.flagImagesA[selectedIndex], 78, 150, 20);
                }
                MainView.continueButton.paint(g);
                return;
            default:
                return;
        }
        // Reached only from state 11, whose break leaves buttonToDraw set to the back button.
        buttonToDraw.paint(g);
    }

    /**
     * Loads the view's shared images, then this class's own images, buttons and lists, and
     * rebuilds the opponent arrays. It must run before the first render and again after
     * releaseImages.
     */
    public final void start() {
        this.view.loadImages();
        loadImages();
        loading = false;
        MainView.continueButton.setPosition(150, 290);
    }

    /**
     * Called by update on each panel screen. There is no animation, so the slide happens in one
     * step.
     */
    private void updateOffset() {
        this.offsetX = this.activePanel == 1 ? -100 : 0;
    }

    // Opponents are the other six teams of the chosen group
    private void buildOpponents() {
        // The six opponents are the seven group teams minus selectedIndex, kept in their original
        // order. Position k of opponentNamesX and opponentFlagsX therefore equals team k, or team
        // k + 1 once k reaches selectedIndex.
        Vector names = new Vector();
        Vector images = new Vector();
        byte k;
        // teamMode 2 fills opponentNamesB from teamNamesB and opponentFlagsA from flagImagesA.
        // teamMode 1 fills opponentNamesA from teamNamesA and opponentFlagsB from flagImagesB.
        // With teamMode 0 neither block runs and only the save below happens.
        if (teamMode == 2) {
            System.out.println("STAE GRP" + teamMode);
            // The names vector ends with six entries. The flag loop needs at least six flags other
            // than selectedIndex, or elementAt throws ArrayIndexOutOfBoundsException.
            for (k = 0; k < teamNamesB.length; k++) {
                if (k != selectedIndex) {
                    names.addElement(teamNamesB[k]);
                }
            }
            for (k = 0; k < 6; k++) {
                this.opponentNamesB[k] = names.elementAt(k).toString();
            }
            for (k = 0; k < MainView.flagImagesA.length; k++) {
                if (k != selectedIndex) {
                    images.addElement(MainView.flagImagesA[k]);
                }
            }
            for (k = 0; k < 6; k++) {
                opponentFlagsA[k] = (Image) images.elementAt(k);
            }
        }
        if (teamMode == 1) {
            System.out.println("STAE GRP" + teamMode);
            for (k = 0; k < teamNamesA.length; k++) {
                if (k != selectedIndex) {
                    names.addElement(teamNamesA[k]);
                }
            }
            for (k = 0; k < 6; k++) {
                this.opponentNamesA[k] = names.elementAt(k).toString();
            }
            for (k = 0; k < MainView.flagImagesB.length; k++) {
                if (k != selectedIndex) {
                    images.addElement(MainView.flagImagesB[k]);
                }
            }
            for (k = 0; k < 6; k++) {
                opponentFlagsB[k] = (Image) images.elementAt(k);
            }
        }
        // The record store is deleted and written again on every call, including the call made
        // from loadImages.
        MainView.midlet.deleteRecStore();
        MainView.midlet.saveData();
    }

    /**
     * Puts the bat button at (80, 180) and the bowl button at (165, 180), next to the BAT and BOWL
     * labels that render draws near x 95 and x 188.
     */
    private void placeTossButtons() {
        this.batButton.setPosition(80, 180);
        this.bowlButton.setPosition(165, 180);
        this.animTick++;
    }

    /**
     * Prepares screen s and enters it. Values outside 10 to 21 change nothing. Most branches
     * assign screenState after their setup, so a failure in the state 14 setup leaves the current
     * screen in place.
     */
    private void changeState(byte s) {
        if (s == 10) {
            this.menuIndex = 0;
            // menuIndex is reset so the menu opens on its first entry.
            screenState = 10;
        } else if (s == 11) {
            MainView.backButton.setPosition(6, 280);
            screenState = 11;
        } else if (s == 12) {
            // The opponents are rebuilt and saved on every entry, because teamMode or
            // selectedIndex may have just been set by the team lists.
            buildOpponents();
            screenState = 12;
        } else if (s == 13) {
            MainView.continueButton.setPosition(150, 290);
            // tossDone is cleared so every match, group or knockout, opens on the side choice.
            tossDone = false;
            placeTossButtons();
            screenState = 13;
        } else if (s == 14) {
            try {
                int i;
                grayPlayersImage = Image.createImage("/res/players_graybx.png");
                this.playerLists[1] = new ScrollList(40, 125, 135, 120, 11, (byte) 0, this.view);
                this.playerLists[0] = new ScrollList(180, 125, 135, 120, 11, (byte) 0, this.view);
                MainView.continueButton.setPosition(150, 290);
                // Group path: the opponent row is opponentIndex, or opponentIndex + 1 once it
                // reaches selectedIndex, so teamMode 1, selectedIndex 4 and opponentIndex 5 give
                // teamPlayersB[6]. Knockout path: the row is opponentIndex of the other group.
                // Every name gets -/ appended.
                if (quarterWon != 1 && semiWon != 1) {
                    if (teamMode == 1) {
                        if (opponentIndex >= selectedIndex) {
                            for (i = 0; i < 11; i++) {
                                this.playerLists[0].addItem(teamPlayersB[opponentIndex + 1][i] + "-/");
                            }
                        } else {
                            for (i = 0; i < 11; i++) {
                                this.playerLists[0].addItem(teamPlayersB[opponentIndex][i] + "-/");
                            }
                        }
                        for (i = 0; i < 11; i++) {
                            this.playerLists[1].addItem(teamPlayersB[selectedIndex][i] + "-/");
                        }
                    }
                    if (teamMode == 2) {
                        if (opponentIndex >= selectedIndex) {
                            for (i = 0; i < 11; i++) {
                                this.playerLists[0].addItem(teamPlayersA[opponentIndex + 1][i] + "-/");
                            }
                        } else {
                            for (i = 0; i < 11; i++) {
                                this.playerLists[0].addItem(teamPlayersA[opponentIndex][i] + "-/");
                            }
                        }
                        for (i = 0; i < 11; i++) {
                            this.playerLists[1].addItem(teamPlayersA[selectedIndex][i] + "-/");
                        }
                    }
                } else {

                    if (teamMode == 1) {
                        for (i = 0; i < 11; i++) {
                            this.playerLists[0].addItem(teamPlayersA[opponentIndex][i] + "-/");
                            this.playerLists[1].addItem(teamPlayersB[selectedIndex][i] + "-/");
                        }
                    }

                    if (teamMode == 2) {
                        for (i = 0; i < 11; i++) {
                            this.playerLists[0].addItem(teamPlayersB[opponentIndex][i] + "-/");
                            this.playerLists[1].addItem(teamPlayersA[selectedIndex][i] + "-/");
                        }
                    }
                }

                // Set only after both lists are filled. If the gray image fails to load, the
                // exception is swallowed and the toss screen stays.
                screenState = 14;
            } catch (Exception e) {
                e.toString();
            }
        } else if (s == 15) {
            // resetState sets screenState to 10, so state 15 has to be assigned after it, at the
            // end of this branch.
            MainView.midlet.deleteRecStore();
            resetState();
            try {
                dqBackground = Image.createImage("/res/dq.jpg");
            } catch (Exception e2) {
            }
            MainView.continueButton.setPosition(150, 290);
            screenState = 15;
        } else if (s == 16) {
            // 0 to 5, a slot of the six-entry opponent arrays, which the state 16 pairing and the
            // group path of the toss screen use.
            opponentIndex = (byte) randomInRange(0, 5);
            try {
                qualBackground = Image.createImage("/res/qual.jpg");
            } catch (Exception e3) {
            }
            MainView.continueButton.setPosition(150, 290);
            screenState = 16;
        } else if (s == 17) {
            // 4 to 6 here and 0 to 3 for the final, both valid indices into the other group's
            // seven flags and rosters.
            opponentIndex = (byte) randomInRange(4, 6);
            try {
                qualBackground = Image.createImage("/res/qual.jpg");
            } catch (Exception e4) {
            }
            MainView.continueButton.setPosition(150, 290);
            screenState = 17;
        } else if (s == 18) {
            opponentIndex = (byte) randomInRange(0, 3);
            try {
                qualBackground = Image.createImage("/res/qual.jpg");
            } catch (Exception e5) {
            }
            MainView.continueButton.setPosition(150, 290);
            screenState = 18;
        } else if (s == 19) {
            // The line-up lists are dropped here and are built again only by changeState(14).
            this.playerLists[0] = null;
            this.playerLists[1] = null;
            screenState = 19;
        } else if (s == 20) {
            screenState = 20;
        } else if (s == 21) {
            try {
                wonBackground = Image.createImage("/res/won.jpg");
            } catch (Exception e6) {
            }
            screenState = 21;
        }
    }

    /**
     * Handles one key code. The up, down, left and right groups only change selection state and
     * then fall through to the checks below. The back and select groups end the method once they
     * match. Codes 7 and 35 skip both of those and reach the chain at the bottom, which does what
     * the continue button does on each screen.
     */
    public final void onKeyPressed(int i) {
        if (i == 50 || i == 1) {
            switch (screenState) {
                case 10:
                    if (this.menuIndex > 0) {
                        this.menuIndex--;
                    }
                    break;
                case 11:
                    if (this.activePanel == 0) {
                        if (this.leftIndex > 0) {
                            this.leftIndex--;
                        }
                        // thumbY moves by 50 and is lowered only while above 105, and the items
                        // move 50 the other way. For example, 155 becomes 105 and a second press
                        // leaves it at 105.
                        if (this.menuLists[0].thumbY > 105) {
                            this.menuLists[0].thumbY -= 50;
                            this.menuLists[0].moveItemsY(50);
                        }
                        break;
                    }

                    if (this.rightIndex > 0) {
                        this.rightIndex--;
                    }
                    if (this.menuLists[1].thumbY > 110) {
                        this.menuLists[1].thumbY -= 50;
                        this.menuLists[1].moveItemsY(50);
                    }
                    break;
                case 14:
                    // Panel 1 is the opponent list at x 180, which is playerLists[0], and panel 0
                    // scrolls the player's list, playerLists[1]. Here thumbY moves 100 per press
                    // while the items move 50, between 125 and 225.
                    if (this.activePanel == 1) {
                        if (this.playerLists[0].thumbY > 125) {
                            this.playerLists[0].thumbY -= 100;
                            this.playerLists[0].moveItemsY(50);
                        }
                        break;
                    }

                    if (this.playerLists[1].thumbY > 125) {
                        this.playerLists[1].thumbY -= 100;
                        this.playerLists[1].moveItemsY(50);
                    }
                    break;
                default:
                    break;
            }
        }
        // Code 56 moves the highlight down. Code 6, the left soft key, only goes back, below.
        if (i == 56) {
            switch (screenState) {
                case 10:
                    if (this.menuIndex < 2) {
                        this.menuIndex++;
                    }
                    break;
                case 11:
                    if (this.activePanel == 0) {
                        // leftIndex stops at 6, the last of the seven flags in each list.
                        if (this.leftIndex < 6) {
                            this.leftIndex++;
                        }
                        if (this.menuLists[0].thumbY < 155) {
                            this.menuLists[0].thumbY += 50;
                            this.menuLists[0].moveItemsY(-50);
                        }
                        break;
                    }

                    if (this.rightIndex < 6) {
                        this.rightIndex++;
                    }
                    if (this.menuLists[1].thumbY < 160) {
                        this.menuLists[1].thumbY += 50;
                        this.menuLists[1].moveItemsY(-50);
                    }
                    break;
                case 14:
                    if (this.activePanel == 1) {
                        if (this.playerLists[0].thumbY < 225) {
                            this.playerLists[0].thumbY += 100;
                            this.playerLists[0].moveItemsY(-50);
                        }
                        break;
                    }

                    if (this.playerLists[1].thumbY < 225) {
                        this.playerLists[1].thumbY += 100;
                        this.playerLists[1].moveItemsY(-50);
                    }
                    break;
                default:
                    break;
            }
        }
        // On the toss screen the same panel choice means heads or tails before the flip and bat or
        // bowl after a won toss.
        if (i == 52 || i == 4) {
            switch (screenState) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    this.activePanel = 0;
                    break;
                default:
                    break;
            }
        }
        if (i == 54 || i == 32) {
            switch (screenState) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                    this.activePanel = 1;
                    break;
                default:
                    break;
            }
        }
        if (i != 7 && i != 35) {
            // On the toss screen, back works only before the flip starts. It first sets
            // screenState to 12, so the fixture screen shows when this flow is entered again.
            if (i == 6 || i == 42) {
                switch (screenState) {
                    case 10:
                        this.view.setState(2);
                        return;
                    case 11:
                        changeState((byte) 10);
                        return;
                    case 12:
                        this.view.setState(2);
                        return;
                    case 13:
                        if (!tossDone && !coinFlipping) {
                            screenState = 12;
                            this.view.setState(2);
                            return;
                        }
                        return;
                    case 16:
                        this.view.setState(2);
                        return;
                    case 17:
                        this.view.setState(2);
                        return;
                    case 18:
                        this.view.setState(2);
                        return;
                    default:
                        return;
                }
            }
            // Only the select codes get past this point; every other remaining key ends the method
            // here.
            if (i != 53 && i != 8) {
                return;
            }
            switch (screenState) {
                // Entries 0, 1 and 2 map to menuChoice 1, 2 and 3, and all of them open the team
                // lists.
                case 10:
                    if (this.menuIndex == 0) {
                        menuChoice = 1;
                        changeState((byte) 11);
                    }
                    if (this.menuIndex == 1) {
                        menuChoice = 2;
                        changeState((byte) 11);
                    }
                    if (this.menuIndex == 2) {
                        menuChoice = 3;
                        changeState((byte) 11);
                        return;
                    }
                    return;
                case 11:
                    if (this.activePanel == 0) {
                        teamMode = 1;
                        selectedIndex = this.leftIndex;
                        changeState((byte) 12);
                    }
                    if (this.activePanel == 1) {
                        teamMode = 2;
                        selectedIndex = this.rightIndex;
                        changeState((byte) 12);
                        return;
                    }
                    return;
                case 13:
                    // A call records the side from activePanel, draws tossResult as 0 or 1 and
                    // starts the flip, which render then plays out.
                    if (!tossDone && !coinFlipping) {
                        if (this.activePanel == 0) {
                            System.out.println("HEADS");
                            callChoice = 0;
                            coinFlipping = true;
                            tossResult = randomInRange(0, 1);
                        }
                        if (this.activePanel == 1) {
                            System.out.println("TAILS");
                            callChoice = 1;
                            coinFlipping = true;
                            tossResult = randomInRange(0, 1);
                        }
                    }
                    // Only the winner of the toss may pick. The left panel picks batting
                    // (battingOrder 1) and the right panel picks bowling (battingOrder 2).
                    if (tossDone && tossResult == callChoice) {
                        if (this.activePanel == 0) {
                            battingOrder = 1;
                            this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 1);
                            changeState((byte) 14);
                        }
                        if (this.activePanel == 1) {
                            battingOrder = 2;
                            this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 2);
                            changeState((byte) 14);
                            return;
                        }
                        return;
                    }
                    return;
                // Select only dismisses the banner. The continue key or button then opens the
                // toss.
                case 16:
                case 17:
                case 18:
                    showResult = false;
                    return;
                default:
                    return;
            }
        } else if (screenState == 12) {
            opponentIndex = roundNumber;
            changeState((byte) 13);
        } else if (screenState == 13) {
            // After a lost toss the opponent bats. battingOrder 2 means the player bowls first.
            if (tossDone && tossResult != callChoice) {
                battingOrder = 2;
                this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 2);
                changeState((byte) 14);
            }
        } else if (screenState == 14) {
            changeState((byte) 19);
        } else if (screenState == 19) {
            // battingOrder 1 means the player bats first and goes straight into play (view state
            // 4). Outcome 2 first shows the target screen (state 20).
            loading = true;
            this.view.matchScreen.prepareMatch();
            if (battingOrder == 1) {
                this.view.setState(4);
            }
            if (battingOrder == 2) {
                changeState((byte) 20);
            }
        } else if (screenState == 15) {
            // Elimination and the title both clear the record store and all progress before
            // returning to view state 2.
            MainView.midlet.deleteRecStore();
            resetState();
            this.view.setState(2);
        } else if (screenState == 20) {
            this.view.setState(4);
        } else if (screenState == 21) {
            MainView.midlet.deleteRecStore();
            resetState();
            this.view.setState(2);
        } else if (screenState == 16) {
            changeState((byte) 13);
        } else if (screenState == 17) {
            changeState((byte) 13);
        } else if (screenState == 18) {
            changeState((byte) 13);
        }
    }

    /**
     * Passes press positions to buttons and starts list drags for the current screen.
     */
    public final void onPointerPressed(int x, int y) {
        switch (screenState) {
            case 10:
                MainView.menuButtonA.onPointerPressed(x, y);
                MainView.menuButtonB.onPointerPressed(x, y);
                MainView.menuButtonC.onPointerPressed(x, y);
                return;
            case 11:
                MainView.backButton.onPointerPressed(x, y);
                this.menuLists[0].beginDrag(x, y);
                this.menuLists[1].beginDrag(x, y);
                return;
            case 12:
                // The press fixes opponentIndex to roundNumber before the button sees it, the same
                // as the continue key does.
                opponentIndex = roundNumber;

                MainView.continueButton.onPointerPressed(x, y);
                return;
            case 13:
                MainView.continueButton.onPointerPressed(x, y);
                if (tossDone) {
                    // The bat and bowl press zones are screen rectangles with open edges, the same
                    // zones the release handler checks.
                    if (inRect(x, y, 221, 212, 126, 45)) {
                        this.batButton.onPointerPressed(x, y);
                    }
                    if (inRect(x, y, 350, 212, 112, 45)) {
                        this.bowlButton.onPointerPressed(x, y);
                        return;
                    }
                    return;
                }
                return;
            case 14:
                MainView.continueButton.onPointerPressed(x, y);
                this.playerLists[0].beginDrag(x, y);
                this.playerLists[1].beginDrag(x, y);
                return;
            case 15:
                MainView.continueButton.onPointerPressed(x, y);
                return;
            case 16:
                // inRect has strict bounds, so a press on row 0 or column 0 does not count.
                // Otherwise the banner clears first, and the same press already reaches the
                // continue button.
                if (inRect(x, y, 0, 0, 640, 360)) {
                    showResult = false;
                }
                if (!showResult) {
                    MainView.continueButton.onPointerPressed(x, y);
                    return;
                }
                return;
            case 17:
                if (inRect(x, y, 0, 0, 640, 360)) {
                    showResult = false;
                }
                if (!showResult) {
                    MainView.continueButton.onPointerPressed(x, y);
                    return;
                }
                return;
            case 18:
                if (inRect(x, y, 0, 0, 640, 360)) {
                    showResult = false;
                }
                if (!showResult) {
                    MainView.continueButton.onPointerPressed(x, y);
                    return;
                }
                return;
            case 19:
                // A press that hits continue sets loading, so the next frame shows the loading
                // text.
                if (MainView.continueButton.onPointerPressed(x, y)) {
                    loading = true;
                    return;
                }
                return;
            case 20:
                MainView.continueButton.onPointerPressed(x, y);
                return;
            case 21:
                MainView.continueButton.onPointerPressed(x, y);
                return;
            default:
                return;
        }
    }

    /**
     * Acts on the release position: buttons report hit here, and lists end the drag that
     * onPointerPressed began.
     */
    public final void onPointerReleased(int x, int y) {
        switch (screenState) {
            case 10:
                // A release on the menu screen's back button leaves for view state 2 before any
                // menu button is tested.
                if (this.view.menuScreen.backButton.contains(x, y)) {
                    this.view.setState(2);
                    return;
                }
                if (MainView.menuButtonA.hit(x, y)) {
                    menuChoice = 1;
                    changeState((byte) 11);
                }
                if (MainView.menuButtonB.hit(x, y)) {
                    menuChoice = 2;
                    changeState((byte) 11);
                }
                if (MainView.menuButtonC.hit(x, y)) {
                    menuChoice = 3;
                    changeState((byte) 11);
                    return;
                }
                return;
            case 11:
                if (MainView.backButton.hit(x, y)) {
                    changeState((byte) 10);
                }
                int indexClicked1 = this.menuLists[0].endDrag(x, y);
                int indexClicked2 = this.menuLists[1].endDrag(x, y);
                // A value of -1 from endDrag means no item was tapped. Any other value is the team
                // index within that list, and the list picks the group as the keys do: the left
                // list sets teamMode 1 and the right list teamMode 2.
                if (indexClicked1 > -1) {
                    teamMode = 1;
                    selectedIndex = (byte) indexClicked1;
                    changeState((byte) 12);
                }
                // When both lists report a tap, this branch runs last and its team choice stands.
                if (indexClicked2 > -1) {
                    teamMode = 2;
                    selectedIndex = (byte) indexClicked2;
                    changeState((byte) 12);
                }
                return;
            case 12:
                if (this.view.menuScreen.backButton.contains(x, y)) {
                    this.view.setState(2);
                    return;
                }
                if (MainView.continueButton.hit(x, y)) {
                    changeState((byte) 13);
                    return;
                }
                return;
            case 13:
                // The condition holds when the toss has not started, no flip is running and the
                // release lands on back. A release on back during the flip fails it and falls
                // through to the toss branches.
                if (!(tossDone || coinFlipping || !this.view.menuScreen.backButton.contains(x, y))) {
                    screenState = 12;
                    this.view.setState(2);
                    return;
                } else if (tossDone && tossResult == callChoice) {
                    // A bat or bowl choice needs both the fixed screen zone and the button's own
                    // hit test to pass.
                    if (inRect(x, y, 221, 212, 126, 45) && this.batButton.hit(x, y)) {
                        battingOrder = 1;
                        this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 1);
                        changeState((byte) 14);
                    }
                    if (inRect(x, y, 350, 212, 112, 45) && this.bowlButton.hit(x, y)) {
                        battingOrder = 2;
                        this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 2);
                        changeState((byte) 14);
                    }
                } else if (tossDone && tossResult != callChoice && MainView.continueButton.hit(x, y)) {
                    battingOrder = 2;
                    this.view.matchScreen.setMatch(selectedIndex, opponentIndex, teamMode, (byte) 0, menuChoice, false, (byte) 2);
                    changeState((byte) 14);
                }

                // Before the flip, the heads zone spans x 250 to 330 and the tails zone x 350 to
                // 430, both y 170 to 250, with the edges excluded.
                if (!tossDone && !coinFlipping) {
                    if (inRect(x, y, 250, 170, 80, 80)) {
                        System.out.println("HEADS");
                        callChoice = 0;
                        coinFlipping = true;
                        tossResult = randomInRange(0, 1);
                    }
                    if (inRect(x, y, 350, 170, 80, 80)) {
                        System.out.println("TAILS");
                        callChoice = 1;
                        coinFlipping = true;
                        tossResult = randomInRange(0, 1);
                        return;
                    }
                    return;
                }
                return;
            // Both lists end their drag before continue is tested, because changeState(19) sets
            // them to null.
            case 14:
                this.playerLists[0].endDrag(x, y);
                this.playerLists[1].endDrag(x, y);
                if (MainView.continueButton.hit(x, y)) {
                    changeState((byte) 19);
                    return;
                }
                return;
            case 15:
                if (MainView.continueButton.hit(x, y)) {
                    MainView.midlet.deleteRecStore();
                    resetState();
                    this.view.setState(2);
                    return;
                }
                return;
            // Continue opens the toss, and the back test then runs on the same release.
            case 16:
                if (MainView.continueButton.hit(x, y)) {
                    changeState((byte) 13);
                }
                if (this.view.menuScreen.backButton.contains(x, y)) {
                    this.view.setState(2);
                    return;
                }
                return;
            case 17:
                if (MainView.continueButton.hit(x, y)) {
                    changeState((byte) 13);
                }
                if (this.view.menuScreen.backButton.contains(x, y)) {
                    this.view.setState(2);
                    return;
                }
                return;
            case 18:
                if (MainView.continueButton.hit(x, y)) {
                    changeState((byte) 13);
                }
                if (this.view.menuScreen.backButton.contains(x, y)) {
                    this.view.setState(2);
                    return;
                }
                return;
            // This path does not set loading itself. The press handler already set it when the
            // press hit continue.
            case 19:
                if (MainView.continueButton.hit(x, y)) {
                    this.view.matchScreen.prepareMatch();
                    if (battingOrder == 1) {
                        this.view.setState(4);
                    }
                    if (battingOrder == 2) {
                        changeState((byte) 20);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                if (MainView.continueButton.hit(x, y)) {
                    this.view.setState(4);
                    return;
                }
                return;
            case 21:
                if (MainView.continueButton.hit(x, y)) {
                    MainView.midlet.deleteRecStore();
                    resetState();
                    this.view.setState(2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Both lists receive every drag position, just as both received the press.
     */
    public final void onPointerDragged(int x, int y) {
        switch (screenState) {
            case 11:
                this.menuLists[0].dragTo(x, y);
                this.menuLists[1].dragTo(x, y);
                return;
            case 14:
                this.playerLists[0].dragTo(x, y);
                this.playerLists[1].dragTo(x, y);
                return;
            default:
                return;
        }
    }

    /**
     * True only for points strictly inside, x < px < x + w and y < py < y + h. With x 221 and w
     * 126, px 221 and 347 are outside, while 222 to 346 are inside.
     */
    private static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return x < px && x + w > px && y < py && y + h > py;
    }

    /**
     * Returns an integer from min to max inclusive. nextDouble is below 1, so the span (max - min
     * + 1) times it truncates to 0 up to max - min. Worked example: min 4, max 6 and nextDouble
     * 0.7 give 3 × 0.7 = 2.1, truncated to 2, plus 4 is 6. The span is computed in long
     * arithmetic, and each call creates a new Random seeded from the current time in milliseconds.
     */
    private static int randomInRange(int min, int max) {
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());

        int rand = (int) ((long) (((long) max - min + 1L) * r.nextDouble()) + min);
        System.out.println("Generated : " + rand);
        return rand;
    }

    // Draws one frame of a horizontal sprite strip centred on the given point
    private static void drawSpriteFrame(Image image, int index, Graphics g, int centerX, int centerY, int frameWidth, int frameHeight) {
        try {
            // The clip is exactly one frame box centred on (centerX, centerY), so neighbouring
            // frames of the strip are cut off.
            g.setClip(centerX - (frameWidth / 2), centerY - (frameHeight / 2), frameWidth, frameHeight);
            // The strip is shifted left by index × frameWidth so that the wanted frame lands in
            // the clip box. With centre x 160, width 41 and index 2, the box starts at 160 - 20 =
            // 140 and the strip at 140 - 82 = 58.
            g.drawImage(image, (centerX - (frameWidth / 2)) - (index * frameWidth), centerY - (frameHeight / 2), 20);
            // The clip is reset to the full screen here, so callers need not restore it, and any
            // exception from the drawing is swallowed.
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception e) {
        }
    }
}
