// Stand-in for UnifiedContactPicker's mx.com.quiin.contactpicker.Contact (not served here): a
// contact's name with its phone numbers (or e-mails).
package mx.com.quiin.contactpicker;

import java.util.List;

public class Contact {

    private final String displayName;
    private final List<String> communications;

    public Contact(String displayName, List<String> communications) {
        this.displayName = displayName;
        this.communications = communications;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getCommunications() {
        return communications;
    }

    @Override
    public String toString() {
        return displayName + " " + communications;
    }
}
