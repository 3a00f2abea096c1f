import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button drawn from two images: image 0 normally, image 1 while it is highlighted or pressed.
 * Its size is that of image 0.
 */
public class BowlBatSelector {
    public int posX, posY, width, height;
    public int dragOffset;
    // 1 draws image 1, 0 draws image 0
    public byte highlighted;
    private final Image[] images;
    private boolean pressed;

    public BowlBatSelector(int x, int y, String image0, String image1) {
        this(x, y, loadImage(image0), loadImage(image1));
    }

    BowlBatSelector(int x, int y, Image image0, Image image1) {
        posX = x;
        posY = y;
        images = new Image[] {image0, image1};
        // Hit-testing always uses image 0's size, even while image 1 is drawn.
        width = image0.getWidth();
        height = image0.getHeight();
    }

    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // A missing or unreadable image fails construction with the path as the message, not
            // with a checked IOException.
            throw new IllegalArgumentException(path);
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void paint(Graphics g) {
        // highlighted is used as the array index, so it must be 0 or 1. A press shows image 1
        // whatever highlighted holds.
        g.drawImage(images[pressed ? 1 : highlighted], posX, posY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Edges do not count as inside.
     */
    public final boolean contains(int x, int y) {
        // For a button 40 wide at posX 10, x from 11 to 49 counts as inside.
        return x > posX && x < posX + width && y > posY && y < posY + height;
    }

    /**
     * A press on the button shows it pressed until the next release.
     */
    public final boolean onPointerPressed(int x, int y) {
        pressed = contains(x, y);
        return pressed;
    }

    /**
     * A release on the button counts as a click, with or without an earlier press on it.
     */
    public final boolean hit(int x, int y) {
        pressed = false;
        return contains(x, y);
    }
}
