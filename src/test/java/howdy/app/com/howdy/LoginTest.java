/*
 * Drives the login screens through Robolectric against the server object from HowdyTestBase. The
 * launcher takes its country code from the network, then a number and the terms box, and on
 * success starts the OTP screen. On a correct code the OTP screen stores a session and starts the
 * main screen. Each started intent is caught in the shared next slot by waitForNext and then built
 * into the following screen. Partner mode depends on the static CommonUtils.partner_id, which the
 * partner test sets and restores.
 */
package howdy.app.com.howdy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import howdy.app.com.howdy.activity.LoginOtpActivity;
import howdy.app.com.howdy.activity.MobileNumberRegisterActivity;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start, the login by number and OTP, the terms, partner mode. */
public class LoginTest extends HowdyTestBase {

    /**
     * The partner launcher shows this exact alert text for a number in none of the partner's
     * classes, and the partner test matches the dialog message against it.
     */
    private static final String REFUSAL = "You are not a member of this Community,Contact Administrator";
    /**
     * getNextStartedActivity removes the intent it returns, so this one-element slot is where the
     * intent that ended waitForNext survives for the assertions after it.
     */
    private final Intent[] next = new Intent[1];

    /** The launcher on a network of the given country, once the country list has filled the code. */
    private MobileNumberRegisterActivity launch(String iso) throws Exception {
        // The network country ISO decides the code the launcher fills in; "in" gives 91, as
        // otpScreen asserts.
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
        final MobileNumberRegisterActivity a = Robolectric.buildActivity(MobileNumberRegisterActivity.class).setup().get();
        // The code field fills only after the country list arrives, so tests type a number only
        // once it is non-empty.
        waitFor("the country code", () -> !text(a, R.id.otp_phonecode_et).isEmpty());
        // Otherwise that intent would be the first one waitForNext catches.
        shadowOf(a).clearNextStartedActivities(); // the permission request of onCreate
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void sendOtp(Activity a, String number, boolean terms) {
        ((EditText) a.findViewById(R.id.otp_phoneno_et)).setText(number);
        ((CheckBox) a.findViewById(R.id.termsaccept_checkBox)).setChecked(terms);
        a.findViewById(R.id.otp_sendtv).performClick();
    }

    private void waitForNext(final Activity a) throws Exception {
        // The assignment inside the condition stores each polled intent, so next[0] holds the one
        // that ended the wait.
        waitFor("the next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
    }

    /** From the launcher (India) to the OTP screen of +91 number, once the server has sent the OTP. */
    private LoginOtpActivity otpScreen(String number) throws Exception {
        MobileNumberRegisterActivity a = launch("in");
        assertEquals("91", text(a, R.id.otp_phonecode_et));
        sendOtp(a, number, true);
        waitForNext(a);
        assertEquals(LoginOtpActivity.class.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent hands the launcher's extras to the OTP screen.
        LoginOtpActivity otp = Robolectric.buildActivity(LoginOtpActivity.class, next[0]).setup().get();
        // The OTP screen can open before the server has recorded a code, so this waits for one
        // under the full +91 number.
        waitFor("the OTP", () -> server.otp("+91" + number) != null);
        return otp;
    }

    @Test
    public void newUserLogsInWithTheOtpTheServerSent() throws Exception {
        // substring(3) drops the first three characters of newMobile's value, and the rest is
        // typed as the national part after +91.
        String number = newMobile().substring(3);
        LoginOtpActivity otp = otpScreen(number);
        ((EditText) otp.findViewById(R.id.otp_code_et)).setText(server.otp("+91" + number));
        otp.findViewById(R.id.otp_verifytv).performClick();
        waitForNext(otp);

        assertEquals("howdy.app.com.howdy.activity.MainActivity", next[0].getComponent().getClassName());
        // The stored access token must resolve on the server to the user with this full number.
        String token = LoginSessionManagement.getAccessToken(context());
        assertEquals("+91" + number, server.store.userByToken(token).mobile);
        // The session user name is the full international number, not the typed digits.
        assertEquals("+91" + number, LoginSessionManagement.getUserName(context()));
    }

    @Test
    public void nineDigitIndianNumberIsRefused() throws Exception {
        MobileNumberRegisterActivity a = launch("in");
        // Nine digits must be stopped on the field before any request goes out.
        sendOtp(a, "987654321", true);
        assertEquals("Please Enter Valid MobileNo", ((EditText) a.findViewById(R.id.otp_phoneno_et)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void termsMustBeAccepted() throws Exception {
        MobileNumberRegisterActivity a = launch("in");
        // The number is valid here, so only the unticked terms box stops the send.
        sendOtp(a, "9876543210", false);
        assertEquals("Please accept the terms & conditions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongOtpShowsTheServersMessageAndStays() throws Exception {
        String number = newMobile().substring(3);
        LoginOtpActivity otp = otpScreen(number);
        ((EditText) otp.findViewById(R.id.otp_code_et)).setText(server.otp("+91" + number).equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.otp_verifytv).performClick();
        // The message arrives only after the server answers, so it is waited for rather than read
        // right after the click.
        waitFor("the message", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
        // An empty token means no session was stored.
        assertEquals("", LoginSessionManagement.getAccessToken(context()));
    }

    @Test
    public void termsLinkOpensTheBrowser() throws Exception {
        MobileNumberRegisterActivity a = launch("in");
        a.findViewById(R.id.txt_termsandconditions).performClick();
        // The link starts an ACTION_VIEW intent, so the browser, not an app screen, receives the
        // terms page.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.example/terms", intent.getDataString());
    }

    @Test
    public void partnerRefusesNonMembersAndLetsMembersThrough() throws Exception {
        // partner_id is static, so it would carry into later tests unless the finally block puts
        // it back to 0.
        CommonUtils.partner_id = 1;
        try {
            // A US network makes the code 1, so the numbers below live on the server with a +1
            // prefix.
            final MobileNumberRegisterActivity a = launch("us");
            waitFor("the branding", () -> a.findViewById(R.id.bg_event_group_hub1).getVisibility() == View.VISIBLE);
            assertEquals("Run together, every Sunday", text(a, R.id.bg_event_group_hub1));

            String number = newMobile().substring(3);
            sendOtp(a, number, true);
            // The null check comes first because a missing dialog has no message to read; the
            // exact text tells the refusal apart from any other alert.
            waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && REFUSAL.equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
            assertNull(shadowOf(a).getNextStartedActivity());

            refusal.dismiss();
            sendOtp(a, "5550100001", true); // the partner's admin (stubs/server/resources)
            waitForNext(a);
            assertEquals(LoginOtpActivity.class.getName(), next[0].getComponent().getClassName());

            // Invited to a class made under the partner, the number is a member.
            String admin = loginUser("+15550100001");
            // Group type 3 with partner_id 1 makes a class under the partner; its id comes back in
            // the reply's id field.
            String id = new JSONObject(http("POST", HowdyUtils.Add_groups(admin) + "&title=Sunday&group_type=3&partner_id=1")).getString("id");
            // Inviting the full +1 number into that class is what makes it a member.
            http("POST", HowdyUtils.Group_Event_Invite_call(admin) + "&group_contact_id=" + id + "&username=" + enc("+1" + number));
            MobileNumberRegisterActivity b = launch("us");
            sendOtp(b, number, true);
            waitForNext(b);
            // The number refused before now reaches the OTP screen.
            assertEquals(LoginOtpActivity.class.getName(), next[0].getComponent().getClassName());
        } finally {
            CommonUtils.partner_id = 0;
        }
    }
}
