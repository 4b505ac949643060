/*
 * Holds one category as strings set one by one, so each is null until set. The tick state starts
 * as false and changes only through setChecked.
 */
package howdy.app.com.howdy.session;

/**
 * One event category of the category grids, with the tick the user gave it.
 */
public class BeanListofCategory {
    private String id;
    private String name;
    /**
     * This is the image address as given; nothing here checks or loads it.
     */
    private String image_url;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
