package howdy.app.com.howdy.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local queue of phone numbers waiting to be invited to a contact group.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "howdy.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER_CONTACTS = "user_contacts";
    private static final String COLUMN_MOBILE = "mobile_number";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER_CONTACTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_MOBILE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_CONTACTS);
        onCreate(db);
    }

    /** Queues one number; returns the row id, or -1 on failure. */
    public long insertIntoUserContacts(String mobileNumber) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MOBILE, mobileNumber);
        return getWritableDatabase().insert(TABLE_USER_CONTACTS, null, values);
    }

    /** The queued numbers, oldest first (read by MyService). */
    public ArrayList<String> getUserContacts() {
        ArrayList<String> numbers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_USER_CONTACTS, new String[]{COLUMN_MOBILE}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    /** Empties the queue once MyService has sent it. */
    public void deleteUserContacts() {
        getWritableDatabase().delete(TABLE_USER_CONTACTS, null, null);
    }
}
