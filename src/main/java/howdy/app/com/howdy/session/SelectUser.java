/*
 * Holds one contact row for the picker. Each text field is null until set, and the tick starts as
 * false. The thumbnail and the contact id can be set but have no getters here.
 */
package howdy.app.com.howdy.session;

import android.graphics.Bitmap;

/**
 * One phone contact of the contact picker; email holds the contact id.
 */
public class SelectUser {
    /**
     * The bitmap is held by reference for as long as this object lives, so a long list of these
     * keeps every thumbnail in memory.
     */
    private Bitmap thumb;
    private String name;
    /**
     * The number is kept as read, with spaces, brackets and hyphens intact.
     */
    private String phone;
    private String email;
    private boolean checkedBox;

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
