/*
 * Launches the launcher screen on an Indian network, prints every visible text or hint in its view
 * tree to standard output, and saves a PNG of the drawn window under target. Native graphics mode
 * is what lets draw render real pixels into the bitmap.
 */
package howdy.app.com.howdy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import howdy.app.com.howdy.activity.MobileNumberRegisterActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, doing the host's part: launches the launcher activity against the stand-in server,
 * prints the texts on screen and writes target/start.png. Run: mvn -B test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends HowdyTestBase {

    @Test
    public void start() throws Exception {
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        final MobileNumberRegisterActivity a = Robolectric.buildActivity(MobileNumberRegisterActivity.class).setup().get();
        // Waits for the country code so the printout and picture show the filled screen.
        waitFor("the country list", () -> ((TextView) a.findViewById(R.id.otp_phonecode_et)).length() > 0);

        View root = a.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }

    private static void print(View v) {
        // An invisible view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A view with text prints the text; an empty one with hint X prints [X]; one with
            // neither prints nothing.
            if (t.length() > 0 || t.getHint() != null) System.out.println(t.length() > 0 ? t.getText() : "[" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
