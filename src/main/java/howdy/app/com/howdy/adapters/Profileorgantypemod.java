package howdy.app.com.howdy.adapters;

/**
 * Holds the organ donor code as text, matched against "0" to "13" by ProfileorgantypeAdapter.
 */
public class Profileorgantypemod {

    public String organdonar;
}
