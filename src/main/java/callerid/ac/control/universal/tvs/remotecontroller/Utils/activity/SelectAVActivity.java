package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.os.Bundle;

/**
 * AV Receiver brand picker: SelectDVDActivity's list, search and hand-on, with its own brands, type and
 * remote files (ani/animationsN.txt, N = the brand's 1-based place in the unsorted list).
 */
public class SelectAVActivity extends SelectDVDActivity {

    public static SelectAVActivity instance;

    public SelectAVActivity() {
        brandNames = new String[]{"Yamaha", "Denon", "Onkyo", "Pioneer", "Marantz", "Sony"};
        // The copy keeps the unsorted order that fixes each file number: Yamaha is
        // animations1.txt, Sony animations6.txt.
        brandNamesCopy = brandNames.clone();
        header = "Select AV Receiver Brand";
        folder = "ani/";
        type = "AV Receiver";
        filePrefix = "animations";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
