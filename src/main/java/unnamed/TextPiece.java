/*
 * Represents one drawable unit of a row: either a string with font, color and optional shadow, or
 * a boxed icon number, along with its measured width and height. Two shared instances are created
 * lazily: the spacer, whose null value makes layout end a row, and the separator, whose value is
 * itself. wrapText turns text into word- or line-sized pieces, splits out smiley codes and can
 * lead with an icon; Element adds these pieces through addText and addIcon.
 */
package unnamed;

import java.util.Vector;

public final class TextPiece {
    public int font;
    public int color;
    public Object value;
    public boolean shadow;
    public int width;
    public int height;
    /**
     * Turns smiley detection on in wrapText.
     */
    public static boolean smileysEnabled;
    public static TextPiece spacer;
    public static TextPiece separator;

    public TextPiece(String text, int color) {
        this(text, 0, color, false);
    }

    public TextPiece(String text, int font, int color, boolean shadow) {
        this.font = font;
        this.color = color;
        this.value = text;
        // The shadow appears only when it is requested and setting 48 is on.
        this.shadow = shadow && App.getFlag(48);
        Painter painter = App.font(font);
        this.width = painter.stringWidth(text);
        this.height = painter.font.getHeight();
    }

    private TextPiece() {
    }

    public static final TextPiece getSpacer() {
        if(spacer == null) {
            spacer = new TextPiece();
        }

        return spacer;
    }

    public static final TextPiece getSeparator() {
        if(separator == null) {
            separator = new TextPiece();
            separator.width = 16;
            separator.height = App.font(0).font.getHeight();
            // Pointing the value at itself makes the separator neither a String nor an Integer, so
            // Element.toString skips it.
            separator.value = separator;
        }

        return separator;
    }

    public TextPiece(int icon) {
        this.value = App.boxed(icon);
        // Icon 156, used by choice rows, takes 4 pixels; every other icon takes 16.
        this.width = icon == 156 ? 4 : 16;
        this.height = 16;
    }

    public static final TextPiece[] wrap(String text, int font, int color, boolean shadow) {
        return wrapText(-1, text, font, color, shadow);
    }

    /**
     * Splits text into pieces: each word with its trailing space, each newline-ended part and each
     * smiley code becomes its own part, and a long word is cut once its width passes the limit, or
     * at a dot or at-sign once it holds more than 10 characters. Null or empty text yields no text
     * pieces, so the result is just the icon, if any.
     */
    public static final TextPiece[] wrapText(int icon, String text, int font, int color, boolean shadow) {
        String source = text;
        Vector parts;
        if(text != null && source.length() != 0) {
            Painter painter = App.font(font);
            // The line limit is setting 202 less 20; a word breaks when its width exceeds that
            // limit less 5.
            int maxWidth = App.getInt(202) - 20;
            int lineWidth = 0;
            parts = new Vector();
            StringBuffer buffer = new StringBuffer();
            // A trailing space makes the last word flush through the space branch.
            if(!source.endsWith(" ")) {
                source = new StringBuffer().append(source).append(' ').toString();
            }

            int length = source.length();

            for(int pos = 0; pos < length; ++pos) {
                int smiley = smileysEnabled ? App.smileyAt(source, pos) : -1;
                if(smiley == 25 && pos > 2) {
                    // smiley 25 right after digits or inside an address stays plain text
                    char previous = source.charAt(pos - 1);
                    if(previous >= '0' && previous <= '9') {
                        char beforePrevious = source.charAt(pos - 2);
                        if(beforePrevious == '-' || beforePrevious >= '0' && beforePrevious <= '9') {
                            smiley = -1;
                        }
                    }

                    if(smiley == 25) {
                        for(int scan = pos; scan < length; ++scan) {
                            char current = source.charAt(scan);
                            if(current == ' ') {
                                break;
                            }

                            if(current == '@') {
                                smiley = -1;
                                break;
                            }
                        }
                    }
                }

                if(smiley != -1) {
                    if(buffer.length() > 0) {
                        parts.addElement(buffer.toString());
                        buffer.setLength(0);
                        lineWidth = 0;
                    }

                    String code = (String)App.resource(smiley + 1097);
                    parts.addElement(code);
                    // Skips the rest of the matched code so its characters are not read again.
                    pos += code.length() - 1;
                } else {
                    char current = source.charAt(pos);
                    if(current != '\r') {
                        int charWidth = painter.font.charWidth(current);
                        // Once the buffer holds more than 10 characters, a dot or at-sign ends the
                        // part after itself, letting long addresses break there.
                        if(buffer.length() > 10 && (current == '.' || current == '@')) {
                            buffer.append(current);
                        } else if(current != ' ' && current != '\n') {
                            buffer.append(current);
                            // continue keeps the word growing; falling through flushes it as a
                            // part.
                            if((lineWidth += charWidth) <= maxWidth - 5) {
                                continue;
                            }
                        } else if(current == '\n' && pos < length - 2) {
                            buffer.append('\n');
                        } else if(current == ' ') {
                            buffer.append(' ');
                        }

                        parts.addElement(buffer.toString());
                        buffer.setLength(0);
                        lineWidth = 0;
                    }
                }
            }

            if(buffer.length() > 0) {
                parts.addElement(buffer.toString());
            }
        } else {
            parts = new Vector();
        }

        int size = parts.size();
        int offset = icon >= 0 ? 1 : 0;
        TextPiece[] pieces = new TextPiece[size + offset];
        if(icon >= 0) {
            pieces[0] = new TextPiece(icon);
        }

        for(int i = 0; i < size; ++i) {
            String part = (String)parts.elementAt(i);
            int smiley;
            // With setting 40 on, a part that begins with a smiley becomes an icon numbered smiley
            // index plus 45, the range Element.toString maps back to codes.
            if(smileysEnabled && App.getFlag(40) && (smiley = App.smileyAt(part, 0)) != -1) {
                pieces[i + offset] = new TextPiece(smiley + 45);
            } else {
                pieces[i + offset] = new TextPiece(part, font, color, shadow);
            }
        }

        return pieces;
    }
}
