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
 */
public class Edit_Event_Title extends Activity {

    RelativeLayout rly_back_arrow;
    ImageView img_btn_save;
    EditText edt_event_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_title);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        edt_event_title = (EditText) findViewById(R.id.edt_event_title);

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
                if (edt_event_title.getText().toString().trim().equals("")) {
                    edt_event_title.requestFocus();
                    edt_event_title.setError("Please enter the event name");
                } else {
                    Event_title();
                }
            }
        });
    }

    private void viewEvent_details() {
        EventEdits.load(this, CommonUtils.event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                edt_event_title.setText(jdata.getString("title"));
            }
        });
    }

    private void Event_title() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", edt_event_title.getText().toString().trim());
        EventEdits.save(this, CommonUtils.event_id, params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_Title.this, SingleEvent_EditActivity.class));
        finish();
    }
}
