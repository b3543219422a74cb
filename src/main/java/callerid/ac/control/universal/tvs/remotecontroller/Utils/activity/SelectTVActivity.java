package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.os.Bundle;

/**
 * TV brand picker: SelectDVDActivity's list, search and hand-on, with its own brands, type and
 * remote files (objects/objectsN.txt, N = the brand's 1-based place in the unsorted list).
 */
public class SelectTVActivity extends SelectDVDActivity {

    public static SelectTVActivity instance;

    public SelectTVActivity() {
        brandNames = new String[]{"Samsung", "LG", "Sony", "Philips", "Panasonic", "Sharp", "Toshiba", "Hisense", "TCL", "Vizio"};
        // The copy keeps the unsorted order that fixes each file number: Samsung is objects1.txt,
        // Vizio objects10.txt.
        brandNamesCopy = brandNames.clone();
        header = "Select TV Brand";
        folder = "objects/";
        type = "TV";
        filePrefix = "objects";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
