/*
 * Collects the first step of a new event and hands it on through static fields rather than intent
 * extras. Tapping the picture opens a content picker, and onActivityResult copies the chosen image
 * into a private cache file and keeps its path. Next checks the title, then copies every field and
 * that path into CommonUtils before it opens EventStartEndDateActivity.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Step 1 of the create-event wizard: name, description, website, video URL and picture. Next puts
 * them into the CommonUtils fields MapActivity posts with Event_Add, then opens the date step.
 * EventTypeActivity closes this screen through the static activity field.
 */
public class AddEventActivity extends Activity {

    /**
     * Set to the running instance in onCreate so another screen can close this one; nothing here
     * clears it when the activity ends.
     */
    public static Activity activity;
    static final int PICK_IMAGE = 1;

    RelativeLayout rly_back_arrow;
    EditText edt_event_title, edt_event_description, edt_event_website, edt_event_video_url;
    ImageView img_event_picture;
    Button btn_next;
    /**
     * Stays empty until a picture is copied, so Next hands on an empty path when no picture was
     * chosen or every copy failed.
     */
    String picture_filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        activity = this;

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        edt_event_title = (EditText) findViewById(R.id.edt_event_title);
        edt_event_description = (EditText) findViewById(R.id.edt_event_description);
        edt_event_website = (EditText) findViewById(R.id.edt_event_website);
        edt_event_video_url = (EditText) findViewById(R.id.edt_event_video_url);
        img_event_picture = (ImageView) findViewById(R.id.img_event_picture);
        btn_next = (Button) findViewById(R.id.btn_next);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_event_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_GET_CONTENT with an image MIME type lets any image provider answer; the
                // result returns to onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = edt_event_title.getText().toString().trim();
                // Only the name is required, and it is checked after trimming, so a name made only
                // of spaces counts as empty; the other fields may be empty strings.
                if (title.equals("")) {
                    edt_event_title.requestFocus();
                    edt_event_title.setError("Please enter the event name");
                } else {
                    // The keypad is hidden before the next screen opens, and the static fields are
                    // filled before startActivity so the later steps read this step's values.
                    CommonUtils.hideKeyPad(AddEventActivity.this);
                    CommonUtils.add_event_name = title;
                    CommonUtils.event_description = edt_event_description.getText().toString().trim();
                    CommonUtils.event_website_url = edt_event_website.getText().toString().trim();
                    CommonUtils.videoUrl = edt_event_video_url.getText().toString().trim();
                    CommonUtils.picture_filePath = picture_filePath;
                    startActivity(new Intent(AddEventActivity.this, EventStartEndDateActivity.class));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or a result without a URI, leaves the earlier picture and path
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // MapActivity uploads a file path, so the picked picture is copied into the cache.
            File file = new File(getCacheDir(), "event_picture.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // The nested try/finally blocks close the output before the input, and close each
                // stream even when the copy throws.
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        EditGroupEventActivity.copyStream(in, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // The path changes only after both streams have closed without error; because the
                // file name is fixed, each new pick overwrites the last copy on disk.
                picture_filePath = file.getAbsolutePath();
                img_event_picture.setImageURI(Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtils.toastShort(AddEventActivity.this, "Could not read the picture");
            }
        }
    }
}
