package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws on a Graphics, measures with a font, or holds a picture, as its fields are set.
 */
public final class Painter {
    public Graphics graphics;
    public Image image;
    public Font font;
    /** The icon strip: icon n is the 16x16 square at x = 16 * n. */
    public static Image icons;

    public Painter(Graphics graphics, Image image, Font font) {
        this.graphics = graphics;
        this.image = image;
        this.font = font;
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        this.graphics.drawString(text, x, y, anchor);
    }

    public final void setFont(Painter painter) {
        this.font = painter.font;
        this.graphics.setFont(painter.font);
    }

    /**
     * Draws nothing while the icon strip is not loaded.
     */
    public final void drawIcon(int icon, int x, int y) {
        if(icons != null) {
            this.graphics.drawRegion(icons, icon * 16, 0, 16, 16, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final int stringWidth(String text) {
        return this.font.stringWidth(text);
    }
}
