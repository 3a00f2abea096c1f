/*
 * Runs a full-screen game canvas with one game-loop thread and five screen states: a first logo, a
 * splash, the menu, a tournament screen and a match screen. run ticks about every 50 ms, advancing
 * stateTimer, letting the active screen update and then asking for a repaint, while paint,
 * keyPressed and the pointer handlers route to whichever screen matches screenState. setState
 * changes state and loads or frees the images each screen needs; the shared static images here are
 * released on entering a match and reloaded by loadImages. The class also holds helpers the
 * screens share: a degree sine lookup, two bitmap font renderers, an idle sound, vibration, and
 * sound and vibrate settings kept in a record store.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class MainView
        extends GameCanvas
        implements Runnable {
    /**
     * Set in the constructor; vibrate uses it to reach the Display of this MIDlet.
     */
    public static MainMIDlet midlet;
    /**
     * Frames since the last state change: run adds one per tick and setState and resetState put it
     * back to 0, so states 0 and 1 time out by frame count.
     */
    private static int stateTimer = 0;
    /**
     * Quarter-wave table with one entry per whole degree from 0 to 90, read only through
     * lookupSine, which mirrors it into the other three quadrants.
     */
    public final short[] sineTable = {0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
    /**
     * When true, paint in the tournament state draws message on top through TextRenderer.
     */
    public boolean showMessage;
    public CricketGame matchScreen;
    public CricketGame2 tournamentScreen;
    public MenuScreen menuScreen;
    public String message;
    /**
     * Two font sheets chosen by the fontId argument of drawWrappedText; fontWidthTable and
     * fontSizes need a matching row or pair for each.
     */
    public Image[] fontImages;
    public Image pauseImage;
    public Thread gameThread;
    /**
     * Both flags are overwritten by loadSettings from the record store and written back by
     * saveSettings.
     */
    public boolean vibrateEnabled = true;
    public boolean soundEnabled = true;
    /**
     * Created on demand by startMusic and closed and set to null by stopMusic, so a null player
     * means the next start builds a fresh one.
     */
    public Player idleSound;
    public VolumeControl volumeControl;
    public int volumeTimer = 0;
    public Control[] playerControls;
    /**
     * Current screen, 0 to 4 as listed on setState; static, so it is read without an instance.
     */
    public static int screenState;
    /**
     * Fixed by the constructor to 240 by 320 rather than read from the canvas; paint and drawText
     * use them for full-screen fills and clips.
     */
    public static int screenWidth, screenHeight;
    /**
     * Static so the static releaseImages can drop them; background, targetImage, scrollLine and
     * helpBackground are nulled on entering a match, while fontImage stays loaded.
     */
    public static Image logoImage, splashImage, background, fontImage, scrollLine, targetImage;
    public static Image helpBackground;
    public static BowlBatSelector continueButton, backButton;
    public static BowlBatSelector menuButtonA;
    public static BowlBatSelector menuButtonB;
    public static BowlBatSelector menuButtonC;
    /**
     * Seven selectors per set, built by loadFlagButtons; index i uses the files ending i0 and i1
     * of its set.
     */
    public static BowlBatSelector[] flagButtonsA = new BowlBatSelector[7];
    public static BowlBatSelector[] flagButtonsB = new BowlBatSelector[7];
    /**
     * Plain images for the same seven flags, loaded from the first file of each selector pair.
     */
    public static Image[] flagImagesA = new Image[7];
    public static Image[] flagImagesB = new Image[7];
    /**
     * Set each tick by run; frameTime is how long update and repaint took and decides the sleep
     * that fills out the 50 ms frame.
     */
    public static long frameStartTime,
            frameTime;
    /**
     * Advance width in pixels of each glyph on the fontImage sheet, indexed by character code
     * minus 33; drawText uses it both to clip each glyph and to move the pen.
     */
    private final byte[] glyphWidths = {3, 4, 9, 7, 12, 9, 3, 5, 5, 7, 9, 4, 5, 3, 5, 7, 5, 7, 7, 7, 7, 7, 7, 7, 7, 3, 4, 8, 9, 8, 6, 11, 8, 7, 8, 8, 8, 8, 8, 8, 5, 6, 7, 6, 9, 8, 9, 7, 9, 8, 7, 7, 8, 7, 11, 7, 7, 7, 5, 5, 5, 9, 8, 4, 7, 7, 6, 7, 7, 6, 7, 7, 3, 4, 7, 3, 9, 7, 7, 7, 7, 5, 6, 5, 7, 7, 9, 7, 7, 6, 6, 3, 6, 9, 0, 0};
    /**
     * One row per fontId, indexed by character code minus 33, giving each glyph's advance width
     * for drawWrappedText; both rows as shown hold the same widths.
     */
    public static final byte[][] fontWidthTable = {{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7, 3, 7, 11, 0, 0}, {3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7, 3, 7, 11, 0, 0}};
    /**
     * Cell width and height per font as pairs at fontId*2 and fontId*2+1, so font 1 reads entries
     * 2 and 3.
     */
    public final byte[] fontSizes = {18, 20, 18, 20};

    public MainView(MainMIDlet mainMIDlet) {
        // GameCanvas(false) keeps normal key events flowing to keyPressed instead of suppressing
        // them for the game keys.
        super(false);
        super.setFullScreenMode(true);
        midlet = mainMIDlet;
        Random rd = new Random(System.currentTimeMillis());
        MainView.screenHeight = 320;
        MainView.screenWidth = 240;
        this.loadImages();
        // setState(0) only loads the first logo and touches no screen, so it can run before the
        // three screens below exist; every later state calls into them.
        this.setState(0);
        this.loadSettings();
        this.menuScreen = new MenuScreen(this);
        this.tournamentScreen = new CricketGame2(this);
        this.matchScreen = new CricketGame(this);
        // The thread starts last, so the loop only ever sees built screens; paint also returns
        // early while gameThread is still null.
        this.startThread();
    }

    /**
     * Loads the shared images, buttons and both font sheets. An IOException from any resource
     * stops the loads after it and is only printed, leaving the later fields as they were. Called
     * by the constructor and again by loadMenu after a match released them.
     */
    public final void loadImages() {
        try {
            helpBackground = Image.createImage("/res/helpBg.png");
            fontImage = Image.createImage("/res/font2.png");
            scrollLine = Image.createImage("/res/scroll_line.png");
            this.fontImages = new Image[2];
            this.fontImages[0] = Image.createImage("/res/font00.png");
            this.fontImages[1] = Image.createImage("/res/font11.png");
            this.pauseImage = Image.createImage("/res/pause.png");
            targetImage = Image.createImage("/res/target.png");
            background = Image.createImage("/res/bg.png");
            continueButton = new BowlBatSelector(0, 0, "/res/menu/cont0.png", "/res/menu/cont1.png");
            backButton = new BowlBatSelector(0, 0, "/res/menu/back0.png", "/res/menu/back1.png");
            menuButtonA = new BowlBatSelector(0, 0, "/res/men/oa1.png", "/res/men/oa0.png");
            menuButtonB = new BowlBatSelector(0, 0, "/res/men/ob0.png", "/res/men/ob1.png");
            menuButtonC = new BowlBatSelector(0, 0, "/res/men/oc1.png", "/res/men/oc0.png");
            // Builds the selectors before the plain flag images, which reuse the first file of
            // each selector pair.
            loadFlagButtons();
            flagImagesA[0] = Image.createImage("/res/flags/a/a00.png");
            flagImagesA[1] = Image.createImage("/res/flags/a/a10.png");
            flagImagesA[2] = Image.createImage("/res/flags/a/a20.png");
            flagImagesA[3] = Image.createImage("/res/flags/a/a30.png");
            flagImagesA[4] = Image.createImage("/res/flags/a/a40.png");
            flagImagesA[5] = Image.createImage("/res/flags/a/a50.png");
            flagImagesA[6] = Image.createImage("/res/flags/a/a60.png");
            flagImagesB[0] = Image.createImage("/res/flags/b/b00.png");
            flagImagesB[1] = Image.createImage("/res/flags/b/b10.png");
            flagImagesB[2] = Image.createImage("/res/flags/b/b20.png");
            flagImagesB[3] = Image.createImage("/res/flags/b/b30.png");
            flagImagesB[4] = Image.createImage("/res/flags/b/b40.png");
            flagImagesB[5] = Image.createImage("/res/flags/b/b50.png");
            flagImagesB[6] = Image.createImage("/res/flags/b/b60.png");
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Restores what entering a match (state 4) released: the shared images and the menu widgets.
     */
    public final void loadMenu() {
        this.loadImages();
        this.menuScreen.loadResources();
    }

    /**
     * Nulls the static references to the larger shared images and selectors so they can be garbage
     * collected while a match runs; fontImage, logoImage and splashImage are left in place, and
     * the instance font sheets and pauseImage are untouched. loadImages or loadMenu puts the
     * released ones back.
     */
    public static void releaseImages() {
        try {
            scrollLine = null;
            helpBackground = null;
            targetImage = null;
            background = null;
            continueButton = null;
            backButton = null;
            menuButtonA = null;
            menuButtonB = null;
            menuButtonC = null;
            flagButtonsA[0] = null;
            flagButtonsA[1] = null;
            flagButtonsA[2] = null;
            flagButtonsA[3] = null;
            flagButtonsA[4] = null;
            flagButtonsA[5] = null;
            flagButtonsA[6] = null;
            flagButtonsB[0] = null;
            flagButtonsB[1] = null;
            flagButtonsB[2] = null;
            flagButtonsB[3] = null;
            flagButtonsB[4] = null;
            flagButtonsB[5] = null;
            flagButtonsB[6] = null;
            flagImagesA[0] = null;
            flagImagesA[1] = null;
            flagImagesA[2] = null;
            flagImagesA[3] = null;
            flagImagesA[4] = null;
            flagImagesA[5] = null;
            flagImagesA[6] = null;
            flagImagesB[0] = null;
            flagImagesB[1] = null;
            flagImagesB[2] = null;
            flagImagesB[3] = null;
            flagImagesB[4] = null;
            flagImagesB[5] = null;
            flagImagesB[6] = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every old selector before building any new one, so the previous set is already
     * unreachable while the new images load.
     */
    public static void loadFlagButtons() {
        flagButtonsA[0] = null;
        flagButtonsA[1] = null;
        flagButtonsA[2] = null;
        flagButtonsA[3] = null;
        flagButtonsA[4] = null;
        flagButtonsA[5] = null;
        flagButtonsA[6] = null;
        flagButtonsB[0] = null;
        flagButtonsB[1] = null;
        flagButtonsB[2] = null;
        flagButtonsB[3] = null;
        flagButtonsB[4] = null;
        flagButtonsB[5] = null;
        flagButtonsB[6] = null;
        flagButtonsA[0] = new BowlBatSelector(0, 0, "/res/flags/a/a00.png", "/res/flags/a/a01.png");
        flagButtonsA[1] = new BowlBatSelector(0, 0, "/res/flags/a/a10.png", "/res/flags/a/a11.png");
        flagButtonsA[2] = new BowlBatSelector(0, 0, "/res/flags/a/a20.png", "/res/flags/a/a21.png");
        flagButtonsA[3] = new BowlBatSelector(0, 0, "/res/flags/a/a30.png", "/res/flags/a/a31.png");
        flagButtonsA[4] = new BowlBatSelector(0, 0, "/res/flags/a/a40.png", "/res/flags/a/a41.png");
        flagButtonsA[5] = new BowlBatSelector(0, 0, "/res/flags/a/a50.png", "/res/flags/a/a51.png");
        flagButtonsA[6] = new BowlBatSelector(0, 0, "/res/flags/a/a60.png", "/res/flags/a/a61.png");
        flagButtonsB[0] = new BowlBatSelector(0, 0, "/res/flags/b/b00.png", "/res/flags/b/b01.png");
        flagButtonsB[1] = new BowlBatSelector(0, 0, "/res/flags/b/b10.png", "/res/flags/b/b11.png");
        flagButtonsB[2] = new BowlBatSelector(0, 0, "/res/flags/b/b20.png", "/res/flags/b/b21.png");
        flagButtonsB[3] = new BowlBatSelector(0, 0, "/res/flags/b/b30.png", "/res/flags/b/b31.png");
        flagButtonsB[4] = new BowlBatSelector(0, 0, "/res/flags/b/b40.png", "/res/flags/b/b41.png");
        flagButtonsB[5] = new BowlBatSelector(0, 0, "/res/flags/b/b50.png", "/res/flags/b/b51.png");
        flagButtonsB[6] = new BowlBatSelector(0, 0, "/res/flags/b/b60.png", "/res/flags/b/b61.png");
    }

    /**
     * run loops only while gameThread is the running thread, so replacing or clearing gameThread
     * ends the loop after the current frame.
     */
    private void startThread() {
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Goes straight to the match state and restarts the frame count, without the loading and
     * releasing that setState(4) does.
     */
    public static void resetState() {
        MainView.screenState = 4;
        stateTimer = 0;
    }

    /**
     * States: 0 first logo, 1 splash, 2 menu, 3 tournament, 4 match. Each change resets stateTimer
     * and swaps which screen holds its images, to save memory.
     */
    public final void setState(int i) {
        MainView.screenState = i;
        MainView.stateTimer = 0;
        switch (MainView.screenState) {
            case 0:
                try {
                    // Load failures are ignored; paint then meets a null image and its own catch
                    // swallows the error.
                    logoImage = Image.createImage("/res/nextwavelogo.png");
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    splashImage = Image.createImage("/res/splash.png");
                    // The first logo is dropped before the next one loads into the same field, so
                    // both need not be held at once.
                    logoImage = null;
                    logoImage = Image.createImage("/res/logo.png");
                } catch (Exception e) {
                }
                break;
            case 2:
                // Returning to the menu frees both game screens first, then reloads the menu
                // widgets.
                this.matchScreen.releaseShotImages();
                this.matchScreen.releaseImages();
                this.tournamentScreen.releaseImages();
                this.menuScreen.loadResources();
                if (background == null) {
                    try {
                        // On the first entry from the splash, background is already loaded by
                        // loadImages, so this branch and its freeing of splashImage run only when
                        // a match had released background.
                        splashImage = null;
                        background = Image.createImage("/res/bg.png");
                    } catch (Exception e) {
                    }
                }
                this.menuScreen.returnToMainMenu();
                break;
            case 3:
                // Entering the tournament frees the match images and the menu's game resources
                // before the tournament starts.
                this.matchScreen.releaseShotImages();
                this.matchScreen.releaseImages();
                this.menuScreen.releaseGame();
                this.tournamentScreen.start();
                break;
            case 4:
                // Entering a match frees the tournament, shared and menu images before the match
                // loads its own, so their memory can be reclaimed first.
                this.tournamentScreen.releaseImages();
                MainView.releaseImages();
                this.menuScreen.releaseAll();
                this.matchScreen.loadImages();
                this.matchScreen.resetMatch();
                break;


        }
    }

    /**
     * Vibrates for 400 ms when enabled; any platform failure is ignored.
     */
    public final void vibrate() {
        try {
            if (this.vibrateEnabled) {
                Display.getDisplay(MainView.midlet).vibrate(400);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Called by the platform when the canvas leaves the screen: sound always stops, and in the
     * match state the match is also switched to its state 6.
     */
    public void hideNotify() {
        try {
            this.stopMusic();
            if (MainView.screenState != 4) {
                return;
            }
            if (!this.matchScreen.quickMatch) {
                this.matchScreen.setState((byte) 6);
                this.stopMusic();
            } else {
                this.matchScreen.setState((byte) 6);
                this.stopMusic();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Plays /res/idle.wav when sound is enabled, creating the player on first use. After start it
     * scans the player's controls, keeping the last VolumeControl found, and sets it to 60; every
     * failure is swallowed.
     */
    public final void startMusic() {
        if (this.soundEnabled) {
            try {
                if (this.idleSound == null) {
                    this.idleSound = Manager.createPlayer(this.getClass().getResourceAsStream("/res/idle.wav"), "audio/wav");
                }
                // An already playing sound is not restarted.
                if (this.idleSound.getState() != Player.STARTED) {
                    this.idleSound.start();
                    this.playerControls = this.idleSound.getControls();
                    for (int i = 0; i < this.playerControls.length; ++i) {
                        if (!(this.playerControls[i] instanceof VolumeControl)) continue;
                        this.volumeControl = (VolumeControl) this.playerControls[i];
                    }
                    this.volumeControl.setLevel(60);
                }
            } catch (Exception exception) {
            }
        }
    }

    public final void restoreVolume() {
        try {
            ++this.volumeTimer;
            if (this.volumeTimer < 20) {
                this.volumeControl.setLevel(100);
                this.volumeTimer = 0;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Mutes first, then closes and forgets the player so its resources go and startMusic will
     * build a new one; System.gc asks for the memory back at once.
     */
    public final void stopMusic() {
        try {
            if (this.volumeControl != null && this.volumeControl.getLevel() != 0) {
                this.volumeControl.setLevel(0);
            }
            if (this.idleSound != null) {
                this.idleSound.close();
                this.idleSound = null;
                System.gc();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final void run() {
        // Fixed-step loop of about 20 frames a second: each tick advances stateTimer, lets the
        // active screen update, requests a repaint and sleeps the rest of 50 ms; a frame over 50
        // ms gets no sleep. Exceptions are printed and the loop carries on.
        Thread thread = Thread.currentThread();
        while (this.gameThread == thread) {
            frameStartTime = System.currentTimeMillis();
            try {
                ++MainView.stateTimer;
                switch (MainView.screenState) {
                    case 0:
                        // State 0 moves on once the counter passes 10, on the eleventh tick, about
                        // half a second; state 1 moves on at its sixteenth tick.
                        if (MainView.stateTimer <= 10) break;
                        this.setState(1);
                        break;
                    case 1:
                        if (MainView.stateTimer <= 15) break;
                        this.setState(2);
                        break;
                    case 2:
                        this.menuScreen.updateHighlights();
                        break;
                    case 3:
                        this.tournamentScreen.update();
                        break;
                    case 4:
                        this.matchScreen.run();
                        break;
                }
                // repaint only queues a paint; paint runs later on the UI thread and reads
                // screenState itself.
                this.repaint();
                frameTime = System.currentTimeMillis() - frameStartTime;
                if (frameTime < 50L) {
                    Thread.sleep(50L - frameTime);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Logo and splash are centered on a solid fill with anchor 3 (HCENTER|VCENTER); menu and
     * tournament draw over background at top-left (anchor 20); the match draws everything itself,
     * since background is released in that state. Any exception is swallowed, skipping the rest of
     * that frame.
     */
    public final void paint(Graphics graphics) {
        try {
            if (this.gameThread == null) {
                return;
            }
            switch (MainView.screenState) {
                case 0:
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, MainView.screenWidth, MainView.screenHeight);
                    graphics.drawImage(logoImage, MainView.screenWidth >> 1, MainView.screenHeight >> 1, 3);
                    break;
                case 1:
                    graphics.setColor(0xE1E3E7);
                    graphics.fillRect(0, 0, MainView.screenWidth, MainView.screenHeight);
                    graphics.drawImage(splashImage, MainView.screenWidth >> 1, MainView.screenHeight >> 1, 3);
                    break;
                case 2:
                    graphics.drawImage(background, 0, 0, 20);
                    this.menuScreen.paint(graphics);
                    break;
                case 3:
                    graphics.drawImage(background, 0, 0, 20);
                    this.tournamentScreen.render(graphics);
                    if (!this.showMessage) break;
                    TextRenderer.drawText(this.message, graphics, 300, 200, 640, 20);
                    break;
                case 4:
                    this.matchScreen.paint(graphics);
                    break;
            }
        } catch (Exception exception) {
        }
    }

    public void keyPressed(int i) {
        // Each key goes through several passes for the active screen: the raw code, then fixed
        // codes for soft keys and '#' and '*', then a digit code for the game action, so one press
        // can reach a screen more than once.
        switch (MainView.screenState) {
            case 2:
                this.menuScreen.onKeyPressed(i);
                break;
            case 3:
                this.tournamentScreen.onKeyPressed(i);
                break;
            case 4:
                this.matchScreen.onKeyPressed(i);
                break;
        }
        // Soft keys and '#' and '*' come in as different codes per handset, so their absolute
        // value is also passed on as the fixed code each screen expects; '#' and '*' only when
        // negative, since their usual codes 35 and 42 were passed on above already.
        if (Math.abs(i) == 7 || Math.abs(i) == -7 || Math.abs(i) == 11) {
            switch (MainView.screenState) {
                case 2:
                    this.menuScreen.onKeyPressed(7);
                    break;
                case 3:
                    this.tournamentScreen.onKeyPressed(7);
                    break;
                case 4:
                    this.matchScreen.onKeyPressed(7);
                    break;
            }
        }
        if (i == -35) {
            switch (MainView.screenState) {
                case 2:
                    this.menuScreen.onKeyPressed(35);
                    break;
                case 3:
                    this.tournamentScreen.onKeyPressed(35);
                    break;
                case 4:
                    this.matchScreen.onKeyPressed(35);
                    break;
            }
        }
        if (Math.abs(i) == 6 || Math.abs(i) == -6) {
            switch (MainView.screenState) {
                case 2:
                    this.menuScreen.onKeyPressed(6);
                    break;
                case 3:
                    this.tournamentScreen.onKeyPressed(6);
                    break;
                case 4:
                    this.matchScreen.onKeyPressed(6);
                    break;
            }
        }
        if (i == -42) {
            switch (MainView.screenState) {
                case 2:
                    this.menuScreen.onKeyPressed(42);
                    break;
                case 3:
                    this.tournamentScreen.onKeyPressed(42);
                    break;
                case 4:
                    this.matchScreen.onKeyPressed(42);
                    break;
            }
        }
        // Game actions are turned into the key codes of the digits 2, 8, 6, 4 and 5, so screens
        // can handle navigation as numeric keys; on handsets where a digit key already maps to
        // such an action, that press arrives twice.
        switch (MainView.screenState) {
            case 2:
                switch (this.getGameAction(i)) {
                    case UP:
                        this.menuScreen.onKeyPressed(50);
                        break;
                    case DOWN:
                        this.menuScreen.onKeyPressed(56);
                        break;
                    case RIGHT:
                        this.menuScreen.onKeyPressed(54);
                        break;
                    case LEFT:
                        this.menuScreen.onKeyPressed(52);
                        break;
                    case FIRE:
                        this.menuScreen.onKeyPressed(53);
                        break;
                }
                break;
            case 3:
                switch (this.getGameAction(i)) {
                    case UP:
                        this.tournamentScreen.onKeyPressed(50);
                        break;
                    case DOWN:
                        this.tournamentScreen.onKeyPressed(56);
                        break;
                    case RIGHT:
                        this.tournamentScreen.onKeyPressed(54);
                        break;
                    case LEFT:
                        this.tournamentScreen.onKeyPressed(52);
                        break;
                    case FIRE:
                        this.tournamentScreen.onKeyPressed(53);
                        break;
                }
                break;
            case 4:
                switch (this.getGameAction(i)) {
                    case UP:
                        this.matchScreen.onKeyPressed(50);
                        break;
                    case DOWN:
                        this.matchScreen.onKeyPressed(56);
                        break;
                    case RIGHT:
                        this.matchScreen.onKeyPressed(54);
                        break;
                    case LEFT:
                        this.matchScreen.onKeyPressed(52);
                        break;
                    case FIRE:
                        this.matchScreen.onKeyPressed(53);
                        break;
                }
                break;
        }
    }

    public void pointerPressed(int x, int y) {
        // Pointer events go only to the three interactive states; the logo and splash ignore
        // input.
        switch (MainView.screenState) {
            case 2:
                this.menuScreen.onPointerPressed(x, y);
                break;
            case 3:
                this.tournamentScreen.onPointerPressed(x, y);
                break;
            case 4:
                this.matchScreen.onPointerPressed(x, y);
                break;
        }
    }

    public void pointerReleased(int x, int y) {
        switch (MainView.screenState) {
            case 2:
                // The menu handles a release as a click, while the game screens get a plain
                // release.
                this.menuScreen.onPointerClicked(x, y);
                break;
            case 3:
                tournamentScreen.onPointerReleased(x, y);
                break;
            case 4:
                this.matchScreen.onPointerReleased(x, y);
                break;
        }
    }

    public void pointerDragged(int x, int y) {
        switch (MainView.screenState) {
            case 2:
                this.menuScreen.onPointerDragged(x, y);
                break;
            case 3:
                this.tournamentScreen.onPointerDragged(x, y);
                break;
            case 4:
                this.matchScreen.onPointerDragged(x, y);
                break;
        }
    }

    // Sine of an angle in degrees, scaled so that 1.0 is 16384.
    public final int lookupSine(int i) {
        // Negative angles are folded into 0 to 360 and angles above 360 reduced by modulo, then
        // the quadrant picks a mirrored or negated table entry. For example -30 becomes 330, which
        // falls in the last branch and returns -sineTable[30], -8192; 150 returns sineTable[30],
        // 8192; 360 returns 0.
        if (i < 0) {
            i = i % 360 + 360;
        } else if (i > 360) {
            i %= 360;
        }
        if (i < 91) {
            return this.sineTable[i];
        }
        if (i < 181) {
            return this.sineTable[180 - i];
        }
        if (i < 271) {
            return -this.sineTable[i - 180];
        }
        return -this.sineTable[360 - i];
    }


    /**
     * Keeps the settings as one two-byte record in store fcSET, byte 0 for sound and byte 1 for
     * vibrate, 1 meaning on. On first run the store is empty, so defaults of both on are written;
     * the first record added to a store gets id 1, the id read here and written by saveSettings.
     * Failures leave the current flags.
     */
    public final void loadSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("fcSET", true);
            byte[] tempData = new byte[2];
            tempData[0] = 1;
            tempData[1] = 1;
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(tempData, 0, tempData.length);
                this.soundEnabled = true;
                this.vibrateEnabled = true;
            } else {
                byte[] tempData2 = recordStore.getRecord(1);
                this.soundEnabled = tempData2[0] == 1;
                this.vibrateEnabled = tempData2[1] == 1;
            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Overwrites record 1 with the current flags; it relies on loadSettings having created that
     * record, and any failure is dropped.
     */
    public final void saveSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("fcSET", true);
            byte[] tempData = new byte[2];
            tempData[0] = (byte) (this.soundEnabled ? 1 : 0);
            tempData[1] = (byte) (this.vibrateEnabled ? 1 : 0);
            recordStore.setRecord(1, tempData, 0, tempData.length);
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Draws with the single fontImage sheet, whose 12-pixel cells sit 16 per column: glyph index i
     * is in column i>>4 and row i&15. The sheet is shifted so that cell lands at the pen and the
     * clip limits drawing to the glyph's width. For 'A', code 65, i is 32, giving column 2, row 0,
     * so the sheet is drawn 24 pixels left of the pen.
     */
    public final void drawText(String string, Graphics graphics, int x, int y) {
        int glyphX = x;
        // getBytes uses the platform default encoding, so only characters that encode to single
        // bytes map onto the sheet.
        byte[] bytes = string.getBytes();
        for (int k = 0; k < bytes.length; k++) {
            int i = bytes[k] - 33;
            switch (bytes[k]) {
                // Space advances 3 pixels and newline moves down 18 and back to x; neither draws.
                case 32:
                    glyphX += 3;
                    break;
                case 10:
                    y += 18;
                    glyphX = x;
                    break;
                default:
                    graphics.setClip(glyphX, y, this.glyphWidths[i], 12);
                    graphics.drawImage(fontImage, glyphX - (i >> 4) * 12, y - (i - (i >> 4 << 4)) * 12, 20);
                    glyphX += this.glyphWidths[i];
                    break;
            }
        }
        // Resets the clip to the whole screen, not to any clip the caller had set.
        graphics.setClip(0, 0, MainView.screenWidth, MainView.screenHeight);
    }

    /**
     * Word-wraps text into lines no wider than maxWidth in font fontId, drawing each line before
     * measuring the next and stopping once the next line would start below the clip. align 0
     * starts lines at startX, 1 centers them within maxWidth from startX, and any other value
     * right-aligns them to end at startX. The caller's clip is saved and put back after every
     * glyph.
     */
    public final void drawWrappedText(String string, Graphics graphics, int startX, int startY, int fontId, int maxWidth, int align) {
        int wordWidth = 0;
        char[] charBuffer = string.toCharArray();
        int lineEnd = 0;
        int lineWidth = 0;
        int originalClipX = graphics.getClipX();
        int originalClipY = graphics.getClipY();
        int originalClipW = graphics.getClipWidth();
        int originalClipH = graphics.getClipHeight();
        int endLinePos = 0;
        boolean wrapped = false;
        // iteration is where the current line starts; the end of the body sets it to the line's
        // break position and the loop increment then skips that space or newline.
        for (int iteration = 0; iteration < charBuffer.length; iteration++) {
            lineWidth = 0;
            wordWidth = 0;
            int lineStart = iteration;
            int lineScanPos = iteration;
            // wordWidth is added to lineWidth, and lineEnd moved to the break, only at a space,
            // other break character, newline or the end; scanning stops once lineWidth plus the
            // word in progress exceeds maxWidth. With maxWidth 30 and glyphs 9 wide, 'ab cd'
            // commits 'ab' at the space (lineWidth 18, lineEnd 2), the next word starts at 3, 'c'
            // gives 18+12=30 which fits, and 'd' gives 39, so the line is 'ab'.
            while (lineWidth + wordWidth <= maxWidth) {
                if (lineScanPos == charBuffer.length || charBuffer[lineScanPos] == '\n') {
                    lineWidth += wordWidth;
                    lineEnd = lineScanPos;
                    break;
                } else {
                    if (charBuffer[lineScanPos] == ' ' || charBuffer[lineScanPos] == '\u00a0') {
                        lineWidth += wordWidth;
                        lineEnd = lineScanPos;
                        // A break's 3-pixel width counts toward the next word, not the line it
                        // ends.
                        wordWidth = 3;
                    } else if (charBuffer[lineScanPos] > ' ' && charBuffer[lineScanPos] <= 127) {
                        wordWidth += fontWidthTable[fontId][charBuffer[lineScanPos] - 33];
                        // A word wider than maxWidth with nothing before it on the line is cut at
                        // the glyph that overflows, and wrapped makes the next line start with
                        // that glyph.
                        if (lineWidth == 0 && wordWidth > maxWidth) {
                            lineWidth += wordWidth;
                            lineEnd = lineScanPos;
                            wrapped = true;
                            break;
                        }
                    } else {
                        lineWidth += wordWidth;
                        lineEnd = lineScanPos;
                        wordWidth = 3;
                    }
                    ++lineScanPos;
                }
            }
            int currentX = startX;
            if (align == 1) {
                currentX = startX + (maxWidth - lineWidth >> 1);
            } else if (align != 0) {
                currentX = startX - lineWidth;
            }
            int charPos = lineStart;
            while (charPos < lineEnd) {
                int glyph = charBuffer[charPos] - 33;
                // Codes up to space and the no-break space advance 3 pixels; printable ASCII is
                // drawn from the sheet; the three single curly quotes are drawn as an apostrophe;
                // any other character is only a 3-pixel gap.
                if (charBuffer[charPos] <= ' ' || charBuffer[charPos] == '\u00a0') {
                    currentX += 3;
                } else if (charBuffer[charPos] <= 127) {
                    graphics.clipRect(currentX, startY, fontWidthTable[fontId][glyph] + 1, this.fontSizes[fontId * 2 + 1]);
                    // The sheet for this font uses cells fontSizes[fontId*2] wide and
                    // fontSizes[fontId*2+1] tall, indexed by column glyph>>4 and row glyph&15, the
                    // same 16-per-column layout as drawText.
                    graphics.drawImage(this.fontImages[fontId], currentX - (glyph >> 4) * this.fontSizes[fontId * 2], startY - (glyph & 0xF) * this.fontSizes[fontId * 2 + 1], 20);
                    currentX += fontWidthTable[fontId][glyph];
                } else {
                    if (charBuffer[charPos] == '\u2019' || charBuffer[charPos] == '\u2018' || charBuffer[charPos] == '\u201B') {
                        // Rewrites only the local array from toCharArray; the caller's string is
                        // unchanged.
                        charBuffer[charPos] = '\'';
                        glyph = charBuffer[charPos] - 33;
                        graphics.clipRect(currentX, startY, fontWidthTable[fontId][glyph] + 1, this.fontSizes[fontId * 2 + 1]);
                        graphics.drawImage(this.fontImages[fontId], currentX - (glyph >> 4) * this.fontSizes[fontId * 2], startY - (glyph & 0xF) * this.fontSizes[fontId * 2 + 1], 20);
                    }
                    currentX += 3;
                }
                ++charPos;
                graphics.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
            }
            graphics.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
            // Lines are spaced by the font's cell height plus 2 pixels.
            startY += this.fontSizes[fontId * 2 + 1] + 2;
            if (startY > originalClipY + originalClipH) {
                return;
            }
            // Continue after the drawn line; a forced break starts again at its last glyph.
            iteration = lineEnd - (wrapped ? 1 : 0);
            wrapped = false;
        }
    }
}
