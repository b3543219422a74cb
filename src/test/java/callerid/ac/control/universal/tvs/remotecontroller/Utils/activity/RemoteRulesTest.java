/*
 * Runs the remote-finding screens under Robolectric and checks the rules they keep: brand search
 * and its clear button, the match screen's wrap-around and arrow limits, the room prefix and
 * empty-name refusal on the save screen, and the remote count for a brand with none. Each test
 * starts from the emitter-and-storage phone that RemoteFlowTest sets up, then opens one screen
 * through AppStart.open with the intent extras that screen reads. Sent IR signals are read back
 * from ShadowConsumerIrManager.sent, and messages from ShadowToast.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.press;
import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;
import stubs.device.ShadowConsumerIrManager;

/** The rules the find-and-save flow rests on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {
    /**
     * The Robolectric application, used to build every intent and to reach the files directory
     * where favourites would be written.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each test starts from the same emitter-and-storage setup that
     * RemoteFlowTest uses.
     */
    @Before
    public void phoneWithEmitterAndStorage() {
        RemoteFlowTest.phoneWithEmitterAndStorage(app);
    }

    @Test
    public void searchShowsNoDataForNoMatchAndClearingRestoresTheList() {
        Activity picker = AppStart.open(new Intent(app, SelectTVActivity.class));
        ListView list = picker.findViewById(R.id.listviewACBrand);
        // Count taken before any search, so the clear button can be checked to bring back the full
        // list.
        int all = list.getAdapter().getCount();
        EditText search = picker.findViewById(R.id.ed_search);

        // Upper-case "NY" is expected to leave exactly one brand, whose name holds it in lower
        // case, so the filter ignores case and matches inside the name.
        search.setText("NY");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sony", list.getAdapter().getItem(0));
        // With no brand matching, the list itself hides and the no-data view shows in its place.
        search.setText("zzz");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The cross empties the query; with an empty query the adapter is back to every entry, and
        // the cross hides itself.
        picker.findViewById(R.id.id_cross).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(all, list.getAdapter().getCount());
        assertEquals(View.GONE, picker.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.id_cross).getVisibility());
    }

    @Test
    public void noAfterTheLastRemoteWrapsToTheFirst() throws Exception {
        // Match screen opened on a bundled remote file read from the "cust/" assets folder.
        Activity match = match("cust/", "customs31.txt", "Sony", "DVD");
        // Each round tests power, then answers no to move on to the next remote; after three
        // rounds the screen is expected to toast and be back on remote 01.
        for (int i = 0; i < 3; i++) {
            press(match.findViewById(R.id.id_test_power));
            match.findViewById(R.id.layout_dailog_no).performClick();
        }
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());
        assertEquals("Sony Remote 01", text(match, R.id.txt_power));
        // A fourth press sends from the remote it wrapped to, so it must repeat the first press's
        // pattern; four presses give four transmissions.
        press(match.findViewById(R.id.id_test_power));
        assertEquals(4, ShadowConsumerIrManager.sent.size());
        assertArrayEquals(ShadowConsumerIrManager.sent.get(0).pattern, ShadowConsumerIrManager.sent.get(3).pattern);

        // remote 1's power code, "0000 006D .." in cycles, leaves in microseconds
        String power = RemoteDataHelper.loadJsonArray(app, "customs31.txt", "cust/").getJSONObject(0).getJSONObject("0").getString("power");
        // convertHexCodes turns the code into "frequency,cycle,cycle.." text: the first value is
        // the carrier and the rest are counts of carrier cycles.
        String[] cycles = RemoteDataHelper.convertHexCodes(power).split(",");
        ShadowConsumerIrManager.Transmission first = ShadowConsumerIrManager.sent.get(0);
        assertEquals(Integer.parseInt(cycles[0]), first.frequency);
        // A cycle count becomes microseconds as cycles × 1,000,000 / frequency, rounded; for
        // example 100 cycles at 40000 Hz is 2500 µs.
        assertEquals(Math.round(Integer.parseInt(cycles[1]) * 1e6 / first.frequency), first.pattern[0]);
    }

    @Test
    public void arrowsStepAndStopAtTheEnds() {
        // The label's "/02" shows this file holds two remotes, so the arrows have one step to
        // make.
        Activity match = match("objects/", "objects2.txt", "LG", "TV");
        View left = match.findViewById(R.id.id_leftArrow);
        View right = match.findViewById(R.id.id_rightArrow);
        // On the first remote the left arrow starts out not clickable.
        assertFalse(left.isClickable());

        right.performClick();
        assertEquals("Test TV Remote (02/02)", text(match, R.id.testbutton));
        assertFalse(right.isClickable());
        // callOnClick runs the listener directly, past the clickable flag, so the label staying at
        // 02/02 shows the handler itself stops at the last remote.
        right.callOnClick();
        assertEquals("Test TV Remote (02/02)", text(match, R.id.testbutton));

        left.performClick();
        assertEquals("Test TV Remote (01/02)", text(match, R.id.testbutton));
        // Same check at the other end: the handler keeps the label at 01/02.
        left.callOnClick();
        assertEquals("Test TV Remote (01/02)", text(match, R.id.testbutton));
        assertTrue(right.isClickable());
    }

    @Test
    public void roomPrefixesTheNameBlockedCharactersAreDroppedAndAnEmptyNameIsRefused() {
        // The save screen reads the bundled file, folder, brand, device name, remote index and
        // data source from these extras.
        Intent intent = new Intent(app, PairedActivity.class).putExtra("type", "TV").putExtra("remote", "objects2.txt")
                .putExtra("folder", "objects/").putExtra("remote_name", "LG").putExtra("devicename", "LG TV")
                .putExtra("index", 0).putExtra("data", "fromassets");
        PairedActivity paired = (PairedActivity) AppStart.open(intent);
        EditText name = paired.findViewById(R.id.ed_device_name);

        // Choosing a room puts the room's name in front of the device name.
        paired.findViewById(R.id.ll_bedroom).performClick();
        assertEquals("Bedroom LG TV", name.getText().toString());
        // "@" is expected to be dropped as it is typed while "s" is kept; "@" also separates the
        // parts of a favourite's file name, as RemoteScreensTest.save writes it.
        name.getText().append("@");
        name.getText().append("s");
        assertEquals("Bedroom LG TVs", name.getText().toString());

        // With an empty name, saving only shows a message: no next activity starts and the
        // Favourites folder is missing or empty.
        name.setText("");
        paired.findViewById(R.id.pair_data).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(paired).getNextStartedActivity());
        String[] saved = new File(app.getFilesDir(), "Favourites").list();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void brandWithNoDataHasNoRemotes() {
        // Opened with "data" rather than "fromassets" as the source, on a brand whose header is
        // expected to report 0 remotes.
        Intent intent = new Intent(app, RemoteLetsStartActivity.class).putExtra("remote", "objects6.txt").putExtra("folder", "objects/")
                .putExtra("remote_name", "Sharp").putExtra("type", "TV").putExtra("data", "data");
        Activity letsStart = AppStart.open(intent);
        assertEquals("We found 0 remotes for your Sharp TV", text(letsStart, R.id.txt0));
    }

    /**
     * Opens the match screen from the assets source; folder is the subfolder the remote file is
     * read from.
     */
    private Activity match(String folder, String remote, String brand, String type) {
        return AppStart.open(new Intent(app, NewRemoteMatchActivity.class).putExtra("remote", remote).putExtra("folder", folder)
                .putExtra("remote_name", brand).putExtra("type", type).putExtra("data", "fromassets"));
    }
}
