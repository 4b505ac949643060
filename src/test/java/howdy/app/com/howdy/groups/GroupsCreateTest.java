/*
 * Robolectric tests that create and edit groups and classes through the app's own screens, then
 * check the result both on screen and on the server. Each create flow runs the same chain: a tap
 * opens the Free/Paid choice dialog, form() builds AddGroupEventActivity from the intent that
 * choice started, fills it and saves it, and a paid choice goes on to a pricing screen built the
 * same way from the next started intent. Dialogs are read back through the latest-dialog shadows,
 * so each step must wait for its own dialog before the next click. The server's stored state is
 * then read over http by plans() and about(). The server also exposes the e-mail OTPs it sends,
 * which the paid-class flow reads.
 */
package howdy.app.com.howdy.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddGroupEventActivity;
import howdy.app.com.howdy.activity.CreatePaidGroup;
import howdy.app.com.howdy.activity.EditGroupEventActivity;
import howdy.app.com.howdy.activity.Edit_Paid_Group_Activity;
import howdy.app.com.howdy.activity.GroupViewList;
import howdy.app.com.howdy.activity.Group_Details_View;
import howdy.app.com.howdy.activity.InternalStorageContentProvider;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.Paid_Group_Activity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a free group or class, a paid group or class, edit them and their prices. */
public class GroupsCreateTest extends GroupsBase {

    /** The create form of a tab's create dialog (Free or Paid), filled; its categories loaded. */
    private AddGroupEventActivity form(Activity from, boolean free, String title, boolean isPublic) throws Exception {
        // The choice dialog must already be showing. The caller opens it beforehand, either with
        // the admin page's create link or with the plus menu. The positive button takes the Free
        // path and the negative button the Paid path.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.getButton(free ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // nextIntent waits until an activity has been started and asserts its class. The form is
        // then built from that exact intent, so any extras the app put in it are kept.
        AddGroupEventActivity add = Robolectric.buildActivity(AddGroupEventActivity.class, nextIntent(from, AddGroupEventActivity.class)).setup().get();
        // The category lists fill only after a load, so the fields are filled once the subcategory
        // spinner has entries.
        waitFor("the subcategories", () -> ((Spinner) add.findViewById(R.id.Spinner2)).getCount() > 0);
        ((EditText) add.findViewById(R.id.edt_add_event)).setText(title);
        ((EditText) add.findViewById(R.id.edt_group_description)).setText("Every Sunday");
        // The public choice leads to the review message in the first test. The private choice
        // leads to the plain success message or to the pricing step.
        add.findViewById(isPublic ? R.id.public_groups : R.id.private_groups).performClick();
        // Sets the option that lets members invite others.
        add.findViewById(R.id.txt_can_invites_other_yes).performClick();
        // On the Free path, saving shows the app's message dialog. On the Paid path, the pricing
        // screen is started instead, and the caller picks it up with nextIntent.
        add.findViewById(R.id.btn_add_group_save).performClick();
        return add;
    }

    /**
     * Builds "currency_id name:amount:term …" from the server's membership rows. For example,
     * currency 2 with Gold at 30 monthly gives "2 Gold:30:monthly". A one-time price has an empty
     * term, which gives "Gold:45:".
     */
    private static String plans(String token, String id) throws Exception {
        JSONObject data = new JSONObject(http("GET", HowdyUtils.group_TicketIndex_call(token, id))).getJSONObject("data");
        JSONArray rows = data.getJSONArray("group_contact_memberships");
        StringBuilder sb = new StringBuilder(data.getString("currency_id"));
        for (int i = 0; i < rows.length(); i++)
            sb.append(" ").append(rows.getJSONObject(i).getString("name")).append(":").append(rows.getJSONObject(i).getString("amount"))
                    .append(":").append(rows.getJSONObject(i).getString("term"));
        return sb.toString();
    }

    /** The group's description and age range on the server. */
    private static String about(String token, String id) throws Exception {
        // Joins the stored description and age range. For example, description "Hills" with ages
        // 18 and 60 gives "Hills 18-60".
        JSONObject g = new JSONObject(http("GET", HowdyUtils.Group_View_list_data(token, id))).getJSONObject("data");
        return g.getString("description") + " " + g.getString("min_age") + "-" + g.getString("max_age");
    }

