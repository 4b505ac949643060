package howdy.app.com.howdy.services;

import android.content.Context;

import howdy.app.com.howdy.utils.CommonUtils;

/**
 * Connectivity check for the screens that hold one.
 */
public class NetworkCheck {

    private Context _context;

    public NetworkCheck(Context context) {
        this._context = context;
    }

    /** True when the active network is connected. */
    public boolean isConnectingToInternet() {
        return CommonUtils.isNetworkAvailable(_context);
    }
}
