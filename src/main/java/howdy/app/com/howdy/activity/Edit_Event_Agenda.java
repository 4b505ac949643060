package howdy.app.com.howdy.activity;

import howdy.app.com.howdy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the agenda (event_description) of the event in CommonUtils.event_id as Edit_Event_Title
 * edits its title; a "null" agenda shows as empty.
 */
public class Edit_Event_Agenda extends Edit_Event_Title {

    @Override
    protected int layout() {
        return R.layout.activity_edit_event_agenda;
    }

    @Override
    protected int field() {
        return R.id.edt_event_agenda;
    }

    @Override
    protected String key() {
        return "event_description";
    }

    @Override
    protected String missing() {
        return "Please enter the agenda";
    }

    @Override
    protected void show(JSONObject jdata) throws JSONException {
        String agenda = jdata.getString(key());
        edt_field.setText(agenda.equals("null") ? "" : agenda);
    }
}
