/*
 * Starts the app through AppStart.launch and checks where it lands: the main menu when no remote
 * was recorded, or the remote screen of a recorded favourite with its extras. It also taps the
 * main menu's cards, following each started intent into its activity, and answers the exit dialog
 * that the back press shows.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherEndsOnTheMainMenuOnceTheAdFails() {
        // AppStart.launch returns the activity the launch finally settles on, and with nothing
        // recorded that is expected to be the main menu.
        Activity screen = AppStart.launch();
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void recordedRemoteIsReopenedWithItsExtras() throws Exception {
        // Writes an AES-encrypted JSON favourite whose file name joins brand, remote name and
        // source file with @, then records it through Analytics.setRemote so that the next launch
        // reopens it.
        File favourites = new File(app.getFilesDir(), "Favourites");
        favourites.mkdirs();
        String file = "Sony@Bedroom TV@objects2_0.txt";
        try (FileOutputStream out = new FileOutputStream(new File(favourites, file))) {
            out.write(PairedActivity.encryptAes(RemoteDataHelper.generateAesKey(SplashActivity.secretKey),
                    "{\"power\":\"38000,342,171,21,1000\"}".getBytes("UTF-8")));
        }
        Analytics.setRemote("tv", "0", "objects2.txt", "Bedroom TV", "Sony", file);

        Activity screen = AppStart.launch();
        assertEquals(TVREMOTEActivity.class, screen.getClass());
        Intent intent = screen.getIntent();
        // The extras are expected to carry the recorded values, with the folder objects/ and the
        // filespace notshortcut.
        assertEquals("objects/", intent.getStringExtra("folder"));
        assertEquals(file, intent.getStringExtra("file"));
        assertEquals("Sony", intent.getStringExtra("Company"));
        assertEquals("Bedroom TV", intent.getStringExtra("remote_name"));
        assertEquals("objects2.txt", intent.getStringExtra("remote"));
        assertEquals("notshortcut", intent.getStringExtra("filespace"));
        // the screen knows its remote, for its shortcut
        assertEquals("Sony", SelectRemoteActivity.currentRemote.getKey());
        assertEquals(file, SelectRemoteActivity.currentRemote.getImageUrl());
    }

    @Test
    public void mainMenuCardsOpenTheirScreens() {
        Activity menu = AppStart.launch();
        assertEquals(SelecetMainActivity.class, clickAndFollow(menu, R.id.img_start));

        // without storage permission the saved remotes wait for it
        assertNull(clickAndFollow(menu, R.id.img_remote));
        // Once both storage permissions are granted, the same card opens the saved remotes list.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(SelectRemoteActivity.class, clickAndFollow(menu, R.id.img_remote));

        assertEquals(AddTicketActivity.class, clickAndFollow(menu, R.id.img_ticket));
        // With the consumer IR feature switched off, the ticket card starts nothing and shows a
        // Device Not Supported dialog instead.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, false);
        assertNull(clickAndFollow(menu, R.id.img_ticket));
        assertEquals("Device Not Supported", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backShowsTheExitDialogWhoseAnswersKeepOrFinish() {
        Activity menu = AppStart.launch();
        menu.onBackPressed();
        // The second back press reuses this variable, so the test expects the same dialog instance
        // to be shown again.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Cancel dismisses the dialog and leaves the menu running; save on the second showing
        // finishes the menu.
        exit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        exit.findViewById(R.id.tv_save).performClick();
        assertTrue(menu.isFinishing());
    }

    /**
     * Clicks a view, drains the main looper and returns the class of the activity the click
     * started, opened through AppStart.open, or null when nothing with a component was started.
     */
    private Class<?> clickAndFollow(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // a permission request is an intent with no screen of the app behind it
        return next == null || next.getComponent() == null ? null : AppStart.open(next).getClass();
    }
}
