/*
 * Plain record of public string fields, with no behaviour of its own.
 */
package howdy.app.com.howdy.adapters;

public class Profiledancemod {

    public String description,category,type,title,achievements,dancedisplaynamefunction,ranking_in,ranking;
    public String emptydata,debut_date;

}
