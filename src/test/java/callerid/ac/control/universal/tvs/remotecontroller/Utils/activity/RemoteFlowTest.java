/*
 * Walks the remote setup flow under Robolectric for each of the seven device types: category card,
 * brand search, let's start, testing remotes on the emitter, confirming one and saving it under a
 * name. The shadow IR manager records each transmission, and the saved favourite is read back and
 * compared with the remote's entry in its source data. Two more tests cover refused storage
 * permission and a save whose target name is already taken by a folder. Helpers click a view,
 * drain the main looper and open whatever activity the click started.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;
import stubs.device.ShadowConsumerIrManager;

/** Pick a type and a brand, test remotes, say yes, name and save: for each of the seven types. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithEmitterAndStorage() {
        phoneWithEmitterAndStorage(app);
    }

    /**
     * Clears the shadow IR manager's recorded sends, reports the consumer IR feature as present
     * and grants both storage permissions.
     */
    static void phoneWithEmitterAndStorage(Application app) {
        ShadowConsumerIrManager.reset();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tv() throws Exception {
        // Each type passes its category card, the brand picker expected, a brand, that brand's
        // remote count and the remote screen the save should open.
        saveSecondRemote(R.id.img_tv_remote, SelectTVActivity.class, "LG", 2, TVREMOTEActivity.class);
    }

    @Test
    public void ac() throws Exception {
        saveSecondRemote(R.id.img_ac, SelectACActivity.class, "Daikin", 3, ACREMOTEActivity.class);
    }

    @Test
    public void setTopBox() throws Exception {
        saveSecondRemote(R.id.img_set_up_box, SelectNETBOXActivity.class, "Airtel", 3, STBREMOTEActivity.class);
    }

    @Test
    public void dvdPlayer() throws Exception {
        saveSecondRemote(R.id.img_dvd_palyer, SelectDVDActivity.class, "Sony", 3, DVDREMOTEActivity.class);
    }

    @Test
    public void avReceiver() throws Exception {
        saveSecondRemote(R.id.img_av_reciver, SelectAVActivity.class, "Yamaha", 2, AVREMOTEActivity.class);
    }

    @Test
    public void projector() throws Exception {
        saveSecondRemote(R.id.img_projector, SelectPROJActivity.class, "Epson", 2, PROREMOTEActivity.class);
    }

    @Test
    public void camera() throws Exception {
        saveSecondRemote(R.id.img_camera, SelectDSLRActivity.class, "Canon", 2, CAMERAREMOTEActivity.class);
    }

    /**
     * A refused storage request shows "Permissions Required", whose Ok opens the app's details
     * settings: on the menu's Remote card and on an AC brand. A save refused in PairedActivity
     * saves nothing.
     */
    @Test
    public void refusedStorageAsksForItAndSavesNothing() throws Exception {
        // Both storage permissions denied, handed to the screens' result callbacks as the refusal.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        Activity categories = AppStart.open(new Intent(app, SelecetMainActivity.class));
        Activity acBrands = clickAndOpen(categories.findViewById(R.id.img_ac));
        PairedActivity paired = saveScreenOfTheFirstDaikinRemote(acBrands);
        // Denied only after the first remote is confirmed, so the save itself is the step that
        // meets the refusal.
        Shadows.shadowOf(app).denyPermissions(storage);

        paired.findViewById(R.id.pair_data).performClick();
        // PairedActivity asks with request code 1, and the refusal is delivered by calling its
        // callback directly.
        assertEquals(1, Shadows.shadowOf(paired).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(paired).clearNextStartedActivities();
        paired.onRequestPermissionsResult(1, storage, refused);
        // The sleep gives any background save a chance to run before the looper is drained; after
        // it, neither a new screen nor the Favourites folder may appear.
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(paired).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "Favourites").exists());

        Activity menu = AppStart.open(new Intent(app, MainActivity.class));
        // Both taps only request storage; each screen then gets the refusal through its own last
        // request code.
        menu.findViewById(R.id.img_remote).performClick();
        ((ListView) acBrands.findViewById(R.id.listviewACBrand)).performItemClick(null, 0, 0);
        for (Activity screen : new Activity[]{menu, acBrands, paired}) {
            ShadowAlertDialog.reset();
            Shadows.shadowOf(screen).clearNextStartedActivities();
            screen.onRequestPermissionsResult(Shadows.shadowOf(screen).getLastRequestedPermission().requestCode, storage, refused);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Permissions Required", Shadows.shadowOf(dialog).getTitle());
            // The dialog's negative button is the one that opens settings, with a package: URI
            // naming this app.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent settings = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
        }
    }

    /** A favourite that can't be written (its name is taken by a folder) is reported, and nothing opens. */
    @Test
    public void aSaveThatCannotBeWrittenIsReportedAndOpensNothing() throws Exception {
        Activity categories = AppStart.open(new Intent(app, SelecetMainActivity.class));
        PairedActivity paired = saveScreenOfTheFirstDaikinRemote(clickAndOpen(categories.findViewById(R.id.img_ac)));
        Intent pick = paired.getIntent();
        // Rebuilds the file name the save will use: remote name, typed device name and source file
        // with _index before .txt, joined by @, so a source x.txt at index 1 becomes x_1.txt.
        String name = pick.getStringExtra("remote_name") + "@" + text(paired, R.id.ed_device_name) + "@"
                + pick.getStringExtra("remote").replace(".txt", "_" + pick.getIntExtra("index", 0) + ".txt");
        // Creating a folder at that path, with a child inside, leaves no room for a file of that
        // name.
        assertTrue(new File(app.getFilesDir(), "Favourites/" + name + "/taken").mkdirs());

        paired.findViewById(R.id.pair_data).performClick();
        // After the failed write the save screen finishes on its own with the storage toast, and
        // no remote screen is started.
        assertTrue(AppStart.idleUntil(paired::isFinishing));
        assertEquals("Sorry! Your remote does not save. Check device storage!", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(paired).getNextStartedActivity());
    }

    /**
     * Picks the brand, opens let's start and the match screen, fires test remote 1 and answers
     * yes, returning the save screen.
     */
    private static PairedActivity saveScreenOfTheFirstDaikinRemote(Activity acBrands) {
        Activity letsStart = pickBrand(acBrands, "Daikin");
        NewRemoteMatchActivity match = (NewRemoteMatchActivity) clickAndOpen(letsStart.findViewById(R.id.txt_lets_start));
        press(match.findViewById(R.id.id_test_power));
        return (PairedActivity) clickAndOpen(match.findViewById(R.id.layout_dailog_yes));
    }

    /**
     * Category card, brand, let's start, test remote 1 (no), test remote 2 (yes), save under the
     * prefilled name: the type's remote screen opens with a favourite holding remote 2's codes.
     */
    private void saveSecondRemote(int card, Class<?> picker, String brand, int remotes, Class<?> remoteScreen) throws Exception {
        Activity categories = AppStart.open(new Intent(app, SelecetMainActivity.class));
        Activity brands = clickAndOpen(categories.findViewById(card));
        assertEquals(picker, brands.getClass());

        Activity letsStart = pickBrand(brands, brand);
        String type = letsStart.getIntent().getStringExtra("type");
        // The let's start text begins with the number of remotes found for the brand.
        assertTrue(text(letsStart, R.id.txt0).startsWith("We found " + remotes + " remotes for your " + brand));

        NewRemoteMatchActivity match = (NewRemoteMatchActivity) clickAndOpen(letsStart.findViewById(R.id.txt_lets_start));
        press(match.findViewById(R.id.id_test_power));
        // Each press of the power test sends exactly once through the shadow IR manager, and the
        // first press brings up the yes or no prompt.
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_dailog).getVisibility());
        // Answering no moves on to the next remote, so the prompt then names Remote 02 and the
        // device type from the intent.
        match.findViewById(R.id.layout_dailog_no).performClick();
        press(match.findViewById(R.id.id_test_power));
        assertEquals(2, ShadowConsumerIrManager.sent.size());
        assertEquals(brand + " Remote 02 is working for your " + type + " ?", text(match, R.id.txt_dialog));

        PairedActivity paired = (PairedActivity) clickAndOpen(match.findViewById(R.id.layout_dailog_yes));
        // The name field is prefilled, starting with the brand and a space.
        assertTrue(text(paired, R.id.ed_device_name).startsWith(brand + " "));
        paired.findViewById(R.id.pair_data).performClick();
        Activity remote = AppStart.open(waitForNextStarted(paired));
        assertEquals(remoteScreen, remote.getClass());

        // The file extra names the favourite written under Favourites.
        String file = remote.getIntent().getStringExtra("file");
        assertTrue(new File(app.getFilesDir(), "Favourites/" + file).exists());
        // The saved favourite must equal the object under key 1 of entry 1 in the source array,
        // which holds remote 2's codes.
        JSONObject saved = RemoteDataHelper.loadFavourite(app, file);
        JSONObject chosen = RemoteDataHelper.loadJsonArray(app, match.getIntent().getStringExtra("remote"),
                match.getIntent().getStringExtra("folder")).getJSONObject(1).getJSONObject("1");
        assertEquals(chosen.toString(), saved.toString());
    }

    /** Searches the brand list for the brand, taps it as the first match and opens "let's start". */
    private static Activity pickBrand(Activity brands, String brand) {
        ((EditText) brands.findViewById(R.id.ed_search)).setText(brand);
        ListView list = brands.findViewById(R.id.listviewACBrand);
        // The search must leave the brand as the list's first item, which is then tapped.
        assertEquals(brand, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        return AppStart.open(Shadows.shadowOf(brands).getNextStartedActivity());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void press(View view) {
        // Sends only an ACTION_DOWN touch at time 0 and position 0,0, with no ACTION_UP after it,
        // then drains the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity clickAndOpen(View view) {
        // Clicks, drains the main looper, then opens the next activity started by the view's own
        // activity.
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return AppStart.open(Shadows.shadowOf((Activity) view.getContext()).getNextStartedActivity());
    }

    /** The save runs in the background and opens the remote screen when it is done. */
    static Intent waitForNextStarted(Activity screen) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, about two seconds in all, draining the main looper
        // each round so the background save's result can start the screen.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        // Fails the test once the polls run out with nothing started.
        throw new AssertionError("nothing was opened");
    }
}
