package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.press;
import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStart.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;
import stubs.device.ShadowConsumerIrManager;
import stubs.server.PublisherServer;

/** "Get more AC brands" against the local brand server: download, unzip, list, use. */
@RunWith(RobolectricTestRunner.class)
public class AcBrandsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PublisherServer server;

    @Before
    public void brandServerWithThreeNewBrands() throws Exception {
        RemoteFlowTest.phoneWithEmitterAndStorage(app);
        // The sample server offers three brands beyond the bundled ones: Blue Star, Godrej and
        // Kelvinator.
        server = PublisherServer.start().sampleAcBrands();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newBrandsAreListedSortedOnceAndTheirRemotesAreFoundSentAndSaved() throws Exception {
        // LG is served as well; the list still grows by exactly three, so a served brand already
        // listed is not added again.
        server.acBrandNames.add("LG");
        SelectACActivity picker = (SelectACActivity) AppStart.open(new Intent(app, SelectACActivity.class));
        ListView list = picker.findViewById(R.id.listviewACBrand);
        List<String> before = brands(list);
        picker.findViewById(R.id.get_more_ac_brands).performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == before.size() + 3));
        assertEquals("Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        // Only the download dialog is checked; when shown it must end at 100.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("Downloading file. Please wait...".equals(Shadows.shadowOf((AlertDialog) dialog).getMessage().toString())) {
                assertEquals(100, ((ProgressDialog) dialog).getProgress());
            }
        }
        // After a successful download the button is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.get_more_ac_brands).getVisibility());

        List<String> after = brands(list);
        assertTrue(after.containsAll(before));
        assertTrue(after.containsAll(List.of("Blue Star", "Godrej", "Kelvinator")));
        List<String> sorted = new ArrayList<>(after);
        // A null comparator sorts in natural, case-sensitive String order.
        sorted.sort(null);
        assertEquals(sorted, after);

        // pick filters by the name and clicks row 0, so the name must bring that brand to the top.
        Activity letsStart = pick(picker, "Blue Star");
        // A downloaded brand carries no "data" extra; a bundled one has "fromassets", as checked
        // below.
        assertFalse(letsStart.getIntent().hasExtra("data"));
        assertEquals("fonts39.txt", letsStart.getIntent().getStringExtra("remote"));
        assertTrue(text(letsStart, R.id.txt0).startsWith("We found 2 remotes for your Blue Star"));
        NewRemoteMatchActivity match = (NewRemoteMatchActivity) RemoteFlowTest.clickAndOpen(letsStart.findViewById(R.id.txt_lets_start));
        press(match.findViewById(R.id.id_test_power));
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        PairedActivity paired = (PairedActivity) RemoteFlowTest.clickAndOpen(match.findViewById(R.id.layout_dailog_yes));
        paired.findViewById(R.id.pair_data).performClick();
        Activity remote = AppStart.open(RemoteFlowTest.waitForNextStarted(paired));
        assertEquals(ACREMOTEActivity.class, remote.getClass());
        // The saved favourite must equal object "0" of the first entry of the unzipped file.
        JSONObject unzipped = RemoteDataHelper.loadJsonArrayFromUnzip(app, "fonts39.txt", "font/").getJSONObject(0).getJSONObject("0");
        assertEquals(unzipped.toString(), RemoteDataHelper.loadFavourite(app, remote.getIntent().getStringExtra("file")).toString());

        Activity bundled = pick((SelectACActivity) AppStart.open(new Intent(app, SelectACActivity.class)), "Daikin");
        assertEquals("fromassets", bundled.getIntent().getStringExtra("data"));
        assertTrue(text(bundled, R.id.txt0).startsWith("We found 3 remotes for your Daikin"));
    }

    @Test
    public void unreachableServerAsksToCheckTheConnection() throws Exception {
        server.stop();
        Activity picker = AppStart.open(new Intent(app, SelectACActivity.class));
        picker.findViewById(R.id.get_more_ac_brands).performClick();
        assertTrue(idleUntil(() -> shownAlert() != null));
        assertEquals("Please check your internet connection", Shadows.shadowOf(shownAlert()).getMessage());
    }

    @Test
    public void failedDownloadIsReportedAndNothingIsUnzipped() throws Exception {
        // A path the server doesn't serve makes the download fail.
        server.acZipPath = "/remoteapps/missing.zip";
        Activity picker = AppStart.open(new Intent(app, SelectACActivity.class));
        picker.findViewById(R.id.get_more_ac_brands).performClick();
        assertTrue(idleUntil(() -> shownAlert() != null));
        assertEquals("Download Failed!", Shadows.shadowOf(shownAlert()).getTitle());
        assertFalse(waiting());
        assertFalse(new File(app.getExternalFilesDir(null), "Remotes/Unzip/font/fonts39.txt").exists());
    }

    @Test
    public void aListWithoutAZipOrWithAnUnreachableOneLetsThePickerGo() throws Exception {
        Activity picker = AppStart.open(new Intent(app, SelectACActivity.class));
        // The brand list then comes with no zip link; the wait dialog must still close.
        server.acZipPath = null;
        picker.findViewById(R.id.get_more_ac_brands).performClick();
        assertTrue(waiting());
        assertTrue(idleUntil(() -> !waiting()));

        // Port 0 binds a free port; once the socket closes nothing listens there, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.acZipPath = "http://127.0.0.1:" + closed.getLocalPort() + "/ac.zip";
        }
        picker.findViewById(R.id.get_more_ac_brands).performClick();
        assertTrue(waiting());
        assertTrue(idleUntil(() -> !waiting()));
        // The toast text must match the app's string exactly, trailing space included.
        assertEquals("Somthing wrong try again later. ", ShadowToast.getTextOfLatestToast());
    }

    /** Whether the blocking "Please wait..." dialog is up. */
    private static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matched on its message, so the "Downloading file" progress dialog doesn't count;
            // String.valueOf lets a null message compare instead of throwing.
            if (dialog instanceof ProgressDialog && dialog.isShowing()
                    && "Please wait...".equals(String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> brands(ListView list) {
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            brands.add((String) list.getAdapter().getItem(i));
        }
        return brands;
    }

    private static Activity pick(SelectACActivity picker, String brand) throws InterruptedException {
        ((EditText) picker.findViewById(R.id.ed_search)).setText(brand);
        ((ListView) picker.findViewById(R.id.listviewACBrand)).performItemClick(null, 0, 0);
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next rather than
        // read twice.
        assertTrue(idleUntil(() -> (next[0] = Shadows.shadowOf(picker).getNextStartedActivity()) != null));
        return AppStart.open(next[0]);
    }

    /** The first alert shown, progress dialogs aside. */
    private static AlertDialog shownAlert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded explicitly.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
