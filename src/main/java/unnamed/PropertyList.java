package unnamed;

import java.util.Vector;

/**
 * Labelled values: labels and values are parallel lists, entry i of each making property i.
 */
public final class PropertyList {
    private final Vector labels = new Vector();
    private final Vector values = new Vector();

    public final int size() {
        return this.values.size();
    }

    public final String get(int index) {
        return (String)this.values.elementAt(index);
    }

    public final String getLabel(int index) {
        return (String)this.labels.elementAt(index);
    }

    public final void add(String label, String value) {
        this.labels.addElement(label);
        this.values.addElement(value);
    }
}
