// Stand-in for UnifiedContactPicker's mx.com.quiin.contactpicker.interfaces.ContactSelectionListener
// (not served here): told when a contact's number is ticked or unticked in a ContactAdapter.
package mx.com.quiin.contactpicker.interfaces;

import mx.com.quiin.contactpicker.Contact;

public interface ContactSelectionListener {

    void onContactSelected(Contact contact, String communication);

    void onContactDeselected(Contact contact, String communication);
}
