/*
 * Base of the single-field event editors. A subclass overrides layout, field, key, missing and
 * show, and onCreate builds the screen from those hooks. The event is loaded with a busy dialog
 * and show fills the field when the reply arrives. Save rejects blank input and otherwise posts
 * one form field named by key().
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the title of the event in CommonUtils.event_id. Loads it with Event_View_list_data, saves
 * the form field title with Event_Edit_add and returns to SingleEvent_EditActivity.
 * Edit_Event_Agenda edits another field the same way.
 */
public class Edit_Event_Title extends Activity {

    RelativeLayout rly_back_arrow;
    ImageView img_btn_save;
    EditText edt_field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() and field() are overridable hooks read here, so a subclass's own screen and
        // input are used.
        setContentView(layout());
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        edt_field = (EditText) findViewById(field());

        // The field is filled asynchronously, so text typed before the reply arrives is
        // overwritten by show.
        viewEvent_details();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input is refused with the subclass's missing() message.
                if (edt_field.getText().toString().trim().equals("")) {
                    edt_field.requestFocus();
                    edt_field.setError(missing());
                } else {
                    saveField();
                }
            }
        });
    }

    private void viewEvent_details() {
        EventEdits.load(this, CommonUtils.event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                show(jdata);
            }
        });
    }

    private void saveField() {
        Map<String, String> params = new HashMap<String, String>();
        // A one-entry form holding the trimmed text. For example, "  Picnic " is sent as "Picnic"
        // under key().
        params.put(key(), edt_field.getText().toString().trim());
        EventEdits.save(this, CommonUtils.event_id, params);
    }

    protected int layout() {
        return R.layout.activity_edit_event_title;
    }

    protected int field() {
        return R.id.edt_event_title;
    }

    protected String key() {
        return "title";
    }

    protected String missing() {
        return "Please enter the event name";
    }

    /**
     * If the key is missing, getString throws, and EventEdits only prints the exception, so the
     * field stays empty.
     */
    protected void show(JSONObject jdata) throws JSONException {
        edt_field.setText(jdata.getString(key()));
    }

    @Override
    public void onBackPressed() {
        // super closes this screen, and a new SingleEvent_EditActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(this, SingleEvent_EditActivity.class));
        finish();
    }
}
