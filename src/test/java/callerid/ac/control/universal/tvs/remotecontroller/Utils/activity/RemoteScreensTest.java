/*
 * Drives each saved-remote screen (TV, set-top box, AV, DVD and AC) under Robolectric and checks
 * what each key sends to the IR emitter. A test first writes an encrypted favourite into the app's
 * Favourites folder with save, opens it from the saved list as a user would with openSaved, then
 * presses keys and compares ShadowConsumerIrManager.sent with the expected pattern. Expected
 * patterns come from the same bundled remote JSON the screen reads, turned into microseconds by
 * micros, or from the IrSignal encoders for integer codes. Shortcut tests pin a shortcut through
 * the screen's dialog and reopen it from the pinned intent; home-key tests broadcast
 * ACTION_CLOSE_SYSTEM_DIALOGS and check which screens finish.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.press;
import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteFlowTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.ir.signal.IrSignal;
import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;
import stubs.device.ShadowConsumerIrManager;

/** Using a saved remote: the saved list, each remote screen's keys, the AC rules, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {
    /**
     * The Robolectric application: used for intents, the files directory, the shortcut service and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithEmitterAndStorage() {
        RemoteFlowTest.phoneWithEmitterAndStorage(app);
    }

    @Test
    public void savedListShowsNameAndBrandAndOpensTheChosenRemote() throws Exception {
        // Before anything is saved, the saved list shows its no-data view.
        Activity empty = AppStart.open(new Intent(app, SelectRemoteActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

        // A first favourite, so the list has more than one row and openSaved must pick the right
        // one by its "name (company)" text.
        save("Sony", "Hall TV", "objects3.txt", 0, null);
        Activity screen = openSaved("Samsung", "Bedroom TV", "objects1.txt", 1, null);
        assertEquals(TVREMOTEActivity.class, screen.getClass());
        assertEquals("Bedroom TV", text(screen, R.id.id_header));
        Intent intent = screen.getIntent();
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals("objects1.txt", intent.getStringExtra("remote"));
        assertEquals("Samsung", intent.getStringExtra("Company"));
        // The "file" extra is the favourite's file name: company, name and remote joined by "@",
        // with "_" and the index inserted before ".txt", as save writes it.
        assertEquals("Samsung@Bedroom TV@objects1_1.txt", intent.getStringExtra("file"));
        // "notshortcut" marks a screen opened from the list; a pinned shortcut carries "shortcut"
        // instead.
        assertEquals("notshortcut", intent.getStringExtra("filespace"));
    }

    @Test
    public void tvKeySendsItsCodeAndAMissingOrEmptyKeySendsNothing() throws Exception {
        // Remote 0's codes, then "home" set to empty and "input" removed, since JSONObject.put
        // with a null value drops the key.
        JSONObject codes = codes("objects/", "objects1.txt", 0);
        Activity tv = openSaved("Samsung", "TV", "objects1.txt", 0, codes.put("home", "").put("input", null));
        click(tv, "home");
        click(tv, "input");
        // Neither the empty key nor the missing one transmits anything.
        assertTrue(ShadowConsumerIrManager.sent.isEmpty());
        click(tv, "vol_up");
        // Integer TV codes are expected to go out as IrSignal.CodeEncoder builds them from 32 and
        // the code; the encoder's timings are then turned into microseconds at its own frequency.
        IrSignal signal = IrSignal.CodeEncoder.encode(32, codes.getInt("vol_up"));
        assertSent(micros(signal.frequency, signal.timings));
    }

    @Test
    public void setTopBoxHidesAbsentKeysAndSendsItsExtraKeys() throws Exception {
        JSONObject codes = codes("sngmp/", "sounds1.txt", 0);
        // "mute" is overridden to 0, and the screen is expected to hide that key.
        Activity stb = openSaved("Airtel", "STB", "sounds1.txt", 0, codes.put("mute", 0));
        assertEquals(View.GONE, stb.findViewById(R.id.id_mute).getVisibility());
        assertEquals(View.VISIBLE, stb.findViewById(R.id.menu_full).getVisibility());
        // The back key is expected to be INVISIBLE, not GONE, so it still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, stb.findViewById(R.id.id_back_btn).getVisibility());

        // The extra key opens a dialog whose grid lists the remote's additional keys: two are
        // expected, the first labelled "record".
        stb.findViewById(R.id.id_extra).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        View record = grid.getAdapter().getView(0, null, grid);
        assertEquals("record", cellText(record));
        record.findViewById(R.id.txt_name).performClick();
        // The extra key is expected to be built by IrSignal.PlainEncoder from the remote's own
        // "freq" entry and the key's integer code.
        IrSignal rc5 = IrSignal.PlainEncoder.encode(codes.getInt("freq"), codes.getInt("record"));
        assertSent(micros(rc5.frequency, rc5.timings));
    }

    @Test
    public void avModeButtonCyclesItsFourModes() throws Exception {
        JSONObject codes = codes("ani/", "animations1.txt", 0);
        Activity av = openSaved("Yamaha", "AV", "animations1.txt", 0, null);
        // Five presses run through the four modes and back to DSP, so send number i belongs to
        // press i.
        String[] order = {"mode_DSP", "mode_PRO", "mode_SELECT", "mode_SURROUND", "mode_DSP"};
        ArrayList<View> mode = new ArrayList<>();
        // The mode key is found by its "Mode" text rather than by an id.
        av.getWindow().getDecorView().findViewsWithText(mode, "Mode", View.FIND_VIEWS_WITH_TEXT);
        for (int i = 0; i < order.length; i++) {
            mode.get(0).performClick();
            assertArrayEquals(order[i], micros(codes.getString(order[i])), ShadowConsumerIrManager.sent.get(i).pattern);
        }
    }

    @Test
    public void dvdKeySendsItsCode() throws Exception {
        Activity dvd = openSaved("LG", "DVD", "customs17.txt", 1, null);
        click(dvd, "eject");
        // DVD codes are strings in "0000 .." or "frequency,cycles" form, so the expected pattern
        // comes from micros(String).
        assertSent(micros(codes("cust/", "customs17.txt", 1).getString("eject")));
    }

    @Test
    public void acWithTypedRawCodesCyclesItsListsAndStopsAtItsLimits() throws Exception {
        JSONObject codes = codes("font/", "fonts2.txt", 0);
        // "max Temp" is overridden to 28, so the up key must stop there.
        Activity ac = openSaved("Carrier", "AC", "fonts2.txt", 0, codes.put("max Temp", 28));
        acPress(ac, R.id.id_power);
        assertEquals("26°", text(ac, R.id.id_tempture));
        // Four steps up from 26 would pass 30, but the display stops at the 28 limit and the last
        // send is the raw "Temp 28" code at 40000 Hz.
        for (int i = 0; i < 4; i++) {
            acPress(ac, R.id.id_tempture_up);
        }
        assertEquals("28°", text(ac, R.id.id_tempture));
        assertRaw(40000, codes.getString("Temp 28"));
        // Fifteen presses down are expected to reach the file's "min Temp" and stay there.
        for (int i = 0; i < 15; i++) {
            acPress(ac, R.id.id_tempture_down);
        }
        assertEquals(codes.getInt("min Temp") + "°", text(ac, R.id.id_tempture));

        // From the starting mode, one press gives Heat and two more give Cool.
        acPress(ac, R.id.id_mode);
        assertEquals("Heat", text(ac, R.id.id_mode_view));
        acPress(ac, R.id.id_mode);
        acPress(ac, R.id.id_mode);
        assertEquals("Cool", text(ac, R.id.id_mode_view));
        // Fan goes to High, then to Auto, whose raw code is the last one sent.
        acPress(ac, R.id.id_speed);
        assertEquals("Fan High", text(ac, R.id.id_speed_view));
        acPress(ac, R.id.id_speed);
        assertEquals("Fan Auto", text(ac, R.id.id_speed_view));
        assertRaw(40000, codes.getString("Fan Auto"));
        acPress(ac, R.id.id_swing);
        assertRaw(40000, codes.getString("swing up"));
        powerOffThenKeysSendNothing(ac);
    }

    @Test
    public void acWithRawStepCodesSendsStepKeys() throws Exception {
        // Remote 1 of the same file sends step codes: one "Temp Up" code for every press, at 38000
        // Hz, rather than a code per temperature.
        JSONObject codes = codes("font/", "fonts2.txt", 1);
        Activity ac = openSaved("Carrier", "AC", "fonts2.txt", 1, null);
        acPress(ac, R.id.id_power);
        assertRaw(38000, codes.getString("Power On"));
        // Six presses up are expected to end at 30°, and one press down then shows 29°.
        for (int i = 0; i < 6; i++) {
            acPress(ac, R.id.id_tempture_up);
        }
        assertEquals("30°", text(ac, R.id.id_tempture));
        assertRaw(38000, codes.getString("Temp Up"));
        acPress(ac, R.id.id_tempture_down);
        assertEquals("29°", text(ac, R.id.id_tempture));
        // Modes run Heat, Auto, Cool and back to Heat, and each press sends the code named after
        // the new mode.
        for (String mode : new String[]{"Heat", "Auto", "Cool", "Heat"}) {
            acPress(ac, R.id.id_mode);
            assertEquals(mode, text(ac, R.id.id_mode_view));
            assertRaw(38000, codes.getString(mode));
        }
        // The fan list wraps from Auto back to Low.
        for (String fan : new String[]{"Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Fan Low"}) {
            acPress(ac, R.id.id_speed);
            assertEquals(fan, text(ac, R.id.id_speed_view));
        }
        powerOffThenKeysSendNothing(ac);
    }

    @Test
    public void acWithJsonCodesSendsTheWholeStateKey() throws Exception {
        // Remote 0 of this file holds one code per whole state; the key joins the mode's letter,
        // the temperature and the fan step, so Heat at 27° with fan 2 sends "H27F2".
        JSONObject codes = codes("font/", "fonts11.txt", 0);
        Activity ac = openSaved("LG", "AC", "fonts11.txt", 0, null);
        acPress(ac, R.id.id_power);
        acPress(ac, R.id.id_tempture_up);
        assertEquals("27°", text(ac, R.id.id_tempture));
        assertCycles(codes.getString("C27F1"));
        // The first speed press still sends the F1 code; the second, shown as Fan Medium, sends
        // F2.
        acPress(ac, R.id.id_speed);
        assertCycles(codes.getString("C27F1"));
        acPress(ac, R.id.id_speed);
        assertEquals("Fan Medium", text(ac, R.id.id_speed_view));
        assertCycles(codes.getString("C27F2"));
        acPress(ac, R.id.id_mode);
        assertEquals("Heat", text(ac, R.id.id_mode_view));
        assertCycles(codes.getString("H27F2"));
        // Five steps up from 27 stop at 30°.
        for (int i = 0; i < 5; i++) {
            acPress(ac, R.id.id_tempture_up);
        }
        assertEquals("30°", text(ac, R.id.id_tempture));
        powerOffThenKeysSendNothing(ac);
    }

    @Test
    public void acWithPlainCodesSendsCoolTemperatures() throws Exception {
        // Remote 1 has a "Cool Temp N" code for each cool temperature; ten presses down are
        // expected to stop at 18° and send "Cool Temp 18".
        JSONObject codes = codes("font/", "fonts11.txt", 1);
        Activity ac = openSaved("LG", "AC", "fonts11.txt", 1, null);
        acPress(ac, R.id.id_power);
        for (int i = 0; i < 10; i++) {
            acPress(ac, R.id.id_tempture_down);
        }
        assertEquals("18°", text(ac, R.id.id_tempture));
        assertCycles(codes.getString("Cool Temp 18"));
        // Modes run Dry, Fan, Heat, Auto and Cool, and the sixth press wraps back to Dry.
        for (String mode : new String[]{"Dry", "Fan", "Heat", "Auto", "Cool", "Dry"}) {
            acPress(ac, R.id.id_mode);
            assertEquals(mode, text(ac, R.id.id_mode_view));
        }
        acPress(ac, R.id.id_swing);
        assertCycles(codes.getString("Swing 1"));
        powerOffThenKeysSendNothing(ac);
    }

    @Test
    public void shortcutIsPinnedWithTheExtrasThatReopenTheSameRemote() throws Exception {
        Activity tv = openSaved("Samsung", "Hall TV", "objects1.txt", 1, null);
        // The pinned intent must name the TV screen and carry "shortcut" as its filespace.
        Intent shortcut = pinShortcut(tv);
        assertEquals(TVREMOTEActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("shortcut", shortcut.getStringExtra("filespace"));

        // Reopening from the shortcut intent alone must load the same favourite, show its name and
        // send its power code.
        Activity reopened = AppStart.open(shortcut);
        assertEquals("Hall TV", text(reopened, R.id.id_header));
        click(reopened, "power");
        IrSignal signal = IrSignal.CodeEncoder.encode(32, codes("objects/", "objects1.txt", 1).getInt("power"));
        assertSent(micros(signal.frequency, signal.timings));
    }

    @Test
    public void homeKeyClosesAScreenOpenedFromItsShortcutOnly() throws Exception {
        // Pairs of bundled file and remote index; each is saved, opened from the list, and opened
        // again from its pinned shortcut.
        Object[][] saved = {{"objects1.txt", 0}, {"sounds14.txt", 0}, {"animations1.txt", 0}, {"fonts2.txt", 1},
                {"customs17.txt", 0}, {"projects1.txt", 0}, {"controls1.txt", 0}};
        for (Object[] remote : saved) {
            Activity fromList = openSaved("Brand", "Remote " + remote[0], (String) remote[0], (Integer) remote[1], null);
            Activity fromShortcut = AppStart.open(pinShortcut(fromList));
            // The home key reaches the screens as ACTION_CLOSE_SYSTEM_DIALOGS with reason
            // "homekey"; idling the main looper delivers the broadcast.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Only the screen opened from its shortcut finishes; the one opened from the list
            // stays.
            assertFalse((String) remote[0], fromList.isFinishing());
            assertTrue((String) remote[0], fromShortcut.isFinishing());
        }
    }

    @Test
    public void favouriteThatCanNoLongerBeReadRestartsTheAppOnResume() throws Exception {
        // save returns the file, so it can be deleted while a screen has it open.
        File file = save("Sony", "TV", "objects3.txt", 0, null);
        // One intent is reused for all five screen classes, with only its target class swapped.
        Intent intent = new Intent(app, DVDREMOTEActivity.class).putExtra("file", file.getName()).putExtra("filespace", "notshortcut");
        for (Class<?> screen : new Class<?>[]{TVREMOTEActivity.class, STBREMOTEActivity.class, AVREMOTEActivity.class,
                ACREMOTEActivity.class, DVDREMOTEActivity.class}) {
            ActivityController<?> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent(intent).setClass(app, screen)).setup();
            assertTrue(file.exists());
            // Deleting the favourite under an open screen, then pausing and resuming, is expected
            // to start SplashActivity.
            file.delete();
            controller.pause().resume();
            Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(screen.getName(), SplashActivity.class.getName(), next.getComponent().getClassName());
            // Written again, so the next screen class opens on a file that still exists.
            save("Sony", "TV", "objects3.txt", 0, null);
        }
        // opened on a favourite that is already gone: the AV mode key has nothing to send
        file.delete();
        Activity av = Robolectric.buildActivity(AVREMOTEActivity.class, new Intent(intent).setClass(app, AVREMOTEActivity.class)).setup().get();
        ArrayList<View> mode = new ArrayList<>();
        av.getWindow().getDecorView().findViewsWithText(mode, "Mode", View.FIND_VIEWS_WITH_TEXT);
        mode.get(0).performClick();
        assertTrue(ShadowConsumerIrManager.sent.isEmpty());
    }

    @Test
    public void aClosedRemoteScreenNoLongerListensForTheHomeKey() throws Exception {
        // Each screen is opened as if from a shortcut, then destroyed at once.
        File file = save("Sony", "TV", "objects3.txt", 0, null);
        for (Class<?> screen : new Class<?>[]{TVREMOTEActivity.class, STBREMOTEActivity.class, AVREMOTEActivity.class,
                ACREMOTEActivity.class, DVDREMOTEActivity.class}) {
            Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent(app, screen)
                    .putExtra("file", file.getName()).putExtra("filespace", "shortcut")).setup().destroy();
        }
        // After every screen is destroyed, no registered receiver may still filter
        // ACTION_CLOSE_SYSTEM_DIALOGS.
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver.toString(), receiver.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Clicks the pin switch, confirms the dialog, idles the looper so the pin request completes,
     * then returns the intent of the last shortcut in the pinned list.
     */
    private Intent pinShortcut(Activity screen) {
        screen.findViewById(R.id.switch_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertNotNull(shortcuts.getPinnedShortcuts());
        return shortcuts.getPinnedShortcuts().get(shortcuts.getPinnedShortcuts().size() - 1).getIntent();
    }

    /**
     * A second power press turns the AC off and shows "Off"; after that, the send count must not
     * change however the other AC keys are pressed.
     */
    private void powerOffThenKeysSendNothing(Activity ac) {
        acPress(ac, R.id.id_power);
        assertEquals("Off", text(ac, R.id.id_tempture));
        int sent = ShadowConsumerIrManager.sent.size();
        for (int key : new int[]{R.id.id_tempture_up, R.id.id_tempture_down, R.id.id_mode, R.id.id_speed, R.id.id_swing}) {
            acPress(ac, key);
        }
        assertEquals(sent, ShadowConsumerIrManager.sent.size());
    }

    private JSONObject codes(String folder, String remote, int index) throws Exception {
        return codes(app, folder, remote, index);
    }

    /**
     * Static so other test classes can load codes; entry number index holds its codes under the
     * index as a string, so index 1 reads getJSONObject(1).getJSONObject("1").
     */
    static JSONObject codes(Application app, String folder, String remote, int index) throws Exception {
        return RemoteDataHelper.loadJsonArray(app, remote, folder).getJSONObject(index).getJSONObject("" + index);
    }

    private File save(String company, String name, String remote, int index, JSONObject codes) throws Exception {
        return save(app, company, name, remote, index, codes);
    }

    /** Writes a favourite as PairedActivity names and encrypts it: the bundled remote's codes, or the given ones. */
    static File save(Application app, String company, String name, String remote, int index, JSONObject codes) throws Exception {
        if (codes == null) {
            // With no codes given, the third element of SelectRemoteActivity.typeOf(remote) is
            // used as the assets folder of the bundled file.
            codes = codes(app, SelectRemoteActivity.typeOf(remote)[2].toString(), remote, index);
        }
        File favourites = new File(app.getFilesDir(), "Favourites");
        favourites.mkdirs();
        File file = new File(favourites, company + "@" + name + "@" + remote.replace(".txt", "_" + index + ".txt"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The codes JSON is written as UTF-8, encrypted by PairedActivity.encryptAes under the
            // key generateAesKey derives from SplashActivity.secretKey.
            out.write(PairedActivity.encryptAes(RemoteDataHelper.generateAesKey(SplashActivity.secretKey), codes.toString().getBytes("UTF-8")));
        }
        return file;
    }

    /** Saves the favourite, then opens it from the saved list as a user does. */
    private Activity openSaved(String company, String name, String remote, int index, JSONObject codes) throws Exception {
        save(company, name, remote, index, codes);
        Activity list = AppStart.open(new Intent(app, SelectRemoteActivity.class));
        ListView listView = list.findViewById(R.id.listviewACBrand);
        // Rows read "name (company)"; the first matching row is clicked and the activity it starts
        // is opened, and if no row matches the test fails.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItem(i).equals(name + " (" + company + ")")) {
                listView.performItemClick(null, i, 0);
                return AppStart.open(Shadows.shadowOf(list).getNextStartedActivity());
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Keys are found by their view tag, which is the key's name in the codes JSON.
     */
    static void click(Activity screen, String key) {
        screen.getWindow().getDecorView().findViewWithTag(key).performClick();
    }

    private static void acPress(Activity ac, int id) {
        press(ac.findViewById(id));
    }

    private static String cellText(View view) {
        return ((android.widget.TextView) view.findViewById(R.id.txt_name)).getText().toString();
    }

    /** A "frequency,cycles.." or "0000 .." code as the platform emitter gets it, in microseconds. */
    private static int[] micros(String code) {
        // Codes beginning "0000 " are converted first; then the first value is the frequency and
        // the rest are cycles, so "38000,100,50" gives 38000 and [100, 50].
        String[] values = (code.startsWith("0000 ") ? RemoteDataHelper.convertHexCodes(code) : code).split(",");
        int[] cycles = new int[values.length - 1];
        for (int i = 1; i < values.length; i++) {
            cycles[i - 1] = Integer.parseInt(values[i].trim());
        }
        return micros(Integer.parseInt(values[0].trim()), cycles);
    }

    private static int[] micros(int frequency, int[] cycles) {
        int[] micros = new int[cycles.length];
        for (int i = 0; i < cycles.length; i++) {
            // Rounded cycles × 1,000,000 / frequency: 100 cycles at 38000 Hz is 2631.58, which
            // rounds to 2632 µs.
            micros[i] = (int) Math.round(cycles[i] * 1e6 / frequency);
        }
        return micros;
    }

    private static void assertSent(int[] pattern) {
        // Exactly one transmission is expected, so a key that sends twice fails here.
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        assertArrayEquals(pattern, ShadowConsumerIrManager.sent.get(0).pattern);
    }

    private static void assertCycles(String code) {
        // Only the latest transmission is compared; earlier presses in the same test are not
        // checked.
        assertArrayEquals(micros(code), last().pattern);
    }

    /** The AC's "raw" codes are plain timings that go out as they are, at the screen's own carrier. */
    private static void assertRaw(int frequency, String timings) {
        // Spaces are removed and each number is kept as a microsecond value, so "9000, 4500" gives
        // the pattern [9000, 4500].
        String[] values = timings.replace(" ", "").split(",");
        int[] pattern = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            pattern[i] = Integer.parseInt(values[i]);
        }
        assertEquals(frequency, last().frequency);
        assertArrayEquals(pattern, last().pattern);
    }

    private static ShadowConsumerIrManager.Transmission last() {
        // The most recent transmission: the one the last key press sent.
        return ShadowConsumerIrManager.sent.get(ShadowConsumerIrManager.sent.size() - 1);
    }
}
