/*
 * Holds one club entry's fields as strings; ProfileClubAdapter shows category, title, debut_date
 * and description.
 */
package howdy.app.com.howdy.adapters;

public class ProfileClubsmod {
public String emptydata;
public String category;
public String title;
public String type;
public String debut_date;
public String ranking;
public String ranking_in;
public String achievements;
public String description;

}
