/*
 * Lays text out in lines of the small plain system font and either draws them or counts them, both
 * through the one wrap routine. Text is first split at each '\n', then each paragraph is filled
 * greedily word by word, and a line is closed when adding the next word would make it wider than
 * the width by Font.stringWidth. drawText always uses the shared font, while countLines measures
 * with the font it is given.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in the system font, wrapped at spaces to a width and broken at '\n'.
 */
public final class TextRenderer {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static void drawText(String text, Graphics g, int x, int y, int width, int anchor) {
        g.setFont(font);
        Vector lines = wrap(text, font, width);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), anchor);
        }
    }

    public static int countLines(String text, Font font, int width) {
        return wrap(text, font, width).size();
    }

    /**
     * A word that is wider than the width on its own keeps a line to itself.
     */
    private static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (true) {
            // A trailing '\n' leaves one more empty paragraph, so "a\n" gives the lines "a" and
            // "", and empty text gives one empty line.
            int lineBreak = text.indexOf('\n', start);
            String paragraph = text.substring(start, lineBreak < 0 ? text.length() : lineBreak);
            String line = null;
            int from = 0;
            while (true) {
                int space = paragraph.indexOf(' ', from);
                String word = paragraph.substring(from, space < 0 ? paragraph.length() : space);
                String joined = line == null ? word : line + " " + word;
                // With a width of 50, if "aa bb" measures 60, then "aa" is stored and "bb" starts
                // the next line.
                if (line != null && font.stringWidth(joined) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = joined;
                }
                if (space < 0) {
                    break;
                }
                from = space + 1;
            }
            // The last line of every paragraph is stored, even when it is empty.
            lines.addElement(line);
            if (lineBreak < 0) {
                return lines;
            }
            start = lineBreak + 1;
        }
    }
}
