/*
 * Plain holder for one status comment: its text, the commenter's name and profile image address,
 * set once by the package-only constructor and read through public fields.
 */
package howdy.app.com.howdy.activity;

public class Statuscommentlist {
    public String listcontent;
    public String listusername;
    public String listprofileurl;

    Statuscommentlist(String listcontent,String listusername,String listprofileurl)
    {
        this.listcontent=listcontent;
        this.listusername=listusername;
        this.listprofileurl=listprofileurl;
    }
}
