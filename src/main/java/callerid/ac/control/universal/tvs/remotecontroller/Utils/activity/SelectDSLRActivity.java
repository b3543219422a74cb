package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.os.Bundle;

/**
 * Camera brand picker: SelectDVDActivity's list, search and hand-on, with its own brands, type and
 * remote files (controls/controlsN.txt, N = the brand's 1-based place in the unsorted list).
 */
public class SelectDSLRActivity extends SelectDVDActivity {

    public static SelectDSLRActivity instance;

    public SelectDSLRActivity() {
        brandNames = new String[]{"Canon", "Nikon", "Sony", "Pentax", "Olympus"};
        // The copy keeps the unsorted order that fixes each file number: Canon is controls1.txt,
        // Olympus controls5.txt.
        brandNamesCopy = brandNames.clone();
        header = "Select Camera Brand";
        folder = "controls/";
        type = "Camera";
        filePrefix = "controls";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
