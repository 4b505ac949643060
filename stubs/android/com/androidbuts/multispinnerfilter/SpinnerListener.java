// Stand-in for MultiSpinnerFilter's com.androidbuts.multispinnerfilter.SpinnerListener (not served
// here): receives all the items, with their ticks, when the picker closes.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
