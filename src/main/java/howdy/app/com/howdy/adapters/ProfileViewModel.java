/*
 * Pairs a user's name with their user_profiles and user_works JSON objects for the profile view.
 * The fields are set only in the constructor, and no setters exist.
 */
package howdy.app.com.howdy.adapters;

import org.json.JSONObject;

/**
 * A user's name with the user_profiles and user_works JSON, for ProfileViewAdapter.
 */
public class ProfileViewModel {

    private String name;
    private JSONObject user_profiles;
    private JSONObject user_works;

    public ProfileViewModel(String name, JSONObject user_profiles, JSONObject user_works) {
        this.name = name;
        this.user_profiles = user_profiles;
        this.user_works = user_works;
    }

    public String getName() {
        return name;
    }

    public JSONObject getUser_profiles() {
        return user_profiles;
    }

    public JSONObject getUser_works() {
        return user_works;
    }
}
