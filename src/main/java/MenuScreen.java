/*
 * Runs the game's front-end menus as one state machine keyed by the screen field: a main list,
 * options, help, credits, a three-way match choice, two team-picking screens, a versus screen and
 * a result screen. Key presses, pointer presses, drags and releases each switch on screen. They
 * move a cursor or selection, or call changeScreen, which first does the set-up a target needs and
 * then stores the new screen id or runs that target's own action. paint draws what the current id
 * calls for, and updateHighlights brings the highlight flags and the slide offset into line with
 * the cursors. The two team picks, their sides and the match choice are kept in static fields and
 * handed to view.matchScreen.setMatch when the versus screen is confirmed. The constructor loads
 * every resource, and after releaseAll most fields are null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen ids used here: 2 main list, 3 options, 4 help, 5 credits, 7 match choice, 8 first team
 * pick, 9 second team pick, 11 versus, 12 result, 13 leaving the menus. Target 10 is passed to
 * changeScreen only to start the match, and each call with it is followed at once by a call with
 * 12.
 */
public final class MenuScreen {
    /**
     * Owner view; it supplies the sound and vibration flags and the back-button image, and holds
     * the match and tournament screens that this class drives.
     */
    public MainView view;
    /**
     * Index into MainView.flagButtonsA or flagButtonsB of the team picked first on screen 8;
     * teamSide tells which array. Being static, it outlives this instance.
     */
    private static byte selectedIndex;
    /**
     * Index of the team picked second on screen 9. It is already mapped from a position in the
     * shortened list back to a full array index.
     */
    private static byte pickedIndex;
    /**
     * Side of the first pick: 2 when it came from the left list (flagButtonsA), 1 when it came
     * from the right list (flagButtonsB), 0 until a pick is made.
     */
    private static byte teamSide = 0;
    /**
     * Side of the second pick, coded like teamSide: 2 for the left list and 1 for the right.
     */
    private static byte playerSide = 0;
    /**
     * Set to 1, 2 or 3 by the three buttons of screen 7 and passed on to setMatch.
     */
    private static byte matchStage = 0;

    /**
     * Single image shown in the help panel; it is added to a fresh panel each time help opens.
     */
    public static Image helpImage;
    /**
     * While true, the versus screen draws the loading text in place of the continue button;
     * returnToMainMenu clears it.
     */
    public boolean loading = false;
    /**
     * Shows the tournament-reset message on the options screen; cleared when that screen is left
     * by key or by the back button.
     */
    public boolean resetNotice = false;
    /**
     * Highlighted row on screens 2 (0 to 5), 3 (0 to 2) and 7 (0 to 2); the up and down keys clamp
     * it to these ranges.
     */
    private byte selection = 0;
    /**
     * Main-menu row stored when a row is activated, and restored on return to screen 2 so the
     * cursor comes back where it was.
     */
    private byte savedSelection;
    /**
     * Which team list takes the keys on screens 8 and 9: 0 for left, 1 for right. It also chooses
     * the slide offset.
     */
    private byte activeTeam;
    /**
     * Cursor into the left list, kept by the keys to 0 to 6, or to 0 to 5 on screen 9 when that
     * list lacks the first pick.
     */
    private byte leftCursor;
    /**
     * Cursor into the right list, with the same ranges as leftCursor.
     */
    private byte rightCursor;

    /**
     * Row markers for the options screen: slot 1 is drawn beside the selected row and slot 0
     * beside the others. Only the first two slots are filled.
     */
    private static Image[] toggleImages = new Image[4];

    /**
     * Main menu entries. They are added to mainList in this order, so each one's list position
     * equals the selection value that activates it.
     */
    public BowlBatSelector playButton;
    public BowlBatSelector tournamentButton;
    public BowlBatSelector optionsButton;
    public BowlBatSelector helpButton;
    public BowlBatSelector creditsButton;
    public BowlBatSelector quitButton;

    // id of the menu screen currently shown
    public int screen = 2;
    /**
     * Back button for screens 3, 4, 5 and 7, placed at (205, 286); screens 8, 9 and 11 use
     * MainView.backButton instead.
     */
    public BackButton backButton;
    public BackButton spareButton;
    public ScrollList mainList;
    /**
     * Scrolling panel for the help image; it is built anew on each entry to screen 4, so it is
     * null before the first visit.
     */
    public ScrollList helpPanel;

    /**
     * Left (flagButtonsA) and right (flagButtonsB) flag lists for screens 8 and 9; rebuilt on
     * entering either screen and emptied on entering 11.
     */
    public ScrollList[] teamLists = new ScrollList[2];
    /**
     * Offset applied to the whole team-picking screen; updateSlide sets slideX to -100 while the
     * right list is active and to 0 otherwise. slideY is only read in this class.
     */
    public int slideX, slideY;

    /**
     * Stores the view before loading resources, because the back button is built from
     * view.pauseImage.
     */
    public MenuScreen(MainView view) {
        this.view = view;
        loadResources();
    }

