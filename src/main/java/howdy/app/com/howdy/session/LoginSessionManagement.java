/*
 * Keeps login, sub-domain and screen-state values as strings in the app's default
 * SharedPreferences, and wipes app data on request. Each writer puts one or more fixed keys
 * through an editor, and the matching getter reads the same key back, returning "" when the key
 * was never written or was cleared. Every method is static and reaches the store through
 * getSharedPreferences, so all keys share one file and a key written by one method can be
 * overwritten by another that uses the same name. The clearing methods empty that store and then
 * delete files under the app's data directory recursively.
 */
package howdy.app.com.howdy.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public class LoginSessionManagement {
    public LoginSessionManagement() {
    }

    /**
     * Every reader and writer in the class goes through this method, so all keys live in the
     * context package's default preferences file; pointing it at another file would move every
     * stored value at once.
     */
    public static SharedPreferences getSharedPreferences(Context _context) {
        return PreferenceManager.getDefaultSharedPreferences(_context);
    }

    /**
     * All six keys go through one editor, so they are applied together; apply updates the
     * in-memory values at once and writes to disk in the background, so getAccessToken,
     * getUserName and the other getters see the new values right after this returns.
     */
    public static void createOtpSession(Context _context,String accessToken,String username,String user_id,String login_as_admin,String matrix_user_id,String matrix_access_token){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("otpAccess", accessToken);
        editor.putString("username", username);
        editor.putString("user_id", user_id);
        editor.putString("login_as_admin", login_as_admin);
        editor.putString("matrix_user_id", matrix_user_id);
        editor.putString("matrix_access_token", matrix_access_token);

        // commit all the changes into preference file
        editor.apply();
    }

    //create bottom sheet badge_count what's show value
    public static void btm_badge_count(Context _context, String feed_list_bc, String event_list_bc, String group_list_bc,String class_list_bc){
        // The counts are stored as strings, not numbers; callers of getfeed_list_bc and its
        // siblings get "" rather than "0" for a count that was never written.
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("feed_list_bc",feed_list_bc);
        editor.putString("event_list_bc",event_list_bc);
        editor.putString("group_list_bc",group_list_bc);
        editor.putString("class_list_bc",class_list_bc);
        // commit all the changes into preference file
        editor.apply();
    }
    /**
     * Unlike the apply-based writers, commit writes to disk on the calling thread before
     * returning; its boolean result is not checked here.
     */
    public static void create_event_id_Session(Context _context, String event_id){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("event_id", event_id);

        // commit all the changes into preference file
        editor.commit();
    }
    public static void create_currency(Context _context, String currency){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("currency", currency);

        // commit all the changes into preference file
        editor.commit();
    }
    public static void next_batch(Context _context, String next_batch){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("next_batch", next_batch);

        // commit all the changes into preference file
        editor.commit();
    }
    public static void create_groupevent_Session(Context _context, String is_group){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("is_group", is_group);

        // commit all the changes into preference file
        editor.commit();
    }
    public static void create_groupevent_id(Context _context, String group_id){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("temp_group_id", group_id);

        // commit all the changes into preference file
        editor.commit();
    }

    /**
     * The key "temo_group_title" is read back by getGroupEvent_group_title with exactly this
     * spelling, so the two strings must change together.
     */
    public static void create_groupevent_title(Context _context, String group_title){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("temo_group_title", group_title);

        // commit all the changes into preference file
        editor.commit();
    }

    /**
     * Paired with getGroupEvent_group_room_id through the key "temo_group_matrix_room_id";
     * renaming one side leaves the getter returning "".
     */
    public static void create_groupevent_room_id(Context _context, String group_matrix_room_id){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("temo_group_matrix_room_id", group_matrix_room_id);
        editor.commit();
    }

    /**
     * The flag is stored under the key "chat", which getflage reads back.
     */
    public static  void create_Flage(Context _context, String flag){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("chat", flag);

        // commit all the changes into preference file
        editor.commit();
    }

    /**
     * The value always lands under the fixed key "matrix_syn_value", which get_matrix_syn_value
     * reads.
     */
    public static  void create_matrix_syn_value(Context _context, String key,String matrix_syn_value){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("matrix_syn_value", matrix_syn_value);

        // commit all the changes into preference file
        editor.commit();
    }

    public static void create_event_cetegory_id_Session(Context _context, String event_category_id){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("event_category_id", event_category_id);

        // commit all the changes into preference file
        editor.commit();
    }

    /**
     * Latitude is kept as text; no parsing or range check happens here, so any string the caller
     * passes is stored unchanged.
     */
    public static void create_event_cetegory_id__lat_Session(Context _context, String lat){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("lat", lat);

        // commit all the changes into preference file
        editor.commit();
    }

    public static void create_event_cetegory_id__lon_Session(Context _context, String lon){
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("lon", lon);

        // commit all the changes into preference file
        editor.commit();
    }

    /**
     * Returns "" until create_event_cetegory_id__lat_Session has run, so a caller that parses this
     * as a number must handle the empty string first.
     */
    public static String getEvent_category_id_lat(Context _context){
        return getSharedPreferences(_context).getString("lat", "");
    }
    public static String getEvent_category_id_lon(Context _context){
        return getSharedPreferences(_context).getString("lon", "");
    }

    public static String getEvent_id(Context _context){
        return getSharedPreferences(_context).getString("event_id", "");
    }
    public static String getGroupEvent_is_group(Context _context){
        return getSharedPreferences(_context).getString("is_group", "");
    }
    public static String getflage(Context _context){
        return getSharedPreferences(_context).getString("chat", "");
    }
    public static String getGroupEvent_group_id(Context _context){
        return getSharedPreferences(_context).getString("temp_group_id", "");
    }
    public static String getGroupEvent_group_title(Context _context){
        return getSharedPreferences(_context).getString("temo_group_title", "");
    }
    public static String getGroupEvent_group_room_id(Context _context){
        return getSharedPreferences(_context).getString("temo_group_matrix_room_id", "");
    }
    public static String getEvent_category_id(Context _context){
        return getSharedPreferences(_context).getString("event_category_id", "");
    }
    public static String getAccessToken(Context _context){
        return getSharedPreferences(_context).getString("otpAccess", "");
    }
    public static String getUserName(Context _context){
        return getSharedPreferences(_context).getString("username", "");
    }
    public static String getUserId(Context _context){
        return getSharedPreferences(_context).getString("user_id", "");
    }


    /**
     * Reads "feedsid", a key that none of the named setters here write; storeTempShared with that
     * key would set it, and until then this returns "".
     */
    public static String getPercentageId(Context _context){
        return getSharedPreferences(_context).getString("feedsid", "");
    }
    public static String getLoginAsAdmin(Context _context){
        return getSharedPreferences(_context).getString("login_as_admin", "");
    }
    public static String getMatrix_user_id(Context _context){
        return getSharedPreferences(_context).getString("matrix_user_id", "");
    }
    public static String getMatrix_access_token(Context _context){
        return getSharedPreferences(_context).getString("matrix_access_token", "");
    }
    public static String getcurrency(Context _context){
        return getSharedPreferences(_context).getString("currency", "");
    }
    public static String getnext_batch(Context _context){
        return getSharedPreferences(_context).getString("next_batch", "");
    }

    public static String get_matrix_syn_value(Context _context){
        return getSharedPreferences(_context).getString("matrix_syn_value", "");
    }

    //bottom sheet badge_count what's show value
    public static String getfeed_list_bc(Context _context){
        return getSharedPreferences(_context).getString("feed_list_bc", "");
    }
    public static String getevent_list_bc(Context _context){
        return getSharedPreferences(_context).getString("event_list_bc", "");
    }
    public static String getgroup_list_bc(Context _context){
        return getSharedPreferences(_context).getString("group_list_bc", "");
    }
    public static String getclass_list_bc(Context _context){
        return getSharedPreferences(_context).getString("class_list_bc", "");
    }

    /**
     * Reads the OTP session values; nothing is printed.
     */
    public static void printOtpSessionData(Context _context){
        getAccessToken(_context);
        getUserName(_context);
        getUserId(_context);
        getLoginAsAdmin(_context);
        getMatrix_user_id(_context);
        getMatrix_access_token(_context);
    }


    /**
     * The clear and apply run first so the process's in-memory copy is emptied; deleting the XML
     * files alone would leave cached values that getters in the running process would still
     * return.
     */
    public static  void clearSharedPrefs(Context _context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.clear();
        editor.apply();
        clearTempSession(_context);
    }

    private static void clearTempSession(Context _context) {
        // The path is built from the package name, and every file in the shared_prefs folder is
        // deleted, not only the default preferences file. listFiles returns null when the folder
        // is missing or unreadable, which the check below skips.
        String prefsDir = "/data/data/" + _context.getPackageName() + "/shared_prefs/";
        File dir = new File(prefsDir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The parent of the cache directory is the app's own data directory. Every entry in it except
     * "lib" goes to deleteDir. For example, with cache, shared_prefs, databases and lib present,
     * the first three are removed and lib is kept.
     */
    public static void clearApplicationData(Context context) {
        File cacheDirectory = context.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Depth-first delete. Children are removed before their directory because File.delete only
     * removes an empty directory. It returns false at the first child that fails, leaving later
     * siblings in place. A plain file skips the loop and is deleted directly, and null gives
     * false.
     */
    public static boolean deleteDir(java.io.File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new java.io.File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Generic writer with a caller-chosen key in the same store as the fixed keys, so a key such
     * as "user_id" would overwrite the value createOtpSession saved.
     */
    public static void storeTempShared(String key, String value, Context _context) {
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads any key written by storeTempShared or by the fixed-key writers, with "" for an absent
     * key.
     */
    public static String getTempSharedPreferences(Context _context,String key){
        return getSharedPreferences(_context).getString(key, "");
    }


    /**
     * Uses its own key, separate from "otpAccess", so a token saved before login does not replace
     * the one createOtpSession stores.
     */
    public static void beforeLoginToken(Context _context, String userAccessToken) {
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("before_login_userAccessToken", userAccessToken);
        editor.commit();
    }

    public static String beforeLogin_getAccessToken(Context _context) {
        return getSharedPreferences(_context).getString("before_login_userAccessToken", "");
    }

    /**
     * All eight values are written in one synchronous commit. The user id goes under
     * "subdomain_user_id" so it does not overwrite the "user_id" key set by createOtpSession.
     */
    public static void subDomain(Context _context, String domain_id, String name, String subdomain_name, String user_id,String logo_url,String partner_type,String modules,String create_post) {
        SharedPreferences.Editor editor = getSharedPreferences(_context).edit();
        editor.putString("domain_id", domain_id);
        editor.putString("name", name);
        editor.putString("subdomain_name", subdomain_name);
        editor.putString("subdomain_user_id", user_id);
        editor.putString("logo_url", logo_url);
        editor.putString("partner_type", partner_type);
        editor.putString("modules", modules);
        editor.putString("create_post", create_post);


        editor.commit();
    }

    public static String getDomainID(Context _context) {
        return getSharedPreferences(_context).getString("domain_id", "");
    }

    /**
     * Reads the generic key "name", which subDomain writes; a storeTempShared call with "name"
     * would replace it.
     */
    public static String getDomainName(Context _context) {
        return getSharedPreferences(_context).getString("name", "");
    }

    public static String getModules(Context _context) {
        return getSharedPreferences(_context).getString("modules", "");
    }
    public static String getLogoUrl(Context _context) {
        return getSharedPreferences(_context).getString("logo_url", "");
    }
    /**
     * Returns the id saved by subDomain, which is separate from getUserId's value.
     */
    public static String getDomain_userID(Context _context) {
        return getSharedPreferences(_context).getString("subdomain_user_id", "");
    }
    public static String getCreatePost(Context _context) {
        return getSharedPreferences(_context).getString("create_post", "");
    }


    /**
     * Unlike deleteDir, this keeps going after a child fails and ignores each child's result. The
     * returned value only reports whether the top-level file or directory was removed, so a
     * directory with a child that survives makes the final delete return false.
     */
    public static boolean deleteTempFiles(File file) {
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    if (childFile.isDirectory()) deleteTempFiles(childFile);
                    else childFile.delete();
                }
            }
        }
        return file.delete(); //The directory is empty now and can be deleted.
    }

}
