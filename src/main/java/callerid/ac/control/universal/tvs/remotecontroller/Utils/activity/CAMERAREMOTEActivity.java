package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import callerid.ac.control.universal.tvs.remotecontroller.R;

/**
 * Camera remote screen: the DVD screen's behaviour with the camera's buttons.
 */
public class CAMERAREMOTEActivity extends DVDREMOTEActivity {

    @Override
    protected int layout() {
        return R.layout.activity_cameraremote;
    }

    @Override
    protected String typeName() {
        // Used as the icon name in showing and in the splash key sent on back.
        return "camera";
    }
}
