/*
 * Shows a TV remote whose buttons send infrared codes taken from a JSON file named by the
 * launching intent. onCreate sets up the banner ad, the transmitter and its encoder for the
 * detected device profile, the home-key watcher and the buttons, and loads the remote data last.
 * Each button's tag is a key into that JSON, and onClick uses the remote's type to pass the value
 * to sendTimings, sendCode or sendRawCodes. onResume starts the transmitter and may show a
 * throttled interstitial. onDestroy unregisters the watcher and stops the transmitter.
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
import app.ir.signal.IrSignal;
import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.output.DeviceProfile;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TVREMOTEActivity extends AppCompatActivity {



    TextView headerText;

    /**
     * Created in onCreate and started on each onResume; onDestroy stops it.
     */
    private IrTransmitter transmitter;
    /**
     * Watches for the home key, so a remote launched from a shortcut closes when the user leaves
     * it.
     */
    private ActivityLoader loader;
    /**
     * Built from the same DeviceProfile that onCreate applies to the transmitter.
     */
    IrCommandEncoder commandEncoder;
    /**
     * Holds the last signal built by sendCode.
     */
    IrSignal signal;

    Vibrator vibrator;
    TextView switchButton;
    /**
     * Null until loadRemoteData succeeds. While it is null, a button press throws inside onClick,
     * the exception is caught and nothing is sent.
     */
    JSONObject remoteData = null;


    Boolean tappinginApp = false;


    List<String> key_lists = new ArrayList<>();

    /**
     * Also finishes PairedActivity when its static instance is non-null, then records this remote
     * as the one to reopen on the next launch.
     */
    private void exitActivity() {
        finish();
        if (PairedActivity.instance != null) {
            PairedActivity.instance.finish();
        }
        Analytics.setAppOpenRemote("tvremotesplash");
    }

    /**
     * Throttled by time: AdConfig.counter holds the seconds timestamp set when an ad was last
     * closed. The ad shows only when at least adShowCount seconds have passed; for example,
     * counter 1000, adShowCount 60 and a current time of 1070 give 70 >= 60. A loaded ad appears
     * 1500 ms after a loading dialog. Otherwise a load is started for a later resume and nothing
     * is shown.
     */
    private void showInterstitialAd(final Activity activity) {
        if (((int) (System.currentTimeMillis() / 1000)) - AdConfig.counter >= AdConfig.adShowCount) {
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                // Attached to the shared interstitial each time it is shown, replacing any earlier
                // listener. Closing the ad dismisses the dialog, restarts the throttle window and
                // loads the next ad.
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        dialog.dismiss();
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }
                });
            } else {
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        RelativeLayout relativeLayout = findViewById(R.id.rel_adaptive_view );

        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        relativeLayout.addView(adView);

        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(request);
    }
    /**
     * Failures are printed and leave remoteData unchanged, which means null on the first load.
     */
    private void loadRemoteData(String file) {
        try {
            remoteData = RemoteDataHelper.loadFavourite(this,file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the remote currently held by SelectRemoteActivity, which may not be the one in the
     * intent that opened this screen. It sets "filespace" to "shortcut" so the home-key watcher
     * finishes the screen later. The icon is the drawable named by the remote's description.
     */
    private void createShortcut() {

        int icon = getResources().getIdentifier(SelectRemoteActivity.currentRemote.getDescription(),
                "drawable", getApplicationContext().getPackageName());

        // Before API 26 the launcher's install-shortcut broadcast is used with duplicate set to
        // false; from API 26 on, a ShortcutManager pin request is used instead.
        if(Build.VERSION.SDK_INT < 26){

            Intent shortcutIntent = new Intent(TVREMOTEActivity.this, TVREMOTEActivity.class);
            shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("main",  SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            shortcutIntent.putExtra("filespace", "shortcut");

            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SelectRemoteActivity.currentRemote.getName());
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(TVREMOTEActivity.this, icon));
            sendBroadcast(intent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();

        } else {

            Intent myIntent = new Intent(TVREMOTEActivity.this, TVREMOTEActivity.class);
            myIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            myIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            myIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            myIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            myIntent.putExtra("main",  SelectRemoteActivity.currentRemote.getName());
            myIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            myIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            myIntent.putExtra("filespace", "shortcut");

            final ShortcutManager shortcutManager;
            shortcutManager = getSystemService(ShortcutManager.class);
            // Pinning needs launcher support; without it nothing is pinned and no toast is shown.
            if (shortcutManager.isRequestPinShortcutSupported()) {

                ShortcutInfo pinShortcutInfo;
                // The remote's name is used as the shortcut id, so two remotes with the same name
                // share one id.
                pinShortcutInfo = new ShortcutInfo.Builder(this, SelectRemoteActivity.currentRemote.getName())
                        .setIntent(myIntent)
                        .setIcon(Icon.createWithResource(this, icon))
                        .setShortLabel(SelectRemoteActivity.currentRemote.getName())
                        .build();

                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
                Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            }else {
                System.out.println("failed_to_add");
            }
        }
    }

    /**
     * Builds a signal from an integer code. "rc5" uses PlainEncoder and "rc6" uses HeaderEncoder,
     * each with the JSON "freq" value. Any other type uses CodeEncoder with the fixed argument 32.
     * Missing JSON fields and transmit failures are caught and printed.
     */
    public void sendCode(int code) {
        try {
            if (remoteData.getString("type").equalsIgnoreCase("rc5")) {
                signal = IrSignal.PlainEncoder.encode(remoteData.getInt("freq"), code);
                transmitter.transmit(commandEncoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            } else if (remoteData.getString("type").equalsIgnoreCase("rc6")) {
                signal = IrSignal.HeaderEncoder.encode(remoteData.getInt("freq"), code);
                transmitter.transmit(commandEncoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            } else {
                signal = IrSignal.CodeEncoder.encode(32, code);
                transmitter.transmit(commandEncoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects comma-separated integers: the first field is the frequency and the rest form the
     * pattern. For example, "38000,100,200" sends 38000 with [100, 200]. Text starting with "0000
     * " is first converted by RemoteDataHelper.convertHexCodes. A non-numeric field stops the
     * send, and the error is only printed.
     */
    public void sendRawCodes(String code) {
        /* send raw signal */
        try {
            if (code.startsWith("0000 ")) {
                code = RemoteDataHelper.convertHexCodes(code);
            }
            String[] lines = code.split(",");
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < lines.length; i++) {
                if (i != 0) {
                    strings.add(lines[i]);
                }
            }
            // A single field such as "38000" yields an empty pattern.
            int freq = Integer.parseInt(lines[0]);
            String[] strarray = strings.toArray(new String[strings.size()]);
            int[] pattern = new int[strarray.length];
            for (int i = 0; i < strarray.length; i++) {
                pattern[i] = Integer.parseInt(strarray[i]);
            }
            transmitter.transmit(commandEncoder.encode(new IrCommand(SignalType.Cycles, freq, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes spaces, then treats every comma-separated field as a timing; for example, "9000,
     * 4500" gives [9000, 4500]. The frequency is fixed at 40000, and the command goes to the
     * transmitter without the encoder.
     */
    public void sendTimings(String code) {
        /* send raw signal */
        try {
            int[] timings;
            String[] lines = code.replace(" ", "").split(",");
            timings = new int[lines.length];
            for (int i = 0; i < lines.length; i++) {
                timings[i] = Integer.parseInt(lines[i]);
            }
            transmitter.transmit(new ir.base.IrCommand(40000, timings));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            public void run() {
                exitActivity();
            }
        });
    }

    /**
     * Reads the pressed view's tag as a key into remoteData; a key that is missing or maps to an
     * empty string does nothing. "tvraw" values go to sendTimings and "tvhex" values are read as
     * integers for sendCode. Every other type, including a missing one, goes to sendRawCodes.
     */
    public void onClick(View view) {
        try {
            if (remoteData.has(view.getTag().toString()) && !remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                // The 100 ms vibration comes before sending, so it fires even when the send then
                // fails.
                vibrator.vibrate(100);

                if (remoteData.has("type") && remoteData.getString("type").equalsIgnoreCase("tvraw")) {
                    sendTimings(remoteData.getString(view.getTag().toString()));
                } else if (remoteData.has("type") && remoteData.getString("type").equalsIgnoreCase("tvhex")) {
                    sendCode(remoteData.getInt(view.getTag().toString()));
                } else {
                    sendRawCodes(remoteData.getString(view.getTag().toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tvremote);
        SelectRemoteActivity.showing(getIntent(), "tv");

        loadBannerAd();


        headerText = findViewById(R.id.id_header);
        switchButton = findViewById(R.id.switch_button);

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The detected profile is applied to the transmitter and passed to the encoder, so both
        // use the same output settings.
        DeviceProfile profile = transmitter.detectProfile();
        transmitter.applyProfile(profile);
        commandEncoder = new IrCommandEncoder(profile);



        headerText.setText(getIntent().getStringExtra("remote_name"));


        ImageView back_button = findViewById(R.id.id_back);

        ImageView plusButton = findViewById(R.id.id_plush);

        String fileSpace = getIntent().getExtras().getString("filespace");

        loader = new ActivityLoader(this);
        // The callback is set before register, because register does nothing until
        // setLifecycleCallback has created the receiver.
        loader.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onRecentApps() {
            }

            @Override
            public void onHomeKey() {
                // Read again when the event arrives. A "shortcut" launch finishes on the home key,
                // while "notshortcut" and other values keep the screen.
                String fileSpace = getIntent().getExtras().getString("filespace");
                if(fileSpace == null){
                    return;
                }
                if (fileSpace.equalsIgnoreCase("shortcut")) {
                    finish();
                }else if(fileSpace.equalsIgnoreCase("notshortcut")){

                }
            }
        });
        loader.register();
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Opens MainActivity on top without finishing this remote.
              startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TVREMOTEActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        createShortcut();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Loaded last, after the views and transmitter exist, from the file named in the "file"
        // extra.
        loadRemoteData(getIntent().getStringExtra("file"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; the transmitter is stopped after it.
        loader.unregister();

        if (transmitter != null)
            transmitter.stop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the remote is when a throttled interstitial can
        // appear.
        showInterstitialAd(this);
        if (transmitter != null)
            transmitter.start();
        // When a non-empty file is named but can no longer be loaded, RemoteDataHelper.restartApp
        // restarts the app.
        if(getIntent() != null && getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equalsIgnoreCase("") ){
            if(RemoteDataHelper.loadFavourite(this, getIntent().getStringExtra("file")) == null){
                RemoteDataHelper.restartApp(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
