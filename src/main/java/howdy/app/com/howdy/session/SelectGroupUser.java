/*
 * Holds a group name and its tick. The tick is false until set, and its getter is named
 * getCheckedBox.
 */
package howdy.app.com.howdy.session;

/**
 * One contact group of the contact picker.
 */
public class SelectGroupUser {
    private String name;
    private boolean checkedBox;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
