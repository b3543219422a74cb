/*
 * Serializable holder for one promoted app: its name, package name, store link and three image
 * fields. The fields are public and have no setters, so callers assign them directly. toString
 * prints all six fields, with nulls shown as "null".
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import java.io.Serializable;

public class AdModel implements Serializable {

    public String thumb_image;
    public String app_link;
    public String name;
    public String full_thumb_image;
    public String package_name;
    public String full_img;

    public String getName() {
        return name;
    }

    /**
     * Returns the package_name field.
     */
    public String getPackageName() {
        return package_name;
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "thumb_image='" + thumb_image + '\'' +
                ", app_link='" + app_link + '\'' +
                ", name='" + name + '\'' +
                ", full_thumb_image='" + full_thumb_image + '\'' +
                ", package_name='" + package_name + '\'' +
                ", full_img='" + full_img + '\'' +
                '}';
    }
}
