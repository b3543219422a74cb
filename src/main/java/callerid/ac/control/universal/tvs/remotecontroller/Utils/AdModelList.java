/*
 * Wraps a list of AdModel that starts empty; getItems hands out the live list, so callers'
 * additions change this object.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import java.util.ArrayList;

public class AdModelList {

    private ArrayList<AdModel> items;

    public AdModelList() {
        items = new ArrayList<>();
    }

    public ArrayList<AdModel> getItems() {
        return items;
    }

}
