import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRow {

        public String[] parts;
        public int height, posX, posY;
        public int width;

        public TextRow(String text, int x, int y, int width, Font font) {
            // A row containing "-" is split into three columns at the "-" and the first "/" after
            // it, and with no "/" after it the third column is empty. For example, "Ind-120/4"
            // gives "Ind", "120" and "4", and "Ind-120" gives "Ind", "120" and "".
            int index = text.indexOf("-");
            if (index != -1 && text.indexOf("/", index) == -1) {
                text += "/";
            }
            int index1 = text.indexOf("/", index);
            if (index != -1) {
                this.parts = new String[3];
                this.parts[0] = text.substring(0, index);
                this.parts[1] = text.substring(index + 1, index1);
                this.parts[2] = text.substring(index1 + 1, text.length());
            } else {
                this.parts = new String[1];
                this.parts[0] = text;
            }
            this.posX = x;
            this.posY = y;
            this.width = width;
            // Height is that of the column that wraps to the most lines, each column wrapped to
            // the width left to it.
            int lines = TextRenderer.countLines(this.parts[0], font, width);
            if (this.parts.length > 1) {
                lines = Math.max(lines, TextRenderer.countLines(this.parts[1], font, width - 100));
                lines = Math.max(lines, TextRenderer.countLines(this.parts[2], font, width - 235));
            }
            this.height = lines * font.getHeight();
        }

        public final void draw(Graphics g) {
            // Only split rows are drawn. A row without "-" keeps its height but paints nothing.
            if (this.parts.length > 1) {
                g.setFont(TextRenderer.font);
                g.setColor(0x000000);
                TextRenderer.drawText(this.parts[0], g, this.posX, this.posY, this.width, Graphics.TOP | Graphics.LEFT);
                // The columns sit at fixed offsets of 100 and 235 pixels from posX, and each one
                // wraps to the width left of the row.
                TextRenderer.drawText(this.parts[1], g, this.posX + 100, this.posY, this.width - 100, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(this.parts[2], g, this.posX + 235, this.posY, this.width - 235, Graphics.TOP | Graphics.LEFT);
                System.out.println(parts[0] + "-" + parts[1] + "-" + parts[2]);

            }
        }
    }
