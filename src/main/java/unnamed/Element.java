/*
 * Holds one display row: a list of TextPiece items with parallel x and y offsets, measured by
 * addItem as a single line or rewrapped by layout to a given width, then painted by draw over a
 * plain, gradient or highlighted background. Factories build plain rows (type 1), blank rows (type
 * 0), editable text rows (type 15) and choice rows (type 14). The type and the untyped data field
 * together decide how a row is edited or acted on. Rows of type 13 carry in data what apply needs
 * to write a picked option back into a choice row, and rows of type 11 draw only an image held in
 * data.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class Element {
    /**
     * Row kind, set once: types 0 and 11 count as non-text, 11 draws an image, 13 is handled by
     * apply, 14 is a choice row and 15 an editable text row.
     */
    public final int type;
    public int bgColor;
    public final String value;
    public int maxWidth;
    public int color;
    public final Vector items;
    /**
     * Width of the content: addItem grows it as one line, layout sets it to the given width minus
     * 4, and draw adds 4 back for the background.
     */
    public int contentWidth;
    /**
     * Boxed x offset per item, kept at the same index as items; layout overwrites entries with
     * setElementAt, so every item must have been added through addItem first.
     */
    private Vector xOffsets;
    private Vector yOffsets;
    /**
     * Tallest piece after addItem; after layout, the total height of all wrapped rows.
     */
    public int lineHeight;
    /**
     * Per-type payload: the editor array for type 15, the choice array for type 14, the apply
     * array for type 13 and a Painter holding an image for type 11.
     */
    public Object data;
    /**
     * When set, getHeight gives at least 104 and the separator is drawn 100 high.
     */
    public boolean tall;

    public Element(int type, String value) {
        this.type = type;
        this.items = new Vector();
        this.xOffsets = new Vector();
        this.yOffsets = new Vector();
        this.value = value;
        this.maxWidth = 200;
        this.color = 16777215;
    }

    private Element(int type, String value, int maxWidth) {
        this(type, value);
        this.maxWidth = maxWidth;
    }

    /**
     * Clears the pieces, their offsets and the measured size while keeping type, value, colors and
     * data, so a row can be rebuilt in place; returns this for chaining.
     */
    public final Element reset() {
        this.items.removeAllElements();
        this.xOffsets.removeAllElements();
        this.yOffsets.removeAllElements();
        this.contentWidth = 0;
        this.lineHeight = 0;
        return this;
    }

    public final boolean isText() {
        return this.type != 0 && this.type != 11;
    }

    public static final Element createEmpty() {
        return new Element(1, (String)App.resource(329));
    }

    public static final Element createWithWidth(String value, int maxWidth) {
        return new Element(1, value, maxWidth);
    }

    public static final Element createBlank() {
        return new Element(0, (String)App.resource(329));
    }

    public static final Element createNamed(String label, String text, int maxLength, int constraints, String inputMode, int maxWidth) {
        String shown = text != null && text.length() != 0 ? text : null;
        // The label is the first piece; addText wraps it and may split it into several pieces.
        Element element = new Element(15, label, maxWidth).addText(-1, label, 0, 0);
        if(shown != null) {
            // Only constraints exactly equal to TextField.PASSWORD show the text masked.
            element.addText(-1, constraints != TextField.PASSWORD ? shown : App.mask(shown), 1, 255);
        } else {
            // Empty text gets the shared separator in place of a value, drawn as an outlined box.
            element.addItem(TextPiece.getSeparator());
        }

        element.color = 16711935;
        // text, maximum length, input constraints, input mode and label for the editor
        element.data = new Object[]{text, App.boxed(maxLength), App.boxed(constraints), inputMode, label};
        return element;
    }

    /**
     * A choice row (type 14), starting at option 0.
     */
    public static final Element createChoice(String label, String[] options, int maxWidth) {
        return new Element(14, label, maxWidth).choose(0, options, label);
    }

    /**
     * Lays the row out as a choice row: the label, the option selected and icon 156.
     */
    public final Element choose(int selected, String[] options, String label) {
        // The data is replaced with the selected index, the options and the label, in that order.
        this.reset().addText(-1, label, 0, 0).addText(-1, options[selected], 1, 255).addIcon(156).data = new Object[]{App.boxed(selected), options, label};
        return this;
    }

    /**
     * Handles activation of a type 13 row, one option in a pick list: data holds the choice row's
     * array (selected index, options, label), the target choice row and the view showing it. It
     * finds the option whose reference equals this row's value, rebuilds the target with it,
     * refreshes the view, drops the top screen and shows the target. Returns 0 when handled and -1
     * for any other type.
     */
    public final int apply() {
        if(this.type == 13) {
            Object[] data = (Object[])this.data;
            Object[] choice = (Object[])data[0];
            Element target = (Element)data[1];
            View view = (View)data[2];
            String[] options = (String[])choice[1];
            String label = (String)choice[2];
            // With no match the first option is chosen; with several matches the last one wins.
            int selected = 0;

            for(int i = 0; i < options.length; ++i) {
                if(this.value == options[i]) {
                    selected = i;
                }
            }

            target.choose(selected, options, label);
            view.refresh();
            App.screenStack.pop();
            App.current.show(target);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Rebuilds the row's plain text from string pieces in order and smiley icons turned back into
     * their codes; the separator, the spacer and other icons add nothing.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            TextPiece piece = (TextPiece)this.items.elementAt(i);
            Object content = piece.value;
            if(content instanceof Integer) {
                int icon = ((Integer)content).intValue();
                // smiley icons are written back as their text codes
                if(icon >= 45 && icon <= 118) {
                    // Icon numbers are smiley index plus 45 and codes sit at resource smiley index
                    // plus 1097, so icon 45 maps to resource 1097 and icon 118 to resource 1170.
                    buffer.append(App.resource(icon + 1097 - 45));
                }
            } else if(content instanceof String) {
                buffer.append((String)content);
            }
        }

        return buffer.toString();
    }

    /**
     * Replaces a piece without touching its offsets or the measured width, so layout must run
     * again if the size changes.
     */
    public final void setItem(int index, TextPiece piece) {
        this.items.setElementAt(piece, index);
    }

    /**
     * Places the piece at the end of a single line at y 0. String pieces take 4 extra pixels of
     * gap and icons none, so a 30-wide string after a 16-wide icon makes contentWidth 50.
     */
    public final Element addItem(TextPiece piece) {
        this.items.addElement(piece);
        int x = this.contentWidth;
        this.xOffsets.addElement(App.boxed(x));
        this.yOffsets.addElement(App.boxed(0));
        this.contentWidth = x + piece.width;
        if(piece.value instanceof String) {
            this.contentWidth += 4;
        }

        if(this.lineHeight < piece.height) {
            this.lineHeight = piece.height;
        }

        return this;
    }

    public final Element addIcon(int icon) {
        return this.addItems(TextPiece.wrapText(icon, null, 0, 0, false));
    }

    public final Element addText(int icon, String text, int font, int color) {
        return this.addItems(TextPiece.wrapText(icon, text, font, color, true));
    }

    public final Element addItems(TextPiece[] pieces) {
        for(int i = 0; i < pieces.length; ++i) {
            this.addItem(pieces[i]);
        }

        return this;
    }

    /**
     * Wraps the pieces into rows no wider than width minus 4, rewriting each offset, and sets
     * lineHeight to the total height. Example with width 100: of two 50-wide pieces the first goes
     * at x 0; the second would start at x 50, and since 50 plus 50 reaches 96 it moves to x 0 one
     * row lower.
     */
    public final Element layout(int width) {
        this.contentWidth = width - 4;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int size = this.items.size();
        TextPiece previous = null;

        for(int i = 0; i < size; ++i) {
            TextPiece piece = (TextPiece)this.items.elementAt(i);
            int pieceWidth = piece.width;
            // A 4-pixel gap follows each icon piece.
            if(previous != null && previous.value != null && previous.value instanceof Integer) {
                x += 4;
            }

            // A piece that does not fit starts a new row unless it is first on its row, so a piece
            // wider than the row still takes a row of its own.
            if(x + pieceWidth >= this.contentWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }

            this.xOffsets.setElementAt(App.boxed(x), i);
            this.yOffsets.setElementAt(App.boxed(y), i);
            if(piece.height > rowHeight) {
                rowHeight = piece.height;
            }

            x += pieceWidth;
            Object content = piece.value;
            // The spacer has a null value and ends the row after itself.
            if(content == null) {
                x = 0;
                y += rowHeight;
            }

            // A string ending in a newline also ends its row.
            if(content != null && content instanceof String && ((String)piece.value).endsWith("\n")) {
                x = 0;
                y += rowHeight;
            }

            previous = piece;
        }

        this.lineHeight = y + rowHeight;
        return this;
    }

    /**
     * Sums each piece's width plus 4 on a single line with no wrapping: three 10-wide pieces give
     * 42.
     */
    public final int measureWidth() {
        int width = 0;
        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            TextPiece piece = (TextPiece)this.items.elementAt(i);
            width += piece.width + 4;
        }

        return width;
    }

    /**
     * Adds 4 for the border; a tall row is at least 100 high inside, so a tall row with lineHeight
     * 20 gives 104 and a plain one gives 24.
     */
    public final int getHeight() {
        int height = this.lineHeight;
        if(this.tall && this.lineHeight < 100) {
            height = 100;
        }

        return height + 4;
    }

    /**
     * Paints the row with its top-left corner at x, y: a type 11 row draws only its image, and
     * other rows fill a background inset by 1 pixel, then draw each piece at its offset plus 2.
     */
    public final void draw(Painter painter, int x, int y, boolean selected) {
        if(this.type == 11) {
            Painter picture = (Painter)this.data;
            painter.graphics.drawImage(picture.image, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }

        int width = this.contentWidth + 4;
        if(selected) {
            painter.setColor(this.color);
            painter.fillRect(x + 1, y + 1, width - 2, this.getHeight() - 2);
        } else {
            painter.setColor(this.bgColor);
            int left = x + 1;
            int top = y + 1;
            int innerWidth = width - 2;
            int innerHeight = this.getHeight() - 2;
            if(this.bgColor != 16777215) {
                // vertical gradient from white down to the background color
                int red = 255 - (this.bgColor >> 16);
                int green = 255 - (this.bgColor >> 8 & 0xff);
                int blue = 255 - (this.bgColor & 0xff);

                for(int row = 0; row < innerHeight; ++row) {
                    // Each channel runs from 255 at row 0 toward the background value as 255 minus
                    // row times the distance over innerHeight; subtraction binds tighter than the
                    // shift, so each channel is complete before it moves into place. With
                    // innerHeight 20 and a channel of 0, row 10 gives 255 minus 127, or 128.
                    painter.setColor(255 - row * red / innerHeight << 16 | 255 - row * green / innerHeight << 8 | 255 - row * blue / innerHeight);
                    painter.drawRect(left, top + row, innerWidth - 1, 0);
                }
            } else {
                painter.fillRect(left, top, innerWidth, innerHeight);
            }
        }

        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            TextPiece piece = (TextPiece)this.items.elementAt(i);
            int pieceX = x + 2 + ((Integer)this.xOffsets.elementAt(i)).intValue();
            int pieceY = y + 2 + ((Integer)this.yOffsets.elementAt(i)).intValue();
            // The separator is outlined from its offset to the row's right edge.
            if(piece == TextPiece.separator) {
                painter.setColor(8421504);
                painter.drawRect(pieceX, pieceY, x + width - pieceX - 1, this.tall ? 100 : piece.height);
            } else if(piece != TextPiece.spacer) {
                if(piece.value instanceof String) {
                    String text = (String)piece.value;
                    // The trailing newline only marks a row break for layout and is not drawn.
                    if(text.endsWith("\n")) {
                        text = text.substring(0, text.length() - 1);
                    }

                    painter.setFont(App.font(piece.font));
                    // The shadow is drawn one pixel to the right, both one pixel down and level,
                    // before the main text goes on top.
                    if(piece.shadow) {
                        painter.setColor(10066329);
                        painter.drawString(text, pieceX + 1, pieceY + 1, Graphics.TOP | Graphics.LEFT);
                        painter.drawString(text, pieceX + 1, pieceY, Graphics.TOP | Graphics.LEFT);
                    }

                    painter.setColor(piece.color);
                    painter.drawString(text, pieceX, pieceY, Graphics.TOP | Graphics.LEFT);
                } else {
                    int icon = ((Integer)piece.value).intValue();
                    // icons 9 and 11 blink
                    if(icon != 11 && icon != 9 || System.currentTimeMillis() % 1500L < 750L) {
                        painter.drawIcon(icon, pieceX, pieceY);
                    }
                }
            }
        }
    }
}
