/*
 * Data holder with one public about_me string, read by ProfileaboutAdapter when it binds a row.
 */
package howdy.app.com.howdy.adapters;

public class Profileaboutmod {
	public String about_me;
}
