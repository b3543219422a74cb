package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import callerid.ac.control.universal.tvs.remotecontroller.R;

/**
 * Projector remote screen: the DVD screen's behaviour with the projector's buttons.
 */
public class PROREMOTEActivity extends DVDREMOTEActivity {

    @Override
    protected int layout() {
        return R.layout.activity_projremote;
    }

    @Override
    protected String typeName() {
        // Matches the "proj" splash key and icon name in the projects row of TYPES.
        return "proj";
    }
}
