/*
 * Shows one saved remote and sends its IR codes. onCreate loads the favourite's JSON, detects the
 * device's IR output, builds the matching driver, and creates an encoder for that same profile.
 * Each button tap looks up the code under the button's tag, parses it into a frequency and a
 * pattern, and sends it through the encoder and transmitter. The transmitter is started on every
 * resume and stopped on destroy. Subclasses change only the layout() and typeName() hooks.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.output.DeviceProfile;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;

import org.json.JSONObject;

/**
 * DVD player remote screen: each button's tag names the key of the favourite file whose code is
 * sent, as "frequency,cycles,.." or "0000 .." hex. The projector and camera screens extend it with
 * their own layout and type.
 */
public class DVDREMOTEActivity extends AppCompatActivity {

    /**
     * The favourite's codes keyed by button tag; onClick's catch also covers the case where this
     * is still null.
     */
    JSONObject remoteData = null;
    Vibrator vibrator;
    private IrTransmitter transmitter;
    private ActivityLoader loader;
    IrCommandEncoder encoder;

    /**
     * Overridden by the projector and camera screens to give them their own button layouts.
     */
    protected int layout() {
        return R.layout.activity_dvdremote;
    }

    /** The type's splash key and icon name. */
    protected String typeName() {
        // Also used as the icon name recorded in currentRemote and as the prefix of the analytics
        // key sent on back.
        return "dvd";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(layout());
        // Must run before createShortcut, which reads the currentRemote this call sets.
        SelectRemoteActivity.showing(getIntent(), typeName());

        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        ((RelativeLayout) findViewById(R.id.rel_adaptive_view)).addView(adView);
        // The banner width is given in dp: for example, 1080 px at density 3.0 gives 360.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density)));
        adView.loadAd(new AdRequest.Builder().build());

        ((TextView) findViewById(R.id.id_header)).setText(getIntent().getStringExtra("remote_name"));
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        transmitter = new IrTransmitter(getApplication());
        // The profile is detected once, and applyProfile must run before start or transmit because
        // the driver does not exist until then.
        DeviceProfile profile = transmitter.detectProfile();
        transmitter.applyProfile(profile);
        // Built from the same profile as the driver so that encoded patterns come out in the unit
        // that driver takes.
        encoder = new IrCommandEncoder(profile);

        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.id_plush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        findViewById(R.id.switch_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(DVDREMOTEActivity.this).setTitle("Shortcut")
                        .setMessage("Are you sure want to create shortcut ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                createShortcut();
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });
        // A launch from a pinned shortcut closes on the home key; other launches stay open.
        loader = new ActivityLoader(this);
        loader.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onRecentApps() {
            }

            @Override
            public void onHomeKey() {
                if ("shortcut".equalsIgnoreCase(getIntent().getStringExtra("filespace"))) {
                    finish();
                }
            }
        });
        loader.register();

        remoteData = RemoteDataHelper.loadFavourite(this, getIntent().getStringExtra("file"));
    }

    private void createShortcut() {
        // Looks up the drawable named by the description, which showing set to typeName();
        // getIdentifier returns 0 when there is no drawable with that name.
        int icon = getResources().getIdentifier(SelectRemoteActivity.currentRemote.getDescription(),
                "drawable", getPackageName());
        // Reopens this same class, including a subclass, with the extra names that
        // SelectRemoteActivity.open uses; "filespace" set to "shortcut" turns on the home-key
        // finish.
        Intent shortcutIntent = new Intent(this, getClass());
        shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
        shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
        shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
        shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
        shortcutIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
        shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
        shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
        shortcutIntent.putExtra("filespace", "shortcut");
        // Below API 26 the shortcut goes out as a legacy launcher broadcast; from API 26 it is a
        // pin request, which returns without a toast when the launcher cannot pin. The pinned
        // shortcut's id is the remote name.
        if (Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SelectRemoteActivity.currentRemote.getName());
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, icon));
            sendBroadcast(intent);
        } else {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (!shortcutManager.isRequestPinShortcutSupported()) {
                return;
            }
            shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(this, SelectRemoteActivity.currentRemote.getName())
                    .setIntent(shortcutIntent).setIcon(Icon.createWithResource(this, icon))
                    .setShortLabel(SelectRemoteActivity.currentRemote.getName()).build(), null);
        }
        // Shown once the request is sent; on API 26 and above the launcher may still ask the user
        // to confirm.
        Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
    }

    /** Sends the code stored under the pressed button's tag; a missing or empty code sends nothing. */
    public void onClick(View view) {
        // For example, the code "38000,342,171,21" gives a frequency of 38000 and the pattern
        // [342,171,21], sent as a Cycles command. A code that starts with "0000 " is first turned
        // into this comma form. Any lookup or parse failure is printed and nothing is sent.
        try {
            String code = remoteData.optString(view.getTag().toString());
            if (code.isEmpty()) {
                return;
            }
            // Vibrates for 100 ms on every press that has a code, before the code is parsed.
            vibrator.vibrate(100);
            if (code.startsWith("0000 ")) {
                code = RemoteDataHelper.convertHexCodes(code);
            }
            String[] values = code.split(",");
            int[] pattern = new int[values.length - 1];
            for (int i = 1; i < values.length; i++) {
                pattern[i - 1] = Integer.parseInt(values[i].trim());
            }
            transmitter.transmit(encoder.encode(new IrCommand(SignalType.Cycles, Integer.parseInt(values[0].trim()), pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Also closes PairedActivity if it is still open, so going back does not return to the
        // pairing flow.
        finish();
        if (PairedActivity.instance != null) {
            PairedActivity.instance.finish();
        }
        Analytics.setAppOpenRemote(typeName() + "remotesplash");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that drivers with a service connect again after the screen comes
        // back.
        transmitter.start();
        // A favourite that can no longer be read restarts the app instead of showing a dead remote.
        String file = getIntent().getStringExtra("file");
        // Reads the favourite again on each resume; a null or empty file extra skips this check.
        if (file != null && !file.isEmpty() && RemoteDataHelper.loadFavourite(this, file) == null) {
            RemoteDataHelper.restartApp(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the lifecycle listener and the driver's service when the screen is destroyed.
        loader.unregister();
        transmitter.stop();
    }
}
