/*
 * Plays a YouTube or Vimeo video inside a WebView for the URL passed in the "videoUrl" extra.
 * onCreate sorts the URL by host substring into videoSource. loadYoutubeWebView then builds an
 * embed URL, wraps it with the access token through HowdyUtils.VIDEO_FORMATION_URL, and loads it
 * with JavaScript enabled. A progress dialog stays up until a page finishes loading, and an error
 * on the main frame swaps the WebView for the no-video text. The lifecycle overrides pass pause,
 * resume, destroy and state saving on to the WebView.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoWebViewActivity extends Activity {

    WebView wvVideo;
    TextView tvNoVideo;
    String videoSource = "";
    ImageView img_inside_title;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_web_view_layout);

        // If the "videoUrl" key is missing, this gives null, which leads to the no-video branch
        // below.
        String videoUrlString = getIntent().getExtras().getString("videoUrl");
        RelativeLayout rl_dialog_video_back = findViewById(R.id.rl_dialog_video_back);
        tvNoVideo = findViewById(R.id.tv_video_web_view_no_video);
        wvVideo = findViewById(R.id.wv_dialog_video);
        img_inside_title=findViewById(R.id.img_inside_title);

        // A nonzero partner_id shows the partner logo stored in the session in the title image.
        if (CommonUtils.partner_id != 0) {

            String logo_url = LoginSessionManagement.getLogoUrl(getApplicationContext());
            Picasso.with(getApplicationContext())
                    .load(logo_url)
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);

            Log.e("logo_url","");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        rl_dialog_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.e("youtube1", "Url");
        if (videoUrlString != null) {
            tvNoVideo.setVisibility(View.GONE);
            wvVideo.setVisibility(View.VISIBLE);
            if (videoUrlString.contains(".youtube.com") || (videoUrlString.contains("youtu.be")) || (videoUrlString.contains(".youtube-nocookie."))) {
                Log.e("youtube7", "Url");
                videoSource = "youTube";
            } else if (videoUrlString.contains("vimeo.com")) {
                Log.e("youtube8", "Url");
                videoSource = "vimeo";
            }

            // This runs for any non-null URL, whichever source was detected.
            loadYoutubeWebView(videoUrlString);

        } else {
            tvNoVideo.setVisibility(View.VISIBLE);
            wvVideo.setVisibility(View.GONE);
        }
        Log.e("youtube", "Url");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvVideo.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvVideo.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so that its window does not
        // outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Destroying the WebView releases its page and player before the activity itself is torn
        // down.
        wvVideo.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        wvVideo.onPause();
        finish();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadYoutubeWebView(String videoUrlString) {
        // The last argument makes the dialog cancelable, so the user can close it with back before
        // the page finishes.
        dialog = android.app.ProgressDialog.show(VideoWebViewActivity.this, "", "Loading..", false, true);
        String Url = "";
        Log.e("youtube3", "Url");
        switch (videoSource) {
            case "youTube":
                Log.e("youtube4", "Url");
                String videoId = VideoWebViewActivity.getVideoId(videoUrlString);
                // If getVideoId finds no valid id, it returns "", and the embed URL then ends in
                // "embed/" with no id.
                Url = HowdyUtils.VIDEO_FORMATION_URL(LoginSessionManagement.getAccessToken(getApplicationContext()), "https://www.youtube.com/embed/" + videoId);
                Log.e("youtube6", "Url");
                break;
            case "vimeo":
                Log.e("youtube5", "Url");
                // the first run of digits in the URL is taken as the Vimeo video id
                int media_id = new Scanner(videoUrlString).useDelimiter("\\D+").nextInt();
                Url = HowdyUtils.VIDEO_FORMATION_URL(LoginSessionManagement.getAccessToken(getApplicationContext()), "https://player.vimeo.com/video/" + media_id);
                Log.e("player","Url");
                break;
        }
        Log.e("Url", "Url");

        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.loadUrl(Url);
        final String finalUrl = Url;
        wvVideo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page attempts is sent back to finalUrl, and returning true
                // tells the WebView this code handled it, so the view never leaves the player
                // page.
                view.loadUrl(finalUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("FinishedUrl...", "url");

                // The dialog is dismissed only while the activity is still running; onDestroy
                // handles it once the activity is finishing.
                if (!VideoWebViewActivity.this.isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            // This is called for failing subresources as well as the main page, and only a main-page
            // error hides the player.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    tvNoVideo.setVisibility(View.VISIBLE);
                    wvVideo.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState writes the WebView's back and forward history into the bundle, and
        // onRestoreInstanceState reads it back when the activity is recreated.
        wvVideo.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wvVideo.restoreState(savedInstanceState);
    }

    public static String getVideoId(String videoUrl) {
        // Null, blank, or any text not starting with "http" returns "" before the pattern is
        // tried.
        if (videoUrl == null || videoUrl.trim().length() <= 0 || !videoUrl.startsWith("http")) return "";
        String pattern = "^.*((youtu.be/)|(v/)|(/u/w/)|(embed/)|(watch\\?))\\??v?=?([^#&\\?]*).*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        if (matcher.matches()) {
            // group 7 holds the candidate id; YouTube ids are 11 characters long
            String videoId = matcher.group(7);
            // A candidate of any other length, such as one cut short at "#", is rejected, and the
            // method falls through to "".
            if (videoId != null && videoId.length() == 11)
                return videoId;
        }
        return "";
    }
}
