/*
 * Carries one entry's text fields as public strings, with no logic.
 */
package howdy.app.com.howdy.adapters;

public class Profilesportmod {

    public String description,category,type,title,achievements,sportsdisplay,ranking_in,ranking;
    public String emptydata,debut_date;

}
