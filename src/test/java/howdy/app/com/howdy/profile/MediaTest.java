package howdy.app.com.howdy.profile;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.utils.CommonUtils;

import static org.junit.Assert.assertEquals;

/** Jobs N1-N4: go live and watch a stream, the push token, the video feed, a web page. */
public class MediaTest extends HowdyTestBase {

    @Test
    public void tokenRefreshKeepsThePushToken() throws Exception {
        // The service the manifest registers for the token event, started as the system starts it.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context().getPackageName());
        List<ResolveInfo> services = context().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        Class<? extends Service> service = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
        CommonUtils.FirebaseuserdeviceToken = null;
        Robolectric.buildService(service, event).create().startCommand(0, 1);

        assertEquals(FirebaseInstanceId.getInstance().getToken(), CommonUtils.FirebaseuserdeviceToken);
    }
}
