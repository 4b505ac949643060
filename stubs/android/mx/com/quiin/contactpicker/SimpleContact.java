// Stand-in for UnifiedContactPicker's mx.com.quiin.contactpicker.SimpleContact (not served here):
// one picked name and number; travels in a TreeSet inside the picker's result Intent.
package mx.com.quiin.contactpicker;

import java.io.Serializable;

public class SimpleContact implements Serializable, Comparable<SimpleContact> {

    private static final long serialVersionUID = 1L;

    private final String displayName;
    private final String communication;

    public SimpleContact(String displayName, String communication) {
        this.displayName = displayName;
        this.communication = communication;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCommunication() {
        return communication;
    }

    @Override
    public int compareTo(SimpleContact other) {
        int byName = String.valueOf(displayName).compareTo(String.valueOf(other.displayName));
        return byName != 0 ? byName : String.valueOf(communication).compareTo(String.valueOf(other.communication));
    }

    @Override
    public String toString() {
        return displayName + " " + communication;
    }
}
