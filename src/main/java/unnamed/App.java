package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Stack;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The program's globals: the value table, read from /values.txt by index, and the screens on
 * display. An instance is an id-keyed registry; the table is one of them.
 */
public final class App {
    public static MainCanvas canvas;
    public static View current;
    /** The open screens, each a Vector of rows; the top one is on display. */
    public static Stack screenStack = new Stack();
    static MIDlet running;
    private static final App table = new App();
    private static final Painter[] fonts = new Painter[2];
    private final Hashtable entries = new Hashtable();

    /**
     * Each line of the table is index=value; a value of digits is read as an Integer, any other
     * as a String.
     */
    static {
        try {
            InputStream in = App.class.getResourceAsStream("/values.txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int read;

            do {
                read = reader.read();
                if(read != -1 && read != '\n') {
                    if(read != '\r') {
                        line.append((char)read);
                    }
                } else if(line.length() > 0) {
                    String text = line.toString();
                    int split = text.indexOf('=');
                    String value = text.substring(split + 1);
                    boolean digits = value.length() > 0;

                    for(int i = 0; i < value.length(); ++i) {
                        digits = digits && value.charAt(i) >= '0' && value.charAt(i) <= '9';
                    }

                    table.putEntry(Integer.parseInt(text.substring(0, split)), digits ? boxed(Integer.parseInt(value)) : value);
                    line.setLength(0);
                }
            } while(read != -1);

            reader.close();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * A null entry removes the id.
     */
    public final void putEntry(int id, Object entry) {
        if(entry == null) {
            this.entries.remove(boxed(id));
        } else {
            this.entries.put(boxed(id), entry);
        }
    }

    public final Object getEntry(Integer id) {
        return this.entries.get(id);
    }

    public static final Object resource(int index) {
        return table.getEntry(boxed(index));
    }

    /**
     * An index with no entry reads 0.
     */
    public static final int getInt(int index) {
        Object value = resource(index);
        return value == null ? 0 : ((Integer)value).intValue();
    }

    public static final boolean getFlag(int index) {
        return getInt(index) != 0;
    }

    public static final void setSlot(int index, Object value) {
        table.putEntry(index, value);
    }

    public static final Integer boxed(int value) {
        return new Integer(value);
    }

    public static final String mask(String text) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < text.length(); ++i) {
            buffer.append('*');
        }

        return buffer.toString();
    }

    /**
     * Font 0 is plain and 1 bold; each is made once, as rows are measured and drawn piece by piece.
     */
    public static final Painter font(int font) {
        if(fonts[font] == null) {
            fonts[font] = new Painter(null, null, Font.getFont(Font.FACE_SYSTEM, font, Font.SIZE_MEDIUM));
        }

        return fonts[font];
    }

    /**
     * The number n of the smiley whose code, resource 1097 + n, starts at pos, else -1.
     */
    public static final int smileyAt(String text, int pos) {
        for(int n = 0; n < 74; ++n) {
            if(text.startsWith((String)resource(1097 + n), pos)) {
                return n;
            }
        }

        return -1;
    }

    public static final int indexOf(String name, String[] names) {
        for(int i = 0; i < names.length; ++i) {
            if(names[i].equals(name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The status icons lead the icon strip, so status n is icon n.
     */
    public static final int statusIcon(int status, Object unused) {
        return status;
    }

    public static final MIDlet midlet() {
        return running;
    }
}
