/*
 * Same field set as ProfileMusicInsmod, with musicdisplayname in place of musicinsdisplay; public
 * strings with no logic.
 */
package howdy.app.com.howdy.adapters;

public class ProfileMusicmod {

    public String emptydata;

    public String musicdisplayname;
    public String title;
    public String ranking;
    public String ranking_in;
    public String type;
    public String category;

    public String debut_date;
    public String achievements;
    public String description;

}
