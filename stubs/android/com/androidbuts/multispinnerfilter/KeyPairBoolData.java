// Stand-in for MultiSpinnerFilter's com.androidbuts.multispinnerfilter.KeyPairBoolData (not served
// here): one item of a MultiSpinnerSearch, with its id, name and tick.
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {

    private long id;
    private String name;
    private boolean isSelected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
