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
 * Edits the agenda (event_description) of the event in CommonUtils.event_id. Loads it with
 * Event_View_list_data, saves
 * the form field event_description with Event_Edit_add and returns to SingleEvent_EditActivity.
 */
public class Edit_Event_Agenda extends Activity {

    RelativeLayout rly_back_arrow;
    ImageView img_btn_save;
    EditText edt_event_agenda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_agenda);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        edt_event_agenda = (EditText) findViewById(R.id.edt_event_agenda);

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
                if (edt_event_agenda.getText().toString().trim().equals("")) {
                    edt_event_agenda.requestFocus();
                    edt_event_agenda.setError("Please enter the agenda");
                } else {
                    Event_agenda();
                }
            }
        });
    }

    private void viewEvent_details() {
        EventEdits.load(this, CommonUtils.event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                String agenda = jdata.getString("event_description");
                edt_event_agenda.setText(agenda.equals("null") ? "" : agenda);
            }
        });
    }

    private void Event_agenda() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_description", edt_event_agenda.getText().toString().trim());
        EventEdits.save(this, CommonUtils.event_id, params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_Agenda.this, SingleEvent_EditActivity.class));
        finish();
    }
}