    /**
     * Takes the first entry of the user's admin group list. The tests that call it create only one
     * group for that login.
     */
    private static String lastGroupId(String token) throws Exception {
        return new JSONObject(http("GET", HowdyUtils.myAdminGroups(token))).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /**
     * Walks the full path from an empty Admin page to the group showing in another user's Explore
     * list.
     */
    @Test
    public void freeGroupFromTheEmptyAdminPageShowsInTheCreatorsListAndOthersExplore() throws Exception {
        loginAndStoreSession(newMobile());
        Fragment admin = page(home(R.id.rlyout_bottom_group, 2));
        // The empty Admin page offers a create link, which opens the Free/Paid choice.
        admin.getView().findViewById(R.id.txt_create_event).performClick();
        AddGroupEventActivity add = form(admin.getActivity(), true, "Sunday runners", true);
        // A public group gets the review message rather than the plain success message. Pressing
        // OK leads on to the user's group list.
        ok("Your public group creation request has been sent to Super Admin. Your request will be reviewed in 2 working days."
                + " This group will not be visible till this is approved.");
        GroupViewList mine = Robolectric.buildActivity(GroupViewList.class, nextIntent(add, GroupViewList.class)).setup().get();
        assertEquals("Sunday runners", titles(mine.findViewById(R.id.recyclerview_groups), 1));

        // A second number logs in and views the group from outside. contains is used because
        // Explore can also list other groups.
        loginAndStoreSession(newMobile());
        assertTrue(titles(list(page(home(R.id.rlyout_bottom_group, 0))), 1).contains("Sunday runners"));
    }

    /**
     * Creates a private free class from the Classes tab's plus menu.
     */
    @Test
    public void classFromThePlusMenuShowsInTheCreatorsClasses() throws Exception {
        loginAndStoreSession(newMobile());
        // Page 0 of the Classes tab; the plus menu opens the same choice dialog.
        MainActivity main = home(R.id.rlyout_bottom_classes, 0);
        shadowOf(main).clickMenuItem(R.id.action_add);
        AddGroupEventActivity add = form(main, true, "Guitar for beginners", false);
        // A private class skips review and gets the plain message.
        ok("Classes created successfully");
        GroupViewList mine = Robolectric.buildActivity(GroupViewList.class, nextIntent(add, GroupViewList.class)).setup().get();
        // The title checks that the list opened in its classes mode.
        assertEquals("My Classes", text(mine, R.id.txt_group_list_title));
        assertEquals("Guitar for beginners", titles(mine.findViewById(R.id.recyclerview_groups), 1));
    }

    /** The paid-group pricing step (CreatePaidGroup) after the form's Next, its currency list loaded. */
    private CreatePaidGroup pricing(String title) throws Exception {
        // The Groups tab with the Paid choice and a private group leads to CreatePaidGroup.
        MainActivity main = home(R.id.rlyout_bottom_group, 0);
        shadowOf(main).clickMenuItem(R.id.action_add);
        AddGroupEventActivity add = form(main, false, title, false);
        CreatePaidGroup paid = Robolectric.buildActivity(CreatePaidGroup.class, nextIntent(add, CreatePaidGroup.class)).setup().get();
        // The currency spinner is loaded from the server, so it must have entries before a
        // selection by index.
        waitFor("the currencies", () -> ((Spinner) paid.findViewById(R.id.spinner_currency)).getCount() > 0);
        return paid;
    }

    /**
     * Fills one membership row. Passing the decor view reaches the first row, because findViewById
     * returns the first match in the window. Rows added later are found as children of the
     * container.
     */
    private static void row(View row, String name, String amount, String description) {
        ((EditText) row.findViewById(R.id.enter_name)).setText(name);
        ((EditText) row.findViewById(R.id.enter_amount)).setText(amount);
        ((EditText) row.findViewById(R.id.enter_disc)).setText(description);
    }

    /**
     * Fills three rows and removes the third, then expects only the first two on the server.
     */
    @Test
    public void paidGroupWithTwoMembershipsInDollars() throws Exception {
        String token = loginAndStoreSession(newMobile());
        CreatePaidGroup paid = pricing("Chess club");
        ((Spinner) paid.findViewById(R.id.spinner_currency)).setSelection(1); // US Dollar (USD)
        // Recurring enables the term spinner. Its position 3 is stored on the server as
        // "halfyearly".
        paid.findViewById(R.id.recurring).performClick();
        ((Spinner) paid.findViewById(R.id.spinner_multi_terms)).setSelection(3); // Half Yearly
        // Lets the main looper run any work posted by the selections before the rows are filled.
        idle();
        row(paid.getWindow().getDecorView(), "Gold", "30", "All rooms");
        paid.findViewById(R.id.add).performClick();
        // The first added row sits at container index 0, because the Gold row lies outside the
        // container.
        row(((LinearLayout) paid.findViewById(R.id.container)).getChildAt(0), "Silver", "12", "Weekends");
        paid.findViewById(R.id.add).performClick();
        View third = ((LinearLayout) paid.findViewById(R.id.container)).getChildAt(1);
        row(third, "Bronze", "5", "Mornings");
        // Removes the Bronze row, so the count goes from 3 rows to 2, as the plans string shows.
        third.findViewById(R.id.remove).performClick();
        paid.findViewById(R.id.img_btn_next).performClick();
        ok("Group created successfully");
        GroupViewList mine = Robolectric.buildActivity(GroupViewList.class, nextIntent(paid, GroupViewList.class)).setup().get();
        assertEquals("Chess club", titles(mine.findViewById(R.id.recyclerview_groups), 1));
        // Expects currency 2 and the two remaining rows, both with the half-yearly term.
        assertEquals("2 Gold:30:halfyearly Silver:12:halfyearly", plans(token, lastGroupId(token)));
        // The form sets no ages, so the saved range of 1-100 is what the group holds without them.
        assertEquals("Every Sunday 1-100", about(token, lastGroupId(token)));
    }

    /**
     * Checks that an empty amount is caught on the screen before anything is submitted.
     */
    @Test
    public void aMembershipWithoutAPriceIsRefused() throws Exception {
        loginAndStoreSession(newMobile());
        CreatePaidGroup paid = pricing("Book club");
        row(paid.getWindow().getDecorView(), "Gold", "", "All rooms");
        paid.findViewById(R.id.img_btn_next).performClick();
        // The error is on the first amount field, and the activity stays open.
        assertEquals("Enter the amount", String.valueOf(((EditText) paid.findViewById(R.id.enter_amount)).getError()));
        assertFalse(paid.isFinishing());
    }

    /** The paid-class pricing step (Paid_Group_Activity) in dollars, rows filled; Next asks for the payout e-mail's OTP. */
    private Paid_Group_Activity paidClassInDollars(String email) throws Exception {
        // The Classes tab with the Paid choice leads to Paid_Group_Activity instead of
        // CreatePaidGroup.
        MainActivity main = home(R.id.rlyout_bottom_classes, 0);
        shadowOf(main).clickMenuItem(R.id.action_add);
        AddGroupEventActivity add = form(main, false, "Yoga mornings", false);
        Paid_Group_Activity paid = Robolectric.buildActivity(Paid_Group_Activity.class, nextIntent(add, Paid_Group_Activity.class)).setup().get();
        // The latest dialog right after setup is the loading dialog, captured now so the wait can
        // watch it close.
        Dialog loading = ShadowDialog.getLatestDialog(); // the payout e-mail's state, asked at the start
        waitFor("the currencies and the e-mail's state", () -> ((Spinner) paid.findViewById(R.id.spinner_currency)).getCount() > 0
                && !loading.isShowing());
        ((Spinner) paid.findViewById(R.id.spinner_currency)).setSelection(1);
        // Picks dollars for the price rows after choosing the spinner entry.
        paid.findViewById(R.id.btn_usd).performClick();
        ((EditText) paid.findViewById(R.id.edt_txt_type)).setText("Monthly pass");
        ((EditText) paid.findViewById(R.id.edt_txt_price)).setText("40");
        // Adding a row puts it at index 1 of scrollview_llayout, after the first row at index 0.
        paid.findViewById(R.id.img_btn_add).performClick();
        View second = ((LinearLayout) paid.findViewById(R.id.scrollview_llayout)).getChildAt(1);
        ((EditText) second.findViewById(R.id.edt_txt_type)).setText("Drop in");
        ((EditText) second.findViewById(R.id.edt_txt_price)).setText("12");
        // Next asks for the payout e-mail to be confirmed before anything is saved.
        paid.findViewById(R.id.img_btn_next).performClick();
        ok("Confirm your Email-ID by submitting the OTP recieved in your Email");
        // A toast marks the server's answer, so the e-mail can only be edited after it arrives.
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The edit button opens the e-mail dialog. Submitting an address there makes the server
        // issue an OTP for it.
        paid.findViewById(R.id.btn_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_email_editfield)).setText(email);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_email_submit).performClick();
        waitFor("the OTP", () -> server.otp(email) != null);
        // The OTP dialog replaces the e-mail dialog, so the helper waits for its field to exist.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null);
        return paid;
    }

    /**
     * Types the code into the latest dialog's OTP field and submits it.
     */
    private static void submitOtp(String otp) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield)).setText(otp);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_otp_submit).performClick();
    }

    @Test
    public void paidClassInDollarsOnceThePayoutEmailIsVerified() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // A fresh id gives each run its own address, so server.otp finds this run's code.
        String email = "pay" + server.store.nextId() + "@example.com";
        Paid_Group_Activity paid = paidClassInDollars(email);
        submitOtp(server.otp(email));
        ok("Classes created successfully");
        // After the success message the pricing screen closes itself.
        assertTrue(paid.isFinishing());
        // Reads the class id from the user's class list, not from the group list.
        String id = new JSONObject(http("GET", HowdyUtils.myAdminclass(token))).getJSONArray("data").getJSONObject(0).getString("id");
        // Both rows come back without a term, stored in currency 2.
        assertEquals("2 Monthly pass:40: Drop in:12:", plans(token, id));
        assertEquals("Every Sunday 1-100", about(token, id));
    }

    /**
     * Sends a wrong code and expects a refusal and the OTP dialog again.
     */
    @Test
    public void aWrongEmailOtpIsRefusedAndAskedAgain() throws Exception {
        loginAndStoreSession(newMobile());
        String email = "pay" + server.store.nextId() + "@example.com";
        paidClassInDollars(email);
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        submitOtp(server.otp(email).equals("000000") ? "111111" : "000000");
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the OTP dialog again", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null);
    }

    /** The creator's group page, on its Details tab, once loaded. */
    private ActivityController<Group_Details_View> details(String id) throws Exception {
        // Opens the group page by its id with an empty title. The controller is returned so a test
        // can pause and resume the page.
        ActivityController<Group_Details_View> c = Robolectric.buildActivity(Group_Details_View.class,
                new Intent(context(), Group_Details_View.class).putExtra("event_id", id).putExtra("title", "")).setup();
        // txt_adds stays empty until the group has loaded. Once it has, the Details tab button is
        // pressed.
        waitFor("the group", () -> !text(c.get(), R.id.txt_adds).isEmpty());
        c.get().findViewById(R.id.detail_btn).performClick();
        return c;
    }

    /**
     * Renames a group and replaces its image, then checks the page, the stored fields and the
     * uploaded file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded and drawn as on a device
    public void editAFreeGroupsNameAndImage() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // A free private group; its description and ages are set through the API just below.
        String id = apiGroup(token, "Old name", 1, "3");
        // These values are not touched on screen, so their survival proves the edit keeps them.
        http("POST", HowdyUtils.Edit_groups(token, id) + query("description", "Hills", "min_age", "18", "max_age", "60"));
        ActivityController<Group_Details_View> page = details(id);
        // On the creator's page this button opens EditGroupEventActivity.
        page.get().findViewById(R.id.event_add_image).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // the photo goes through the app's provider
        EditGroupEventActivity edit = Robolectric.buildActivity(EditGroupEventActivity.class,
                nextIntent(page.get(), EditGroupEventActivity.class)).setup().get();
        // The edit form loads its categories first, as the create form does.
        waitFor("the categories", () -> ((Spinner) edit.findViewById(R.id.Spinner2)).getCount() > 0);

        // Choosing an image asks for permissions first. Granting them lets the source chooser
        // open.
        edit.findViewById(R.id.add_event_chooseImageiv).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Camera
        // The camera intent must point at the provider's URI, which lets the test write the photo
        // itself.
        Intent camera = shadowOf(edit).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
        // The camera writes the file the provider hands out (its descriptor can't be opened here).
        try (OutputStream photo = new FileOutputStream(new File(edit.getFilesDir(), InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME))) {
            // A 200 by 100 picture. Its width of 200 is checked later, both on screen and in the
            // uploaded file.
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo);
        }
        // The camera result makes the app start a crop of the same URI.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with the same data URI. The app then shows the picture.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getData()));
        android.widget.ImageView shown = edit.findViewById(R.id.add_event_imageiv);
        // A width of 200 shows that the written photo is the one displayed.
        assertEquals(200, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        ((EditText) edit.findViewById(R.id.edt_add_event)).setText("New name");
        // Saving reports its result in an AlertDialog, not in the custom message dialog.
        edit.findViewById(R.id.img_btn_save).performClick();
        waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "Groups updated successfully".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's effect runs only once the looper is idled, and only then is
        // finishing true.
        idle();
        assertTrue(edit.isFinishing());

        // Pausing and resuming reloads the page, so the new name appears without rebuilding it.
        page.pause().resume();
        waitFor("the new name", () -> "New name".equals(text(page.get(), R.id.txt_adds)));
        assertEquals("Hills 18-60", about(token, id));
        // The page stores the image URL in shared preferences. Its file name holds the group id
        // and a number.
        String image = page.get().getSharedPreferences("Matrix_Room_Id", Context.MODE_PRIVATE).getString("imageUrl", "");
        assertTrue(image, image.matches(".*/files/group_" + id + "_\\d+\\.png"));
        // Downloads the stored image and checks its width, to prove the camera photo was uploaded.
        try (java.io.InputStream saved = new java.net.URL(image).openStream()) {
            assertEquals(200, android.graphics.BitmapFactory.decodeStream(saved).getWidth()); // the photo taken
        }
    }

    /** Edit_Paid_Group_Activity for a paid group of the user, reached from its page and the settings step, its rows loaded. */
    private Edit_Paid_Group_Activity editPrices(String id, int rows) throws Exception {
        // Goes from the group page through the edit form's Next to the price editor.
        ActivityController<Group_Details_View> page = details(id);
        page.get().findViewById(R.id.event_add_image).performClick();
        EditGroupEventActivity edit = Robolectric.buildActivity(EditGroupEventActivity.class,
                nextIntent(page.get(), EditGroupEventActivity.class)).setup().get();
        waitFor("the categories", () -> ((Spinner) edit.findViewById(R.id.Spinner2)).getCount() > 0);
        edit.findViewById(R.id.img_btn_next).performClick();
        Edit_Paid_Group_Activity prices = Robolectric.buildActivity(Edit_Paid_Group_Activity.class,
                nextIntent(edit, Edit_Paid_Group_Activity.class)).setup().get();
        // Waits until the expected number of rows is present and the first price has been loaded.
        waitFor(rows + " rows", () -> ((LinearLayout) prices.findViewById(R.id.scrollview_llayout)).getChildCount() == rows
                && !((EditText) prices.findViewById(R.id.edt_txt_price)).getText().toString().isEmpty());
        return prices;
    }

    /**
     * The minus button deletes a row on the server directly, with no save step.
     */
    @Test
    public void deleteAMembershipPrice() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // Prices are passed as name and amount pairs, giving two monthly rows in currency 2.
        String id = apiGroup(token, "Tennis", 1, "3", "Gold", "30", "Silver", "12");
        Edit_Paid_Group_Activity prices = editPrices(id, 2);
        ((LinearLayout) prices.findViewById(R.id.scrollview_llayout)).getChildAt(1).findViewById(R.id.img_btn_minus).performClick();
        // Polls until only the first row is left.
        waitFor("the delete", () -> plans(token, id).equals("2 Gold:30:monthly"));
    }

    @Test
    public void editAPaidGroupsPricesAndPaymentType() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // One Gold row at 30, with a description and ages set so they can be checked after the
        // edit.
        String id = apiGroup(token, "Squash", 1, "3", "Gold", "30");
        http("POST", HowdyUtils.Edit_groups(token, id) + query("description", "Hills", "min_age", "18", "max_age", "60"));
        Edit_Paid_Group_Activity prices = editPrices(id, 1);
        // The currency labels show codes.
        assertEquals("INR", text(prices, R.id.txt_inr));
        assertEquals("USD", text(prices, R.id.txt_usd));
        // One-time clears the term, so the saved row reads "Gold:45:".
        prices.findViewById(R.id.one_time).performClick();
        ((EditText) prices.findViewById(R.id.edt_txt_price)).setText("45");
        prices.findViewById(R.id.img_btn_save).performClick();
        ok("Groups updated successfully");
        assertEquals("2 Gold:45:", plans(token, id));
        // Saving prices leaves the description and ages unchanged.
        assertEquals("Hills 18-60", about(token, id));
    }
}
