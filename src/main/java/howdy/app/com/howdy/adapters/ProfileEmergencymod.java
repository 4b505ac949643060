/*
 * Holds one emergency contact as strings; relation_ship is a numeric code.
 */
package howdy.app.com.howdy.adapters;

public class ProfileEmergencymod {
    public String person,relation_ship,phone_number,emptydata,enptydata;
}
