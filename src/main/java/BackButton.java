import javax.microedition.lcdui.Image;

/**
 * The menu's back button: a BowlBatSelector made from one image, which is drawn for both looks.
 */
public final class BackButton extends BowlBatSelector {

    /**
     * The same image is used for both looks, so a highlight or a press leaves the button unchanged
     * on screen.
     */
    public BackButton(Image image, int x, int y) {
        super(x, y, image, image);
    }
}
