/*
 * A null locationName fails here with a NullPointerException from URLEncoder.encode, whereas
 * Android's Geocoder throws IllegalArgumentException.
 */
package howdy.device;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import howdy.app.com.howdy.utils.HowdyUtils;
import howdy.server.Store;

/**
 * Stands in for the device's geocoding service (android.location.Geocoder, which asks Google's
 * geocoder): a Robolectric shadow that asks the backend stand-in ({@code HowdyUtils.BASE_URL +
 * "geocode/json"}, answered from its place list) instead. Tests that pick places use it through
 * {@code @Config(shadows = PlacesGeocoder.class)}; without it Robolectric's geocoder finds nothing.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return ask("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Latitude and longitude go to the backend unchecked, whereas Android's Geocoder throws
        // IllegalArgumentException when latitude is outside -90 to 90 or longitude is outside -180
        // to 180.
        return ask("latlng=" + latitude + "," + longitude, maxResults);
    }

    private static List<Address> ask(String query, int maxResults) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(HowdyUtils.BASE_URL + "geocode/json?" + query).openConnection();
        List<Address> list = new ArrayList<>();
        try (InputStream in = c.getInputStream()) {
            JSONArray results = new JSONObject(new String(Store.readAll(in), StandardCharsets.UTF_8)).getJSONArray("results");
            for (int i = 0; i < results.length() && i < maxResults; i++) {
                JSONObject r = results.getJSONObject(i);
                Address a = new Address(Locale.getDefault());
                a.setFeatureName(r.getString("formatted_address"));
                a.setAddressLine(0, r.getString("formatted_address"));
                a.setLatitude(r.getDouble("lat"));
                a.setLongitude(r.getDouble("lng"));
                a.setLocality(r.getString("locality"));
                a.setAdminArea(r.getString("admin_area"));
                a.setCountryName(r.getString("country"));
                a.setPostalCode(r.getString("postal_code"));
                list.add(a);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return list;
    }
}
