/*
 * Stores each refreshed Firebase registration token in the static
 * CommonUtils.FirebaseuserdeviceToken, where other app code can read it.
 */
package howdy.app.com.howdy.activity;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import howdy.app.com.howdy.utils.CommonUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public MyFirebaseInstanceIDService activity;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Overwritten on every refresh, so readers always see the latest token.
        CommonUtils.FirebaseuserdeviceToken = refreshedToken;

        //Displaying token on logcat
        Log.e("TOKEN: ", CommonUtils.FirebaseuserdeviceToken);
    }

    // Empty placeholder; not called anywhere.
    private void sendRegistrationToServer(String token) {
    }
}
