/*
 * Data holder for one remote entry: name, description, image URL, link, key and list position.
 * ListPrefStore serializes instances with Gson, which reads the fields directly. Code in the same
 * package can also read the package-private fields without getters.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

/**
 * Plain holder; fields are package-private and have no setters except setKey and setDescription.
 */
public class RemoteItem {

    String name;

    String description;

    String imageUrl;

    String link;

    String key;

    int position;

    /**
     * Leaves every string null and position 0.
     */
    public RemoteItem() {
    }

    /**
     * Assigns all six values as given, with no checks.
     */
    public RemoteItem(String name, String description, String imageUrl, String link, String key, int position) {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.link = link;
        this.key = key;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

}
