package howdy.app.com.howdy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;
import howdy.server.HowdyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: one server per JVM on a free port of this
 * machine, HowdyUtils.BASE_URL pointed at it before each test. The server's classes live outside
 * Robolectric's sandbox (so all test classes share it): from a test use only its String/int
 * members (otp, baseUrl, store.nextId ...), never its org.json objects.
 */
@RunWith(HowdyTestBase.Runner.class)
public abstract class HowdyTestBase {

    /** Robolectric's runner, leaving the server's package to the JVM's class loader. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("howdy.server.").build();
        }
    }

    protected static HowdyServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = HowdyServer.shared();
        HowdyUtils.BASE_URL = server.baseUrl();
        HowdyUtils.AWS_ENDPOINT = "http://localhost:" + server.port();
    }

    /** Lets the replies to calls a test left in flight arrive in that test, not in the next one. */
    @After
    public void settle() throws Exception {
        settleReplies();
    }

    static void settleReplies() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity paused and resumed, as on coming back to it from a screen it opened. */
    protected static void comeBack(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** Pulls the page's list down to refresh it, as the user does. */
    protected static void pullToRefresh(Fragment page) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page.getView().findViewById(R.id.swipe_container), "mListener").onRefresh();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper (Volley posts its replies there) until the condition holds, at most 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** A number ("+91" and ten digits) no test of this JVM has used. */
    protected static String newMobile() {
        return String.format("+9198%08d", server.store.nextId());
    }

    /** Logs the number's user in through the API (made if new) and returns its access token. */
    protected static String loginUser(String mobile) throws Exception {
        return login(mobile, false).getString("access_token");
    }

    /** Logs the number's user in and stores the session as LoginOtpActivity does; returns the token. */
    protected static String loginAndStoreSession(String mobile) throws Exception {
        JSONObject data = login(mobile, true);
        LoginSessionManagement.createOtpSession(context(), data.getString("access_token"), data.getString("username"),
                data.getString("user_id"), data.getString("login_as_admin"), data.getString("matrix_user_id"),
                data.getString("matrix_access_token"));
        return data.getString("access_token");
    }

    private static JSONObject login(String mobile, boolean store) throws Exception {
        String preToken = new JSONObject(http("GET", HowdyUtils.GET_TOKEN())).getString("access_token");
        if (store) LoginSessionManagement.beforeLoginToken(context(), preToken);
        http("POST", HowdyUtils.login_otp_send(preToken, mobile));
        return new JSONObject(http("POST", HowdyUtils.login_otp_verify(preToken, mobile, server.otp(mobile)))).getJSONObject("data");
    }

    /** The body of a call without body (the status is not checked). */
    protected static String http(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /** A POST of a form (or JSON) body; answers the body, or "Location: ..." of a redirect. */
    protected static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes("UTF-8"));
        }
        if (c.getResponseCode() == 303) return "Location: " + c.getHeaderField("Location");
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    protected static String form(String... pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        return sb.toString();
    }

    protected static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The screen the activity started last, opened with the intent it built. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
