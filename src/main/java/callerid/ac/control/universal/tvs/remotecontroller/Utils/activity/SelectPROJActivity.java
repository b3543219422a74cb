package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.os.Bundle;

/**
 * Projector brand picker: SelectDVDActivity's list, search and hand-on, with its own brands, type and
 * remote files (proj/projectsN.txt, N = the brand's 1-based place in the unsorted list).
 */
public class SelectPROJActivity extends SelectDVDActivity {

    public static SelectPROJActivity instance;

    public SelectPROJActivity() {
        brandNames = new String[]{"Epson", "BenQ", "Optoma", "ViewSonic", "Acer", "NEC"};
        // The copy keeps the unsorted order that fixes each file number: Epson is projects1.txt,
        // NEC projects6.txt.
        brandNamesCopy = brandNames.clone();
        header = "Select Projector Brand";
        folder = "proj/";
        type = "Projector";
        filePrefix = "projects";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
