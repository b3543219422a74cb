/*
 * Shows an infrared remote screen whose buttons are mapped, through a JSON config loaded from the
 * file named in the launching intent, to code strings that are parsed and sent through an IR
 * transmitter. onCreate builds the layout, banner ad, transmitter and encoder (both tied to one
 * detected device profile) and listeners, and loads the config last. onResume may show an
 * interstitial, starts the transmitter and re-checks the config file. Button taps reach onClick
 * (the view tag is the config key) or chngeMode (a four-step mode cycle), and both funnel into
 * sendIrCommand. A shortcut option stores the current remote's details as intent extras so that a
 * later launch from the home screen reopens it.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;
import ir.device.transmitter.output.DeviceProfile;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AVREMOTEActivity extends AppCompatActivity {

    /**
     * Title bar text, filled from the "remote_name" extra in onCreate.
     */
    TextView headerText;
    /**
     * Built from the same DeviceProfile that is applied to remoteController, so that encoded
     * patterns match the transmitter's setup.
     */
    IrCommandEncoder irCommandEncoder;
    Vibrator vibrator;
    /**
     * Started in every onResume and stopped in onDestroy.
     */
    private IrTransmitter remoteController;
    private ActivityLoader activityLoader;
    /**
     * Position in the mode cycle used by chngeMode; 0 means the next press sends mode_DSP.
     */
    private int modeIndex = 0;
    /**
     * Maps button tags and mode names to IR code strings; stays null until loadRemoteConfig
     * succeeds.
     */
    JSONObject remoteConfig = null;
    TextView switchButton;

    /**
     * Closes this screen and, if PairedActivity has kept an instance, that one too, then records
     * an analytics event.
     */
    private void exitActivity() {
        finish();
        if(PairedActivity.instance!=null){
            PairedActivity.instance.finish();
        }
        Analytics.setAppOpenRemote("avremotesplash");

    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * AdConfig.counter and the current time are both in whole seconds. For example, with counter
     * 1000 and adShowCount 30, a resume at second 1025 does nothing (25 < 30), while one at 1030
     * goes ahead. If no interstitial is loaded, a load is requested and no dialog appears.
     */
    private void showInterstitialAd(Activity activity) {
        int currentSeconds = (int) (System.currentTimeMillis() / 1000);
        if ((currentSeconds - AdConfig.counter) >= AdConfig.adShowCount) {

            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();

                // The loading dialog is already on screen, and the ad follows 1.5 seconds later,
                // so the dialog shows briefly first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);


                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Code to be executed when the ad is closed.
                        dialog.dismiss();
                        // Closing the ad resets the timer, so the next interstitial waits another
                        // adShowCount seconds; a fresh one is preloaded at once.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the interstitial ad is displayed.
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                });
            } else {
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive size; for example, 1080 px
        // at density 3.0 gives a width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Any exception is printed and swallowed, so remoteConfig keeps its earlier value, which is
     * null on the first load.
     */
    private void loadRemoteConfig(String file) {
        try {
            remoteConfig = RemoteDataHelper.loadFavourite(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        final RelativeLayout adContainerView = findViewById(R.id.rel_adaptive_view);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        AdView adView = new AdView(this);
        // The ad size is set after this and before loadAd, because the AdView needs both a unit ID
        // and a size before it loads.
        adView.setAdUnitId(AdConfig.appOpenAdUnitId);
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(getAdSize());

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Builds the shortcut from SelectRemoteActivity.currentRemote, which must be set at this
     * point. Both branches put the same extras on the launch intent. Below API 26 it broadcasts
     * the legacy launcher install intent; from API 26 it asks ShortcutManager to pin a shortcut.
     */
    private void createShortcut() {

        // The icon is the drawable whose resource name equals the remote's description;
        // getIdentifier returns 0 when no drawable has that name.
        int iconId = getResources().getIdentifier(SelectRemoteActivity.currentRemote.getDescription(), "drawable", getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent shortcutIntent = new Intent(this, AVREMOTEActivity.class);
            shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            // This marker tells onHomeKey that the screen was opened from a shortcut.
            shortcutIntent.putExtra("filespace", "shortcut_entry");
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SelectRemoteActivity.currentRemote.getName());//Set shortcut name
            // Asks the launcher not to add a second copy of an existing shortcut.
            intent.putExtra("duplicate", false);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, iconId);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            sendBroadcast(intent);
            Toast.makeText(AVREMOTEActivity.this,"Shortcut create successfully",Toast.LENGTH_SHORT).show();
        } else {

            Intent shortcutIntent = new Intent(this, AVREMOTEActivity.class);
            // ShortcutInfo requires its intent to carry an action, so one is set here even though
            // the activity does not read it.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            shortcutIntent.putExtra("filespace", "shortcut_entry");
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name doubles as the shortcut ID, so two remotes with the same name
                // share one ID.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SelectRemoteActivity.currentRemote.getName()).setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(this, iconId))
                                .setShortLabel(SelectRemoteActivity.currentRemote.getName())
                                .build();

                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
                Toast.makeText(AVREMOTEActivity.this,"Shortcut create successfully",Toast.LENGTH_SHORT).show();
            } else {
                // If the launcher cannot pin shortcuts, the only result is this console line; the
                // user sees no toast.
                System.out.println("failed_to_add");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_avremote);
        SelectRemoteActivity.showing(getIntent(), "av");
        loadBannerAd();
        headerText = findViewById(R.id.id_header);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        remoteController = new IrTransmitter(getApplication());
        // Profile detection and application come before the encoder is built, so the encoder and
        // the transmitter work from the same profile.
        DeviceProfile deviceProfile = remoteController.detectProfile();
        remoteController.applyProfile(deviceProfile);
        irCommandEncoder = new IrCommandEncoder(deviceProfile);

        headerText.setText(getIntent().getStringExtra("remote_name"));

        ImageView back = findViewById(R.id.id_back);
        switchButton = findViewById(R.id.switch_button);
        ImageView plusButton = findViewById(R.id.id_plush);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            }
        });

        String name = getIntent().getExtras().getString("filespace");
        activityLoader = new ActivityLoader(this);
        // onHomeKey reads the "filespace" extra again: a shortcut launch finishes on the home key,
        // and any other value leaves the screen open.
        activityLoader.setLifecycleCallback(new LifecycleCallback() {

            @Override
            public void onRecentApps() {

            }

            @Override
            public void onHomeKey() {
                String name = getIntent().getExtras().getString("filespace");


                // Without a "filespace" extra the home key has no effect here.
                if (name == null) return;
                // Opened from a home screen shortcut: close after completion
                if (name.equalsIgnoreCase("shortcut_entry"))
                    finish();
                else if (name.equalsIgnoreCase("notshortcut")) {

                }

            }
        });
        // Paired with unregister in onDestroy.
        activityLoader.register();

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AVREMOTEActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        createShortcut();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The config is loaded last, from the "file" extra; if it fails, onClick and chngeMode
        // find no codes.
        loadRemoteConfig(getIntent().getStringExtra("file"));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader registered in onCreate, then stops the transmitter if it was
        // created.
        activityLoader.unregister();
        if (remoteController != null)
            remoteController.stop();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial check runs on every resume, and the elapsed-time rule in
        // showInterstitialAd limits how often an ad actually shows.
        showInterstitialAd(this);
        if (remoteController != null)
            remoteController.start();

        // Only a non-empty "file" extra is checked. If that file no longer loads, the app is
        // restarted through RemoteDataHelper.
        if (getIntent() != null && getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equalsIgnoreCase("")) {

            if (RemoteDataHelper.loadFavourite(this, getIntent().getStringExtra("file")) == null) {
                RemoteDataHelper.restartApp(this);
            }

        }
    }

    /**
     * Expects comma-separated integers: the first is the cycles value and the rest are pulses. For
     * example, "38000,342,171,21" gives cycles 38000 and pulses {342,171,21}. Strings that start
     * with "0000 " are converted first. Any parse or transmit exception is printed, and nothing is
     * sent.
     */
    public void sendIrCommand(String cmd) {
        try {
            if (cmd.startsWith("0000 "))
                cmd = RemoteDataHelper.convertHexCodes(cmd);

            String[] split = cmd.split(",");

            ArrayList<String> pulseList = new ArrayList<String>();

            // Copies every field except index 0, which is parsed separately as the cycles value.
            for (int i = 0; i < split.length; i++) {
                if (i != 0)
                    pulseList.add(split[i]);
            }
            int cycles = Integer.parseInt(split[0]);
            split = pulseList.toArray(new String[pulseList.size()]);
            int[] pulses = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                pulses[i] = Integer.parseInt(split[i]);
            }

            // The encoder turns the command into the form the detected device profile needs before
            // the transmitter sends it.
            remoteController.transmit(irCommandEncoder.encode(new IrCommand(SignalType.Cycles, cycles, pulses)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each press moves one step through the cycle: press 1 sends mode_DSP, 2 mode_PRO, 3
     * mode_SELECT and 4 mode_SURROUND, and then the index resets so that press 5 sends mode_DSP
     * again. The index advances even when the config lacks that step's key, and in that case
     * nothing is sent.
     */
    public void chngeMode(View v) {
        // remoteConfig stays null if loading failed in onCreate; there is then nothing to send.
        if (remoteConfig == null) {
            return;
        }
        modeIndex++;
        if (modeIndex == 1) {
            try {
                if (remoteConfig.has("mode_DSP")) {
                    sendIrCommand(remoteConfig.getString("mode_DSP"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (modeIndex == 2) {
            try {
                if (remoteConfig.has("mode_PRO")) {

                    sendIrCommand(remoteConfig.getString("mode_PRO"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (modeIndex == 3) {
            try {
                if (remoteConfig.has("mode_SELECT")) {

                    sendIrCommand(remoteConfig.getString("mode_SELECT"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (modeIndex == 4) {
            try {
                // The index is reset before the lookup, so the cycle wraps even if reading
                // mode_SURROUND throws.
                modeIndex = 0;
                if (remoteConfig.has("mode_SURROUND")) {

                    sendIrCommand(remoteConfig.getString("mode_SURROUND"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles taps on buttons whose tag names a config key. It sends nothing when the key is
     * missing or its value is empty. It vibrates for 100 ms before sending. Any exception, such as
     * a tapped view with no tag, is printed and ignored.
     */
    public void onClick(View view) {

        try {
            if (remoteConfig.has(view.getTag().toString()) && !remoteConfig.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);

                sendIrCommand(remoteConfig.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