    /**
     * Builds every image, button and list the menus use. An IOException from any load skips the
     * rest of the block, so later fields stay null, and only the stack trace is printed. The main
     * list gets its buttons in selection order, and each team list gets all seven flag buttons of
     * its side from MainView.
     */
    public final void loadResources() {
        try {
            helpImage = Image.createImage("/res/help.png");
            playButton = new BowlBatSelector(0, 0, "/res/men/a1.png", "/res/men/a0.png");
            tournamentButton = new BowlBatSelector(0, 0, "/res/men/b1.png", "/res/men/b0.png");
            optionsButton = new BowlBatSelector(0, 0, "/res/men/c1.png", "/res/men/c0.png");
            helpButton = new BowlBatSelector(0, 0, "/res/men/d1.png", "/res/men/d0.png");
            creditsButton = new BowlBatSelector(0, 0, "/res/men/e1.png", "/res/men/e0.png");
            quitButton = new BowlBatSelector(0, 0, "/res/men/f1.png", "/res/men/f0.png");
            backButton = new BackButton(view.pauseImage, 205, 286);

            toggleImages[0] = Image.createImage("/res/menu/bowl00.png");
            toggleImages[1] = Image.createImage("/res/menu/bat00.png");

            teamLists[0] = new ScrollList(39, 60, 130, 195, 7, (byte) 0, this.view);
            teamLists[1] = new ScrollList(185, 80, 130, 195, 7, (byte) 0, this.view);
            mainList = new ScrollList(45, 140, 180, 160, 6, (byte) 0, this.view);
            mainList.addItem(playButton);
            mainList.addItem(tournamentButton);
            mainList.addItem(optionsButton);
            mainList.addItem(helpButton);
            mainList.addItem(creditsButton);
            mainList.addItem(quitButton);

            // Seven flags per side; both MainView arrays are read at indexes 0 to 6.
            for (byte i = 0; i < 7; i++) {
                teamLists[0].addItem(MainView.flagButtonsA[i]);
                teamLists[1].addItem(MainView.flagButtonsB[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the references to the menu's images, buttons and lists so they can be collected;
     * changeScreen runs it on the way to screen 13. Afterwards, any method that uses these fields
     * would meet null until loadResources runs again.
     */
    public final void releaseAll() {
        try {
            helpImage = null;
            playButton = null;
            tournamentButton = null;
            optionsButton = null;
            helpButton = null;
            creditsButton = null;
            quitButton = null;
            backButton = null;
            spareButton = null;
            toggleImages[0] = null;
            toggleImages[1] = null;
            teamLists[0] = null;
            teamLists[1] = null;
            mainList = null;
        } catch (Exception e) {
        }
    }

    /**
     * Same as releaseAll, except that backButton is kept.
     */
    public final void releaseGame() {
        try {
            helpImage = null;
            playButton = null;
            tournamentButton = null;
            optionsButton = null;
            helpButton = null;
            creditsButton = null;
            quitButton = null;
            spareButton = null;
            toggleImages[0] = null;
            toggleImages[1] = null;
            teamLists[0] = null;
            teamLists[1] = null;
            mainList = null;
        } catch (Exception e) {
        }
    }

    /**
     * Lays out the other five buttons from playButton's position, each 40 pixels below the one
     * before. Example: playButton at (x, y) gives tournament (x, y+40), options (x+5, y+80), and
     * help, credits and quit at x+30 with y+120, y+160 and y+200.
     */
    private void updateButtonPositions() {
        tournamentButton.setPosition(playButton.posX, playButton.posY + 40);
        optionsButton.setPosition(playButton.posX + 5, tournamentButton.posY + 40);
        helpButton.setPosition(playButton.posX + 30, optionsButton.posY + 40);
        creditsButton.setPosition(playButton.posX + 30, helpButton.posY + 40);
        quitButton.setPosition(playButton.posX + 30, creditsButton.posY + 40);
    }

    /**
     * Sets the highlight to 1 on only the entry at selection and to 0 on every other one. Screens
     * 8 and 9 leave the switch to reach updateSlide; every other screen returns without it.
     */
    public final void updateHighlights() {
        switch (screen) {
            case 2: {
                playButton.highlighted = (selection == 0) ? (byte) 1 : (byte) 0;
                tournamentButton.highlighted = (selection == 1) ? (byte) 1 : (byte) 0;
                optionsButton.highlighted = (selection == 2) ? (byte) 1 : (byte) 0;
                helpButton.highlighted = (selection == 3) ? (byte) 1 : (byte) 0;
                creditsButton.highlighted = (selection == 4) ? (byte) 1 : (byte) 0;
                quitButton.highlighted = (selection == 5) ? (byte) 1 : (byte) 0;
                return;
            }
            case 7: {
                MainView.menuButtonA.highlighted = (selection == 0) ? (byte) 1 : (byte) 0;
                MainView.menuButtonB.highlighted = (selection == 1) ? (byte) 1 : (byte) 0;
                MainView.menuButtonC.highlighted = (selection == 2) ? (byte) 1 : (byte) 0;
                return;
            }
            case 8: {
                break;
            }
            case 9: {
                break;
            }
            default: {
                return;
            }
        }

        updateSlide();
    }

    /**
     * Draws the current screen. The clip is reset to the full 640 by 360 area before later
     * drawing, so a clip left by an earlier call, such as the 640 by 320 clip set for the
     * right-team frame, does not cut that drawing off. Screens with no case here, 10 among them,
     * draw nothing.
     */
    public final void paint(Graphics g) {
        switch (screen) {
            case 2: {
                g.drawImage(MainView.scrollLine, 512, 160, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                mainList.paint(g);
                return;
            }
            case 3: {
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setFont(TextRenderer.font);
                g.setColor(0x000000);
                // Each row's marker shows whether it is selected, and its text follows the current
                // flag in view.
                g.drawImage(toggleImages[selection == 0 ? 1 : 0], 50, 90, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(view.soundEnabled ? "SOUND ON" : "SOUND OFF", g, 90, 100, 640, Graphics.TOP | Graphics.LEFT);
                g.drawImage(toggleImages[selection == 1 ? 1 : 0], 50, 135, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(view.vibrateEnabled ? "VIBRATION ON" : "VIBRATION OFF", g, 75, 145, 640, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                g.drawImage(toggleImages[selection == 2 ? 1 : 0], 50, 180, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText("RESET TOUR", g, 90, 190, 640, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                // resetNotice stays set until the options screen is left.
                if (resetNotice) {
                    TextRenderer.drawText("TOURNAMENT RESET!", g, 70, 70, 640, Graphics.TOP | Graphics.LEFT);
                }
                backButton.paint(g);
                return;
            }
            case 4: {
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                helpPanel.paint(g);
                backButton.paint(g);
                return;
            }
            case 5: {
                g.setFont(TextRenderer.font);
                g.setColor(0x000000);
                TextRenderer.drawText("VERSION 1.0\nDEVELOPED BY", g, 80, 125, 240, Graphics.TOP | Graphics.LEFT);
                backButton.paint(g);
                g.drawImage(MainView.logoImage, 120, 210, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            case 7: {
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                MainView.menuButtonA.paint(g);
                MainView.menuButtonB.paint(g);
                MainView.menuButtonC.paint(g);
                backButton.paint(g);
                return;
            }
            case 8: {
                // The whole team screen is shifted by the slide offset, so with the right list
                // active it is drawn 100 pixels further left. The shift is undone before the
                // shared back button is drawn, so that button stays put.
                g.translate(slideX, slideY);
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                g.setClip(0, 0, 640, 360);
                teamLists[0].paint(g);
                g.setClip(0, 0, 640, 360);
                teamLists[1].paint(g);

                BowlBatSelector b;

                byte highlight;
                // An orange frame marks the active list, and only that list's highlights are
                // refreshed from its cursor; the other list keeps whatever highlights it had.
                if (activeTeam == 0) {
                    g.setColor(0xff5500);
                    g.drawRect(38, 57, 118, 200);
                    ((BowlBatSelector) teamLists[0].items[0]).highlighted = ((leftCursor == 0) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[1]).highlighted = ((leftCursor == 1) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[2]).highlighted = ((leftCursor == 2) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[3]).highlighted = ((leftCursor == 3) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[4]).highlighted = ((leftCursor == 4) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[5]).highlighted = ((leftCursor == 5) ? (byte) 1 : (byte) 0);
                    // Slot 6 is handled apart from slots 0 to 5 but ends the same way: it is
                    // highlighted only when the cursor is on it.
                    if (leftCursor == 6) {
                        b = (BowlBatSelector) teamLists[0].items[leftCursor];
                        highlight = 1;
                    } else {
                        b = (BowlBatSelector) teamLists[0].items[6];
                        highlight = 0;
                    }
                } else {
                    g.setColor(0xff5500);
                    // This narrower clip lasts only until the reset after the highlights are set.
                    g.setClip(0, 0, 640, 320);
                    g.drawRect(184, 78, 118, 205);
                    ((BowlBatSelector) teamLists[1].items[0]).highlighted = ((rightCursor == 0) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[1]).highlighted = ((rightCursor == 1) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[2]).highlighted = ((rightCursor == 2) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[3]).highlighted = ((rightCursor == 3) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[4]).highlighted = ((rightCursor == 4) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[5]).highlighted = ((rightCursor == 5) ? (byte) 1 : (byte) 0);
                    if (rightCursor == 6) {
                        b = (BowlBatSelector) teamLists[1].items[rightCursor];
                        highlight = 1;
                    } else {
                        b = (BowlBatSelector) teamLists[1].items[6];
                        highlight = 0;
                    }
                }
                b.highlighted = highlight;
                g.setClip(0, 0, 640, 360);
                g.translate(-slideX, -slideY);
                MainView.backButton.paint(g);
                return;
            }
            // Same layout as screen 8, but one list was built with only six items, so its
            // items[6] is empty and gets no highlight.
            case 9: {
                g.translate(slideX, slideY);
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 640, 360);
                teamLists[0].paint(g);
                g.setClip(0, 0, 640, 360);
                teamLists[1].paint(g);

                BowlBatSelector b;

                byte highlight;
                if (activeTeam == 0) {
                    g.setColor(0xff5500);
                    g.drawRect(38, 57, 118, 200);
                    ((BowlBatSelector) teamLists[0].items[0]).highlighted = ((leftCursor == 0) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[1]).highlighted = ((leftCursor == 1) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[2]).highlighted = ((leftCursor == 2) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[3]).highlighted = ((leftCursor == 3) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[4]).highlighted = ((leftCursor == 4) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[0].items[5]).highlighted = ((leftCursor == 5) ? (byte) 1 : (byte) 0);
                    if (leftCursor == 6) {
                        b = (BowlBatSelector) teamLists[0].items[leftCursor];
                        highlight = 1;
                    } else {
                        b = (BowlBatSelector) teamLists[0].items[6];
                        highlight = 0;
                    }
                } else {
                    g.setColor(0xff5500);
                    g.setClip(0, 0, 640, 320);
                    g.drawRect(184, 78, 118, 205);
                    ((BowlBatSelector) teamLists[1].items[0]).highlighted = ((rightCursor == 0) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[1]).highlighted = ((rightCursor == 1) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[2]).highlighted = ((rightCursor == 2) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[3]).highlighted = ((rightCursor == 3) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[4]).highlighted = ((rightCursor == 4) ? (byte) 1 : (byte) 0);
                    ((BowlBatSelector) teamLists[1].items[5]).highlighted = ((rightCursor == 5) ? (byte) 1 : (byte) 0);
                    if (rightCursor == 6) {
                        b = (BowlBatSelector) teamLists[1].items[rightCursor];
                        highlight = 1;
                    } else {
                        b = (BowlBatSelector) teamLists[1].items[6];
                        highlight = 0;
                    }
                }
                if (b != null) {
                    b.highlighted = highlight;
                }
                g.setClip(0, 0, 640, 360);
                g.translate(-slideX, -slideY);
                MainView.backButton.paint(g);
                return;
            }
            case 11: {
                g.setClip(0, 0, 640, 360);
                g.drawImage(MainView.helpBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                TextRenderer.drawText("VS", g, 130, 165, 640, Graphics.TOP | Graphics.LEFT);

                // The first pick is drawn at (80, 120) and the second at (80, 200), each from
                // flagButtonsB when its side is 1 and from flagButtonsA otherwise. Their highlight
                // is cleared first. setPosition moves the shared MainView buttons themselves.
                if (teamSide == 1) {
                    MainView.flagButtonsB[selectedIndex].setPosition(80, 120);
                    MainView.flagButtonsB[selectedIndex].highlighted = 0;
                    MainView.flagButtonsB[selectedIndex].paint(g);
                } else {
                    MainView.flagButtonsA[selectedIndex].setPosition(80, 120);
                    MainView.flagButtonsA[selectedIndex].highlighted = 0;
                    MainView.flagButtonsA[selectedIndex].paint(g);
                }

                if (playerSide == 1) {
                    MainView.flagButtonsB[pickedIndex].setPosition(80, 200);
                    MainView.flagButtonsB[pickedIndex].highlighted = 0;
                    MainView.flagButtonsB[pickedIndex].paint(g);
                } else {
                    MainView.flagButtonsA[pickedIndex].setPosition(80, 200);
                    MainView.flagButtonsA[pickedIndex].highlighted = 0;
                    MainView.flagButtonsA[pickedIndex].paint(g);
                }

                g.setClip(0, 0, 640, 360);

                // Once continue has been pressed, the loading text takes the place of the continue
                // button.
                if (loading) {
                    view.drawWrappedText("LOADING . . . . .", g, 150, 280, 1, 640, 0);
                } else {
                    MainView.continueButton.paint(g);
                }

                MainView.backButton.paint(g);
                return;
            }
            case 12: {
                g.setClip(0, 0, 640, 360);
                g.setColor(0xffffff);
                g.fillRect(0, 0, 640, 360);
                g.drawImage(MainView.targetImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // The result screen shows the flag of the second pick, from flagImagesA when
                // playerSide is 2 and from flagImagesB otherwise, followed by CricketGame.oppScore
                // and the word RUNS.
                if (playerSide == 2) {
                    g.drawImage(MainView.flagImagesA[pickedIndex], 20, 115, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(MainView.flagImagesB[pickedIndex], 20, 115, Graphics.TOP | Graphics.LEFT);
                }

                view.drawWrappedText(Integer.toString(CricketGame.oppScore) + "   RUNS", g, 95, 200, 0, 640, 0);
                MainView.continueButton.paint(g);
                return;
            }
            // Screen 13 is entered right after releaseAll and MainView.releaseImages, and draws
            // only a white 320 by 240 rectangle.
            case 13:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 320, 240);
                return;
            default:
                return;
        }
    }

    /**
     * Puts the main menu back as it was left. It restores the saved row, re-lays out the buttons,
     * clears the highlight of the flag at selectedIndex in both arrays, reloads the flag buttons
     * through MainView, clears loading and shows screen 2. changeScreen also calls it on the way
     * into screens 8 and 9, then overwrites screen with the target.
     */
    public final void returnToMainMenu() {
        selection = savedSelection;
        updateButtonPositions();

        for (byte i = 0; i < 7; i++) {
            MainView.flagButtonsA[selectedIndex].highlighted = 0;
            MainView.flagButtonsB[selectedIndex].highlighted = 0;
        }

        // Runs before changeScreen builds new team lists, so those lists take whatever
        // MainView.flagButtonsA and flagButtonsB hold after the reload.
        MainView.loadFlagButtons();
        loading = false;
        screen = 2;
    }

    /**
     * Switches to target in two stages. First come the set-up blocks for targets that need one: 10
     * starts the match, 11 empties the team lists, 8 and 9 rebuild them, and 4 builds the help
     * panel. Then one branch of the if-else chain stores the screen id or runs the target's own
     * action. Targets 4, 5, 8, 9, 10, 11 and 12 all reach the last branch, which sets screen to
     * the target and places the shared back and continue buttons.
     */
    private void changeScreen(byte target) {
        // backButton is null after releaseAll; the catch lets the call go on in that case.
        try {
            backButton.posX = 205;
            backButton.posY = 286;
        } catch (Exception e) {
        }

        if (target == 10) {
            // Passes both picks, their sides and matchStage. Both callers follow this target with
            // target 12, so the screen ends up as 12.
            view.matchScreen.setMatch(selectedIndex, pickedIndex, teamSide, playerSide, matchStage, true, (byte) 0);
        }

        if (target == 11) {
            teamLists[0].clear();
            teamLists[1].clear();
        }

        // Screen 9 starts with fresh lists, after returnToMainMenu has reloaded the flag buttons.
        // Example: with teamSide 2 and selectedIndex 3, the left list holds flags 0, 1, 2, 4, 5
        // and 6 and the right list holds all seven.
        if (target == 9) {
            MainView.backButton.setPosition(6, 280);
            returnToMainMenu();
            teamLists[0] = new ScrollList(39, 60, 130, 195, 7, (byte) 0, view);
            teamLists[1] = new ScrollList(185, 80, 130, 195, 7, (byte) 0, view);

            // the team picked first is left out of its own list
            for (byte i = 0; i < 7; i++) {
                if (teamSide == 1) {
                    if (i != selectedIndex) {
                        teamLists[1].addItem(MainView.flagButtonsB[i]);
                    }
                    teamLists[0].addItem(MainView.flagButtonsA[i]);
                } else {
                    if (i != selectedIndex) {
                        teamLists[0].addItem(MainView.flagButtonsA[i]);
                    }
                    teamLists[1].addItem(MainView.flagButtonsB[i]);
                }
            }
        }

        if (target == 8) {
            MainView.backButton.setPosition(6, 280);
            returnToMainMenu();
            teamLists[0] = new ScrollList(39, 60, 130, 195, 7, (byte) 0, view);
            teamLists[1] = new ScrollList(185, 80, 130, 195, 7, (byte) 0, view);

            for (byte i = 0; i < 7; i++) {
                teamLists[0].addItem(MainView.flagButtonsA[i]);
                teamLists[1].addItem(MainView.flagButtonsB[i]);
            }
        }

        // A new panel on each visit, so help opens at the panel's starting scroll position every
        // time.
        if (target == 4) {
            helpPanel = new ScrollList(35, 65, 203, 180, 1, (byte) 0, this.view);
            helpPanel.addItem(helpImage);
        }

        if (target == 0) {
            MainView.resetState();
        } else if (target == 1) {
            view.setState(4);
        } else if (target == 2) {
            // Coming back to the main menu restores the row that was saved when it was left.
            selection = savedSelection;
            System.out.println(savedSelection);
            screen = 2;
        } else if (target == 3) {
            selection = 0;
            screen = 3;
        } else if (target == 6) {
            // Quitting deletes the record store and calls saveData before the MIDlet exits.
            clearSaveData();
            MainView.midlet.exit();
        } else if (target == 7) {
            selection = 0;
            screen = 7;
            MainView.menuButtonA.setPosition(55, 100);
            MainView.menuButtonB.setPosition(55, 155);
            MainView.menuButtonC.setPosition(55, 205);
        } else if (target == 13) {
            // screen is set before the release, so paint shows only the plain white screen once
            // the images are gone.
            screen = 13;
            releaseAll();
            MainView.releaseImages();
            view.setState(4);
        } else {
            try {
                screen = target;
                MainView.backButton.setPosition(6, 280);
                MainView.continueButton.setPosition(150, 290);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Example: activeTeam 1 gives slideX -100, so on screens 8 and 9 the right list, drawn from x
     * 185, appears at x 85.
     */
    private void updateSlide() {
        if (activeTeam == 1) {
            slideX = -100;
        } else {
            slideX = 0;
        }
    }

    private void clearSaveData() {
        MainView.midlet.deleteRecStore();
        MainView.midlet.saveData();
    }

    /**
     * Handles one key code. Codes 50 and 1 move up and 56 moves down. Codes 52, 4 and 42 make the
     * left list active, and 54, 32 and 35 the right list. Codes 53 and 8 activate the current
     * item. Code 7 backs out of screens 3, 4, 5 and 7 and moves forward from 11 and 12, and code 6
     * steps back through the picking screens.
     */
    public final void onKeyPressed(int keyCode) {
        if (keyCode == 50 || keyCode == 1) {
            switch (screen) {
                case 2: {
                    if (selection > 0) {
                        selection--;
                        // Each step moves the scroll thumb 15 pixels. The items shift 90 pixels
                        // only when the cursor crosses from row 3 to row 2, which pages the list.
                        // Example: from selection 3, up gives 2, thumbY falls by 15 and
                        // moveItemsY(90) runs; from 2 to 1, only the thumb moves.
                        mainList.thumbY -= 15;
                    }
                    if (selection == 2) {
                        mainList.moveItemsY(90);
                    }
                    break;
                }
                case 3: {
                    if (selection > 0) {
                        selection--;
                    }
                    break;
                }
                case 4: {
                    // The help panel scrolls in steps of 8 on the thumb and 15 on the content,
                    // only while thumbY is above 65; the down key mirrors this while thumbY is
                    // below 155.
                    if (helpPanel.thumbY > 65) {
                        helpPanel.thumbY -= 8;
                        helpPanel.moveItemsY(15);
                    }
                    break;
                }
                case 7: {
                    if (selection > 0) {
                        selection--;
                    }
                    break;
                }
                case 8: {
                    if (activeTeam == 0) {
                        if (leftCursor > 0) {
                            leftCursor--;
                        }
                        // Scrolling here is bounded by thumbY, not by the cursor: the left thumb
                        // moves 30 while it is above 60, the right thumb moves 40 while it is
                        // above 80, and the items shift 30 in both cases.
                        if (teamLists[0].thumbY > 60) {
                            teamLists[0].thumbY -= 30;
                            teamLists[0].moveItemsY(30);
                        }
                    } else {
                        if (rightCursor > 0) {
                            rightCursor--;
                        }
                        if (teamLists[1].thumbY > 80) {
                            teamLists[1].thumbY -= 40;
                            teamLists[1].moveItemsY(30);
                        }
                    }
                    break;
                }
                case 9: {
                    if (activeTeam == 0) {
                        if (leftCursor > 0) {
                            leftCursor--;
                        }
                        if (teamLists[0].thumbY > 60) {
                            teamLists[0].thumbY -= 30;
                            teamLists[0].moveItemsY(30);
                        }
                    } else {
                        if (rightCursor > 0) {
                            rightCursor--;
                        }
                        if (teamLists[1].thumbY > 80) {
                            teamLists[1].thumbY -= 40;
                            teamLists[1].moveItemsY(30);
                        }
                    }
                    break;
                }
            }
        }

        // Code 6, the left soft key, only goes back, in the block further down.
        if (keyCode == 56) {
            switch (screen) {
                case 2: {
                    if (selection < 5) {
                        selection++;
                        mainList.thumbY += 15;
                    }
                    // Paging down mirrors the up key: crossing from row 2 to row 3 shifts the
                    // items 90 pixels up.
                    if (selection == 3) {
                        mainList.moveItemsY(-90);
                    }
                    break;
                }
                case 3: {
                    if (selection < 2) {
                        selection++;
                    }
                    break;
                }
                case 4: {
                    if (helpPanel.thumbY < 155) {
                        helpPanel.moveItemsY(-15);
                        helpPanel.thumbY += 8;
                    }
                    break;
                }
                case 7: {
                    if (selection < 2) {
                        selection++;
                    }
                    break;
                }
                case 8: {
                    if (activeTeam == 0) {
                        if (leftCursor < 6) {
                            leftCursor++;
                        }
                        // Down is bounded the same way: the left thumb while below 90, the right
                        // thumb while below 120.
                        if (teamLists[0].thumbY < 90) {
                            teamLists[0].thumbY += 30;
                            teamLists[0].moveItemsY(-30);
                        }
                    } else {
                        if (rightCursor < 6) {
                            rightCursor++;
                        }
                        if (teamLists[1].thumbY < 120) {
                            teamLists[1].thumbY += 40;
                            teamLists[1].moveItemsY(-30);
                        }
                    }
                    break;
                }
                case 9: {
                    if (activeTeam == 0) {
                        // The list that lost the first pick has six items, so its cursor stops at
                        // 5. In the right-list branch activeTeam is 1, so activeTeam == teamSide
                        // holds exactly when the right list is the shortened one.
                        if (teamSide == 2 ? leftCursor < 5 : leftCursor < 6) {
                            leftCursor++;
                        }
                        if (teamLists[0].thumbY < 90) {
                            teamLists[0].thumbY += 30;
                            teamLists[0].moveItemsY(-30);
                        }
                    } else {
                        if (activeTeam == teamSide ? rightCursor < 5 : rightCursor < 6) {
                            rightCursor++;
                        }
                        if (teamLists[1].thumbY < 120) {
                            teamLists[1].thumbY += 40;
                            teamLists[1].moveItemsY(-30);
                        }
                    }
                    break;
                }
            }
        }

        // Makes the left list active. Screens 11 and 12 also take the change, which carries over
        // if the player goes back to the picking screens.
        if (keyCode == 52 || keyCode == 4 || keyCode == 42) {
            switch (screen) {
                case 8:
                    activeTeam = 0;
                    break;
                case 9:
                    activeTeam = 0;
                    break;
                case 11:
                    activeTeam = 0;
                    break;
                case 12:
                    activeTeam = 0;
                    break;
            }
        }

        if (keyCode == 54 || keyCode == 32 || keyCode == 35) {
            switch (screen) {
                case 8:
                    activeTeam = 1;
                    break;
                case 9:
                    activeTeam = 1;
                    break;
                case 11:
                    activeTeam = 1;
                    break;
                case 12:
                    activeTeam = 1;
                    break;
            }
        }

        // Activates the current item. On screen 2 the row is saved first so returnToMainMenu can
        // restore it; row 1 hands over to view state 3 for the tournament.
        if (keyCode == 53 || keyCode == 8) {
            switch (screen) {
                case 2: {
                    savedSelection = selection;
                    if (selection == 0) {
                        changeScreen((byte) 7);
                    }
                    if (selection == 1) {
                        view.setState(3);
                    }
                    if (selection == 2) {
                        changeScreen((byte) 3);
                    }
                    if (selection == 3) {
                        changeScreen((byte) 4);
                    }
                    if (selection == 4) {
                        changeScreen((byte) 5);
                    }
                    if (selection == 5) {
                        changeScreen((byte) 6);
                    }
                    break;
                }
                case 3: {
                    if (selection == 0) {
                        view.soundEnabled = !view.soundEnabled;
                    }
                    if (selection == 1) {
                        view.vibrateEnabled = !view.vibrateEnabled;
                    }
                    if (selection == 2) {
                        // Deletes the saved tour, returns the tour held in memory to its start and
                        // frees the tournament's images; the notice stays up until the player
                        // leaves the screen.
                        resetNotice = true;
                        MainView.midlet.deleteRecStore();
                        view.tournamentScreen.resetState();
                        view.tournamentScreen.releaseImages();
                    }
                    break;
                }
                case 7: {
                    if (selection == 0) {
                        matchStage = 1;
                        changeScreen((byte) 8);
                    }
                    if (selection == 1) {
                        matchStage = 2;
                        changeScreen((byte) 8);
                    }
                    if (selection == 2) {
                        matchStage = 3;
                        changeScreen((byte) 8);
                    }
                    break;
                }
                case 8: {
                    // The left list gives teamSide 2 and the right list 1. The cursor becomes
                    // selectedIndex unchanged, because screen 8 lists all seven flags.
                    if (activeTeam == 0) {
                        teamSide = 2;
                        selectedIndex = leftCursor;
                        changeScreen((byte) 9);
                    } else {
                        teamSide = 1;
                        selectedIndex = rightCursor;
                        changeScreen((byte) 9);
                    }
                    break;
                }
                case 9: {
                    // The side of the second pick follows the active list. If that list is not the
                    // one the first pick came from, it holds all seven flags and the cursor is
                    // used as it is; otherwise the cursor is mapped past the removed slot.
                    if (activeTeam == 0) {
                        playerSide = 2;
                        if (teamSide == 1) {
                            pickedIndex = leftCursor;
                            changeScreen((byte) 11);
                        }
                        if (teamSide == 2) {
                            // skip over the slot of the team already picked
                            pickedIndex = (byte) (leftCursor < selectedIndex ? leftCursor : leftCursor + 1);
                            changeScreen((byte) 11);
                        }
                    } else {
                        playerSide = 1;
                        if (teamSide == 2) {
                            pickedIndex = rightCursor;
                            changeScreen((byte) 11);
                        }
                        if (teamSide == 1) {
                            // Example: selectedIndex 2; cursor 1 stays 1, cursor 2 becomes 3 and
                            // cursor 5 becomes 6, so flag 2, already picked, cannot be chosen
                            // again.
                            pickedIndex = (byte) (rightCursor < selectedIndex ? rightCursor : rightCursor + 1);
                            changeScreen((byte) 11);
                        }
                    }
                    break;
                }
            }
        }

        if (keyCode == 7) {
            switch (screen) {
                case 3: {
                    resetNotice = false;
                    changeScreen((byte) 2);
                    break;
                }
                case 4: {
                    changeScreen((byte) 2);
                    break;
                }
                case 5: {
                    changeScreen((byte) 2);
                    break;
                }
                case 7: {
                    // Leaving the match choice drops the team lists; changeScreen rebuilds them on
                    // the next entry to screen 8.
                    teamLists[0] = null;
                    teamLists[1] = null;
                    changeScreen((byte) 2);
                    break;
                }
                case 11: {
                    // loading is set first. changeScreen(10) then calls setMatch, and
                    // changeScreen(12) shows the result screen.
                    loading = true;
                    changeScreen((byte) 10);
                    changeScreen((byte) 12);
                    break;
                }
                case 12: {
                    // Leaves the menus: target 13 releases the images and moves the view to state
                    // 4.
                    changeScreen((byte) 13);
                    break;
                }
            }
        }

        // Steps back one picking stage, 8 to 7, 9 to 8 and 11 to 9, and changeScreen rebuilds what
        // the earlier screen needs.
        if (keyCode == 6) {
            switch (screen) {
                case 8: {
                    changeScreen((byte) 7);
                    break;
                }
                case 9: {
                    changeScreen((byte) 8);
                    break;
                }
                case 11: {
                    changeScreen((byte) 9);
                    break;
                }
            }
        }
    }

    /**
     * Starts a press or drag on what the current screen shows; onPointerDragged and
     * onPointerClicked finish the gesture on the same objects.
     */
    public final void onPointerPressed(int px, int py) {
        switch (screen) {
            case 2: {
                mainList.beginDrag(px, py);
                return;
            }
            case 3: {
                if (isInside(px, py, 210, 240, 240, 60)) {
                    return;
                }
                break;
            }
            case 4: {
                helpPanel.beginDrag(px, py);
                return;
            }
            case 7: {
                MainView.menuButtonA.onPointerPressed(px, py);
                MainView.menuButtonB.onPointerPressed(px, py);
                MainView.menuButtonC.onPointerPressed(px, py);
                return;
            }
            case 8: {
                teamLists[0].beginDrag(px, py);
                teamLists[1].beginDrag(px, py);
                MainView.backButton.onPointerPressed(px, py);
                return;
            }
            case 9: {
                teamLists[0].beginDrag(px, py);
                teamLists[1].beginDrag(px, py);
                MainView.backButton.onPointerPressed(px, py);
                return;
            }
            case 11: {
                MainView.backButton.onPointerPressed(px, py);
                // A press on continue switches the versus screen to the loading text at once; the
                // match itself is set up on release.
                if (MainView.continueButton.onPointerPressed(px, py)) {
                    loading = true;
                    return;
                }
                break;
            }
            case 12: {
                MainView.continueButton.onPointerPressed(px, py);
                break;
            }
        }

    }

    /**
     * Handles the release of a tap or drag. Lists get endDrag here, which also reports a tapped
     * item, and buttons are checked with hit.
     */
    public final void onPointerClicked(int px, int py) {
        switch (screen) {
            case 2: {
                if (playButton.hit(px, py)) {
                    changeScreen((byte) 7);
                }
                // Entering the tournament releases the menu buttons, so the checks below are not
                // made.
                if (tournamentButton.hit(px, py)) {
                    view.setState(3);
                    return;
                }
                if (optionsButton.hit(px, py)) {
                    changeScreen((byte) 3);
                }
                if (helpButton.hit(px, py)) {
                    changeScreen((byte) 4);
                }
                if (creditsButton.hit(px, py)) {
                    changeScreen((byte) 5);
                }
                if (quitButton.hit(px, py)) {
                    changeScreen((byte) 6);
                }
                mainList.endDrag(px, py);
                return;
            }
            case 3: {
                if (backButton.hit(px, py) && screen != 2) {
                    resetNotice = false;
                    changeScreen((byte) 2);
                    return;
                }
                // Rows are tested against fixed boxes 240 wide and 60 high starting at x 210:
                // sound spans y 120 to 180, vibration 180 to 240 and reset 240 to 300.
                if (isInside(px, py, 210, 120, 240, 60)) {
                    view.soundEnabled = !view.soundEnabled;
                }
                if (isInside(px, py, 210, 180, 240, 60)) {
                    view.vibrateEnabled = !view.vibrateEnabled;
                }
                if (isInside(px, py, 210, 240, 240, 60)) {
                    resetNotice = true;
                    MainView.midlet.deleteRecStore();
                    view.tournamentScreen.resetState();
                    view.tournamentScreen.releaseImages();
                    return;
                }
                return;
            }
            case 4: {
                helpPanel.endDrag(px, py);
                if (backButton.hit(px, py)) {
                    changeScreen((byte) 2);
                    return;
                }
                return;
            }
            case 5: {
                if (backButton.hit(px, py)) {
                    changeScreen((byte) 2);
                    return;
                }
                return;
            }
            case 7: {
                // Each of the three buttons sets matchStage to 1, 2 or 3 and opens the first team
                // screen.
                if (MainView.menuButtonA.hit(px, py)) {
                    matchStage = 1;
                    changeScreen((byte) 8);
                }
                if (MainView.menuButtonB.hit(px, py)) {
                    matchStage = 2;
                    changeScreen((byte) 8);
                }
                if (MainView.menuButtonC.hit(px, py)) {
                    matchStage = 3;
                    changeScreen((byte) 8);
                }
                if (backButton.hit(px, py) && screen != 2) {
                    teamLists[0] = null;
                    teamLists[1] = null;
                    changeScreen((byte) 2);
                    return;
                }
                return;
            }
            case 8: {
                // endDrag gives the tapped item index, or -1 when no item was chosen. Both lists
                // are checked on every release. As with the keys, a team from the left list is
                // side 2 and one from the right list side 1.
                int r0 = teamLists[0].endDrag(px, py);
                int r1 = teamLists[1].endDrag(px, py);
                if (r0 > -1) {
                    teamSide = 2;
                    selectedIndex = (byte) r0;
                    changeScreen((byte) 9);
                }
                if (r1 > -1) {
                    teamSide = 1;
                    selectedIndex = (byte) r1;
                    changeScreen((byte) 9);
                }
                if (MainView.backButton.hit(px, py) && screen != 2) {
                    changeScreen((byte) 7);
                }
                return;
            }
            case 9: {
                if (MainView.backButton.hit(px, py) && screen != 2) {
                    changeScreen((byte) 8);
                }
                int r0 = teamLists[0].endDrag(px, py);
                int r1 = teamLists[1].endDrag(px, py);
                if (r0 > -1) {
                    playerSide = 2;
                }
                if (r1 > -1) {
                    playerSide = 1;
                }
                // The list a tap came from decides whether its index is used as it is or mapped
                // past the removed first pick. Example: with teamSide 1 and selectedIndex 4, r1 4
                // gives pickedIndex 5, while r0 4 gives 4.
                if (teamSide == 2) {
                    if (r0 > -1) {
                        pickedIndex = (byte) (r0 < selectedIndex ? r0 : r0 + 1);
                        changeScreen((byte) 11);
                    }
                    if (r1 > -1) {
                        pickedIndex = (byte) r1;
                        changeScreen((byte) 11);
                    }
                }
                if (teamSide == 1) {
                    if (r0 > -1) {
                        pickedIndex = (byte) r0;
                        changeScreen((byte) 11);
                    }
                    if (r1 > -1) {
                        pickedIndex = (byte) (r1 < selectedIndex ? r1 : r1 + 1);
                        changeScreen((byte) 11);
                    }
                }
                return;
            }
            case 11: {
                // As with the continue key, setMatch (target 10) runs before the target screen.
                if (MainView.continueButton.hit(px, py)) {
                    changeScreen((byte) 10);
                    changeScreen((byte) 12);
                }
                if (MainView.backButton.hit(px, py) && screen != 2) {
                    changeScreen((byte) 9);
                    return;
                }
                return;
            }
            case 12: {
                if (MainView.continueButton.hit(px, py)) {
                    changeScreen((byte) 13);
                    return;
                }
                return;
            }
        }

    }

    /**
     * Moves the content of the list or panel under the drag on the screens that scroll; other
     * screens ignore drags.
     */
    public final void onPointerDragged(int px, int py) {
        switch (screen) {
            case 2:
                mainList.dragTo(px, py);
                return;
            case 4:
                helpPanel.dragTo(px, py);
                return;
            case 8:
                teamLists[0].dragTo(px, py);
                teamLists[1].dragTo(px, py);
                return;
            case 9:
                teamLists[0].dragTo(px, py);
                teamLists[1].dragTo(px, py);
                return;
        }

    }

    /**
     * Strict test, so a point on the box edge counts as outside. Example: for a box at x 210 with
     * width 240, px 210 is out, px 211 is in and px 450 is out.
     */
    private static boolean isInside(int px, int py, int x, int y, int w, int h) {
        if (x < px && x + w > px && y < py && y + h > py) {
            return true;
        }
        return false;
    }
}
