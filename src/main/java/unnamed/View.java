package unnamed;

import java.util.Vector;

/**
 * Draws the top screen of App.screenStack on the canvas, keeps its selected row and scrolls to
 * it. Each row is laid out to its maxWidth, at most the screen width.
 */
public final class View {
    public Element selected;
    private Element back;
    private int top;

    private static Vector rows() {
        return (Vector)App.screenStack.peek();
    }

    /**
     * Pushes a screen with row selected; back() returns to the row selected before.
     */
    public final void open(Vector rows, Element row) {
        this.back = this.selected;
        App.screenStack.push(rows);
        this.show(row);
    }

    public final void back() {
        App.screenStack.pop();
        this.show(this.back);
    }

    public final void show(Element row) {
        this.selected = row;
        this.refresh();
    }

    /**
     * Selects the row step rows away; past either end the selection stays.
     */
    public final void move(int step) {
        Vector rows = rows();
        int index = rows.indexOf(this.selected) + step;
        if(index >= 0 && index < rows.size()) {
            this.show((Element)rows.elementAt(index));
        }
    }

    public final void refresh() {
        Vector rows = rows();
        int y = 0;

        for(int i = 0; i < rows.size(); ++i) {
            Element row = (Element)rows.elementAt(i);
            row.layout(Math.min(row.maxWidth, App.canvas.getWidth()));
            if(row == this.selected) {
                if(y < this.top) {
                    this.top = y;
                } else if(y + row.getHeight() > this.top + App.canvas.getHeight()) {
                    this.top = y + row.getHeight() - App.canvas.getHeight();
                }
            }

            y += row.getHeight();
        }

        App.canvas.repaint();
    }

    public final void paint(Painter painter, int width, int height) {
        painter.setColor(16777215);
        painter.fillRect(0, 0, width, height);
        Vector rows = rows();
        int y = -this.top;

        for(int i = 0; i < rows.size(); ++i) {
            Element row = (Element)rows.elementAt(i);
            row.draw(painter, 0, y, row == this.selected);
            y += row.getHeight();
        }
    }
}
