/*
 * Holds one contact group of the device: its title, id, member count and its members' numbers, all
 * kept as strings. The groups adapter reads the title and the count.
 */
package howdy.app.com.howdy.adapters;

/**
 * One contact group of the device: title, id, member count and the members' numbers.
 */
public class GroupContactsItems {
    private String groupTitle;
    private String groupId;
    /**
     * Kept as text because the adapter passes it straight to TextView.setText.
     */
    private String contactsCount;
    /**
     * The members' numbers are stored together as one string, not as a list.
     */
    private String contactsArray;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(String contactsCount) {
        this.contactsCount = contactsCount;
    }

    public void setContactsArray(String contactsArray) {
        this.contactsArray = contactsArray;
    }
}
