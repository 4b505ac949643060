/*
 * Holds one contact's relationship code, phone number and name as strings.
 */
package howdy.app.com.howdy.adapters;

public class ProfileBloodmod {
public String relation_ship;
public String phone_number;
public String person;
public String emptydata;
}
