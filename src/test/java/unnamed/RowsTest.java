/*
 * Checks the row classes one rule at a time with the program started. Wrapping reads the screen
 * width in slot 202 and the smiley codes and flag 40 from App's table, and TextBoxListener needs
 * App.current.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.Test;

/** The rules that rows rest on: wrapping text into pieces, layout, height, toString, draw and editing. */
public class RowsTest {
    @Before
    public void start() {
        Phone.start();
    }

    /**
     * Joins piece values in brackets, so a smiley piece shows as its number.
     */
    private static String texts(TextPiece[] pieces) {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < pieces.length; ++i) {
            buffer.append('[').append(pieces[i].value).append(']');
        }
        return buffer.toString();
    }

    @Test
    public void wrapSplitsWordsNewlinesAndLongWords() {
        // Each word becomes a piece ending in a space, a word before a newline ends in "\n",
        // wrapText puts its icon piece first, and empty text gives no pieces. An 80-letter word is
        // cut into pieces, each no wider than the screen width less 20.
        assertEquals("[ab ][cd ]", texts(TextPiece.wrap("ab cd", 0, 0, false)));
        assertEquals("[ab\n][cd ]", texts(TextPiece.wrap("ab\ncd", 0, 0, false)));
        assertEquals("[7][ab ]", texts(TextPiece.wrapText(7, "ab", 0, 0, false)));
        assertEquals(0, TextPiece.wrap("", 0, 0, false).length);
        StringBuffer word = new StringBuffer();
        for(int i = 0; i < 80; ++i) {
            word.append('w');
        }
        TextPiece[] pieces = TextPiece.wrap(word.toString(), 0, 0, false);
        assertTrue(pieces.length > 1);
        for(int i = 0; i < pieces.length; ++i) {
            assertTrue(pieces[i].width <= App.getInt(202) - 20);
        }
    }

    @Test
    public void smileysBecomeIconsUnlessAfterDigitsInAnAddressOrFlag40IsOff() {
        // ":)" becomes smiley 45 and ":0" smiley 70, but a code right after a digit, or inside a
        // word holding '@', stays as text.
        assertEquals("[hi ][45][ ][there ]", texts(TextPiece.wrap("hi :) there", 0, 0, false)));
        assertEquals("[wow ][70][ ]", texts(TextPiece.wrap("wow :0", 0, 0, false)));
        assertEquals("[at ][12:00 ]", texts(TextPiece.wrap("at 12:00", 0, 0, false)));
        assertEquals("[day ][2026-1:0 ]", texts(TextPiece.wrap("day 2026-1:0", 0, 0, false)));
        assertEquals("[mail ][ivan:0@x.ru ]", texts(TextPiece.wrap("mail ivan:0@x.ru", 0, 0, false)));
        // With slot 40 at 0, smiley codes stay as text in a piece of their own. The finally sets
        // it back to 1 because every later test shares the table.
        App.setSlot(40, App.boxed(0));
        try {
            assertEquals("[hi ][:)][ ]", texts(TextPiece.wrap("hi :)", 0, 0, false)));
        } finally {
            App.setSlot(40, App.boxed(1));
        }
    }

    @Test
    public void layoutBreaksRowsAtTheWidthNewlinesAndSpacers() {
        Element row = Element.createWithWidth("", 200).addText(-1, "ab cd", 0, 0);
        // layout returns the row, and a one-line row is its line height plus 4 tall. A width of
        // the first piece plus 8 pushes the second word onto a second line, and a width of 4 still
        // keeps a lone word on one line. A newline or a spacer starts a new line, and a tall row
        // is 104 whatever its lines.
        int line = row.layout(200).lineHeight;
        assertEquals(line + 4, row.getHeight());
        assertEquals(2 * line, row.layout(((TextPiece)row.items.elementAt(0)).width + 8).lineHeight);
        assertEquals(line, Element.createWithWidth("", 200).addText(-1, "ab", 0, 0).layout(4).lineHeight);
        assertEquals(2 * line, Element.createWithWidth("", 200).addText(-1, "ab\ncd", 0, 0).layout(200).lineHeight);
        assertEquals(2 * line, Element.createWithWidth("", 200).addText(-1, "ab", 0, 0).addItem(TextPiece.getSpacer()).addText(-1, "cd", 0, 0).layout(200).lineHeight);
        row.tall = true;
        assertEquals(104, row.getHeight());
    }

    @Test
    public void toStringWritesSmileysBackAsCodesAndSkipsOtherIconsAndTheSeparator() {
        // Icon 3 and the separator write nothing, the smiley is written back as its code, and each
        // piece ends in a space.
        Element row = Element.createWithWidth("", 200).addText(3, "hi :)", 0, 0).addItem(TextPiece.getSeparator());
        assertEquals("hi :) ", row.toString());
    }

    @Test
    public void drawFillsTheSelectionShadesTheBackgroundAndDrawsPictures() {
        Image image = Image.createImage(60, 40);
        Painter painter = new Painter(image.getGraphics(), null, null);
        Element row = Element.createWithWidth("", 50).addText(-1, "a", 0, 0).layout(50);
        row.color = 0xff0000;
        // A selected row is filled with its color, so the pixel at (48, 2) is red.
        row.draw(painter, 0, 0, true);
        assertEquals(0xff0000, pixel(image, 48, 2));
        row.bgColor = 0x0000ff;
        // Unselected with a blue bgColor, the row leaves pixel row 1 white, and a pixel near its
        // bottom reads below 0x2020ff.
        row.draw(painter, 0, 0, false);
        assertEquals(0xffffff, pixel(image, 48, 1));
        assertTrue(pixel(image, 48, row.getHeight() - 2) < 0x2020ff);
        Image picture = Image.createImage(4, 4);
        javax.microedition.lcdui.Graphics graphics = picture.getGraphics();
        graphics.setColor(0x00ff00);
        graphics.fillRect(0, 0, 4, 4);
        Element pictureRow = new Element(11, "");
        pictureRow.data = new Painter(null, picture, null);
        // A type-11 row draws the picture held by its data Painter, so the pixel at (56, 31)
        // inside it is green.
        pictureRow.draw(painter, 55, 30, false);
        assertEquals(0x00ff00, pixel(image, 56, 31));
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void editingMasksPasswordsAndShowsTheSeparatorForEmptyText() throws Exception {
        // A password row shows one '*' per character, while data[0] keeps the plain text.
        Element row = Element.createNamed("Пароль", "abc", 10, TextField.PASSWORD, null, 176);
        assertEquals("Пароль *** ", row.toString());
        new TextBoxListener(App.current, row);
        TextBox box = (TextBox)App.resource(271);
        box.setString("secret");
        Phone.command(Command.OK, 0, box);
        assertEquals("Пароль ****** ", row.toString());
        assertEquals("secret", ((Object[])row.data)[0]);
        // Closing the box clears slot 271, and saving empty text leaves the separator as the last
        // item.
        assertNull(App.resource(271));
        new TextBoxListener(App.current, row);
        box = (TextBox)App.resource(271);
        box.setString("");
        Phone.command(Command.OK, 0, box);
        assertSame(TextPiece.separator, row.items.lastElement());
    }

    @Test
    public void applyOnARowOfAnotherTypeChangesNothing() {
        Element row = Element.createWithWidth("", 200).addText(-1, "a", 0, 0);
        int screens = App.screenStack.size();
        // A row of another type returns -1 and leaves its text and the screen stack as they were.
        assertEquals(-1, row.apply());
        assertEquals("a ", row.toString());
        assertEquals(screens, App.screenStack.size());
    }
}
