/*
 * Starts the program and, on first start only, builds the canvas, the icon strip and a nine-row
 * contact form. The canvas's OK and Back commands come to commandAction. With only the form open,
 * OK reads the rows into two index-paired PropertyLists of field names and values, builds a
 * UserInfo and opens a profile screen. With more screens open, only Back acts, popping the top
 * screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The start. The first screen is the contact form; its OK builds the contact's profile
 * (UserInfo) and shows it, and Back leaves any other screen.
 */
public final class MainMidlet extends MIDlet implements CommandListener {
    /** The profile field of each form row, in the form's order; the address also gives Domain. */
    private static final String[] FIELDS = {"Username", "Nickname", "FirstName", "LastName", "Birthday", "Location", "Phone", "Sex", "Zodiac"};

    protected final void startApp() {
        // startApp runs again after a pause, so this guard keeps the form and its typed values
        // from being rebuilt.
        if(App.canvas == null) {
            App.running = this;
            App.canvas = new MainCanvas();
            // TextPiece wraps text to the screen width, so it is set before any row is built.
            App.setSlot(202, App.boxed(App.canvas.getWidth()));
            try {
                // If the strip fails to load, the exception is dropped and smileysEnabled is not
                // set here, so drawIcon draws nothing.
                Painter.icons = Image.createImage("/icons.png");
                TextPiece.smileysEnabled = true;
            } catch (IOException ignored) {
            }

            App.canvas.addCommand(new Command((String)App.resource(339), Command.OK, 0));
            App.canvas.addCommand(new Command((String)App.resource(342), Command.BACK, 1));
            App.canvas.setCommandListener(this);
            App.current = new View();
            String russian = (String)App.resource(1407);
            Vector form = new Vector();
            form.addElement(named(1040, 64, TextField.EMAILADDR, null));
            form.addElement(named(922, 32, TextField.ANY, russian));
            form.addElement(named(923, 32, TextField.ANY, russian));
            form.addElement(named(924, 32, TextField.ANY, russian));
            form.addElement(named(926, 10, TextField.ANY, null));
            form.addElement(named(561, 64, TextField.ANY, russian));
            form.addElement(named(1042, 32, TextField.PHONENUMBER, null));
            // Sex takes the three options at resources 575 to 577, and zodiac the thirteen at 583
            // to 595.
            form.addElement(choice(574, 575, 3));
            form.addElement(choice(582, 583, 13));
            App.current.open(form, (Element)form.elementAt(0));
        }

        Display.getDisplay(this).setCurrent(App.canvas);
    }

    private static Element named(int label, int maxLength, int constraints, String inputMode) {
        // Each text row starts empty and is as wide as the screen width kept in slot 202.
        return Element.createNamed((String)App.resource(label), "", maxLength, constraints, inputMode, App.getInt(202));
    }

    private static Element choice(int label, int first, int count) {
        String[] options = new String[count];

        for(int i = 0; i < count; ++i) {
            options[i] = (String)App.resource(first + i);
        }

        return Element.createChoice((String)App.resource(label), options, App.getInt(202));
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Above the form OK does nothing, and on the form Back does nothing.
        if(App.screenStack.size() > 1) {
            if(command.getCommandType() == Command.BACK) {
                App.current.back();
            }
        } else if(command.getCommandType() == Command.OK) {
            Vector form = (Vector)App.screenStack.peek();
            PropertyList names = new PropertyList();
            PropertyList values = new PropertyList();

            for(int i = 0; i < FIELDS.length; ++i) {
                // the text of a text row, the selected index of a choice row
                String value = String.valueOf(((Object[])((Element)form.elementAt(i)).data)[0]);
                // Only the address is split, at its first '@': "a@b" adds Domain "b" before
                // Username "a", while no '@' adds no Domain entry.
                int at = i == 0 ? value.indexOf('@') : -1;
                if(at >= 0) {
                    // The field name goes in as the value with a null label, so names and values
                    // stay paired by index.
                    names.add(null, "Domain");
                    values.add(null, value.substring(at + 1));
                    value = value.substring(0, at);
                }

                names.add(null, FIELDS[i]);
                values.add(null, value);
            }

            UserInfo info = new UserInfo((int)(System.currentTimeMillis() / 1000L), names, values);
            PropertyList props = info.getProps();
            Vector rows = new Vector();
            rows.addElement(info.getElement());

            for(int i = 0; i < props.size(); ++i) {
                // After the summary row comes one row per property, holding its label text and
                // then its value text.
                rows.addElement(Element.createWithWidth(props.get(i), App.getInt(202)).addText(-1, props.getLabel(i), 0, 0).addText(-1, props.get(i), 1, 255));
            }

            // Back from the profile restores the form row that was selected when OK was pressed.
            App.current.open(rows, info.getElement());
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
