/*
 * Holds one hobby entry as strings; type, ranking and ranking_in carry numeric codes.
 */
package howdy.app.com.howdy.adapters;

public class ProfileHobbiesmod {
    public String title,type,achievements,debut_date,ranking,ranking_in,description,category,hobbydisplay,emptydata;
}
