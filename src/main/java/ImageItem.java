import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A plain image in a ScrollList. It is drawn with its top-left corner at (posX, posY), inside the
 * box that the list lays out and hit-tests.
 */
public final class ImageItem {
    public int posX, posY, width, height;
    private final Image image;

    public ImageItem(Image image, int x, int y, int anchor, ScrollList list) {
        this.image = image;
        this.posX = x;
        this.posY = y;
        // The size is taken from the image once. Moving the item changes only posX and posY.
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public final void draw(Graphics g) {
        g.drawImage(image, posX, posY, Graphics.TOP | Graphics.LEFT);
    }
}
