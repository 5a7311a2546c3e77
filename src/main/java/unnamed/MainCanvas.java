package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas on which App.current draws its rows. Up and down move the selection; fire opens a
 * text row (type 15) in a TextBox, a choice row (type 14) in its option screen, and applies an
 * option (type 13).
 */
public final class MainCanvas extends Canvas {
    protected final void paint(Graphics graphics) {
        App.current.paint(new Painter(graphics, null, null), this.getWidth(), this.getHeight());
    }

    protected final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        Element row = App.current.selected;
        if(action == UP || action == DOWN) {
            App.current.move(action == UP ? -1 : 1);
        } else if(action == FIRE && row.type == 15) {
            new TextBoxListener(App.current, row);
        } else if(action == FIRE && row.type == 14) {
            // one type-13 row an option, its value the very String of the options array
            Object[] choice = (Object[])row.data;
            String[] options = (String[])choice[1];
            Vector rows = new Vector();

            for(int i = 0; i < options.length; ++i) {
                Element option = new Element(13, options[i]).addText(-1, options[i], 0, 0);
                option.data = new Object[]{choice, row, App.current};
                rows.addElement(option);
            }

            App.current.open(rows, (Element)rows.elementAt(((Integer)choice[0]).intValue()));
        } else if(action == FIRE) {
            row.apply();
        }
    }
}
