/*
 * Opens a system TextBox to edit a type 15 row built by Element.createNamed, then writes the
 * result back. The constructor reads the row's data array (text, maximum length, constraints,
 * input mode, label), shows the box and keeps it in slot 271. commandAction clears the slot, saves
 * only on the priority 0 command, and always returns the display to App.canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextBoxListener implements CommandListener {
    private View screen;
    private Element element;

    public TextBoxListener(View screen, Element element) {
        this.screen = screen;
        this.element = element;
        Object[] data = (Object[])element.data;
        String text = (String)data[0];
        int maxLength = ((Integer)data[1]).intValue();
        // The text is cut to maxLength because a TextBox constructor rejects initial text longer
        // than its maximum size. A field made with null text opens empty.
        if(text != null && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }

        TextBox box = new TextBox((String)App.resource(329), text, maxLength, ((Integer)data[2]).intValue());
        String inputMode = (String)data[3];
        // An input mode equal by reference to resource 1407 defers to setting 46: 1 and 2 pick one
        // of two resource modes, and any other value leaves the default.
        if(inputMode == App.resource(1407)) {
            int preferredMode = App.getInt(46);
            if(preferredMode == 1) {
                box.setInitialInputMode((String)App.resource(1410));
            } else if(preferredMode == 2) {
                box.setInitialInputMode((String)App.resource(1409));
            }
        } else if(inputMode != null) {
            box.setInitialInputMode(inputMode);
        }

        // the setting swaps the command types of the two soft keys
        boolean swapped = App.getFlag(47);
        // Priority 0 marks the accept command whichever way the types are swapped.
        box.addCommand(new Command((String)App.resource(339), swapped ? Command.BACK : Command.OK, 0));
        box.addCommand(new Command((String)App.resource(342), swapped ? Command.OK : Command.BACK, 1));
        box.setCommandListener(this);
        App.setSlot(271, box);
        Display.getDisplay(App.midlet()).setCurrent(box);
    }

    public final void commandAction(Command command, Displayable displayable) {
        App.setSlot(271, null);
        // Only the accept command saves; the other one just closes the box.
        if(command.getPriority() == 0) {
            String text = ((TextBox)displayable).getString();
            Object[] data = (Object[])this.element.data;
            // Unchanged text leaves the row as it is; otherwise the row is rebuilt as createNamed
            // does, with the label followed by the value, or by the separator when the value is
            // empty.
            if(!text.equals(data[0])) {
                data[0] = text;
                String shown = ((Integer)data[2]).intValue() != TextField.PASSWORD ? text : App.mask(text);
                if(shown.length() == 0) {
                    shown = null;
                }

                this.element.reset().addText(-1, (String)data[4], 0, 0);
                if(shown != null) {
                    this.element.addText(-1, shown, 1, 255);
                } else {
                    this.element.addItem(TextPiece.getSeparator());
                }

                this.screen.refresh();
            }
        }

        Display.getDisplay(App.midlet()).setCurrent(App.canvas);
    }
}
