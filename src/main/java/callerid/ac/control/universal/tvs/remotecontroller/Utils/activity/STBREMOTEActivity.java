/*
 * Drives a set-top-box remote screen. It loads a per-remote JSON config named by the launching
 * intent, hides the on-screen buttons the config has no codes for, and turns button taps into
 * infrared transmissions. A config with a "type" key holds integer codes, which sendCode encodes
 * by protocol. A config without it holds raw strings, which sendRawCodes parses into a carrier
 * frequency and pulse timings. Both paths end at one shared IrTransmitter, which is built in
 * onCreate, started in onResume and stopped in onDestroy. The activity can also pin home-screen
 * shortcuts that relaunch it with the same extras, and it shows a time-throttled interstitial ad
 * on each resume.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ir.signal.IrSignal;
import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.output.DeviceProfile;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class STBREMOTEActivity extends AppCompatActivity {


    /**
     * Built in onCreate from the detected device profile. onResume starts it and onDestroy stops
     * it, and both guard against null.
     */
    private IrTransmitter irTransmitter;
    /**
     * Registered in onCreate and unregistered in onDestroy. Its home-key callback decides whether
     * the screen closes.
     */
    private ActivityLoader activityLoader;
    TextView headerText, shortcutButton;
    ImageView menuButton, indexButton, muteButton, extraButton, backButton;
    LinearLayout extraButtonLayout;
    RelativeLayout arrowLayout;
    /**
     * Built from the same device profile that is applied to irTransmitter, so encoded commands
     * match the transmitter's output settings.
     */
    IrCommandEncoder irEncoder;
    /**
     * Holds the last signal built by sendCode. Each send overwrites it, and it is read only right
     * after it is built.
     */
    IrSignal irCode;
    Vibrator vibrator;
    /**
     * Stays null until loadRemoteConfig succeeds. onCreate and showExtraDialog check for null,
     * while the tap handlers read it inside try blocks.
     */
    JSONObject remoteConfig = null;
    private Boolean invokegooglevoiceaction = false;
    private ArrayList<String> mResults = new ArrayList<>();


    /**
     * Wires the views and the IR stack, then reads the config once and sets button visibility from
     * it. The visibility rules must run after loadRemoteConfig; with a null config the whole
     * visibility block is skipped and every button keeps its layout default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_stbremote);
        SelectRemoteActivity.showing(getIntent(), "stb");

        headerText = (TextView) findViewById(R.id.id_header);
        ImageView powerOnOff = (ImageView) findViewById(R.id.powerOnOff);

        menuButton = findViewById(R.id.menu_full);
        muteButton = findViewById(R.id.id_mute);
        shortcutButton = (TextView) findViewById(R.id.switch_button);
        extraButton = findViewById(R.id.id_extra);
        arrowLayout = findViewById(R.id.arrow_control);
        extraButtonLayout = findViewById(R.id.id_extra_button);
        backButton = findViewById(R.id.id_back_btn);
        indexButton = findViewById(R.id.id_index);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        // create IR transmitter
        irTransmitter = new IrTransmitter(getApplication());
        // The profile is detected once and applied to the transmitter before the encoder is built
        // from it, so both use the same settings.
        DeviceProfile deviceProfile = irTransmitter.detectProfile();
        irTransmitter.applyProfile(deviceProfile);


        irEncoder = new IrCommandEncoder(deviceProfile);


        // A launch from a shortcut made by createShortcut supplies this extra from the saved
        // remote's name.
        headerText.setText(getIntent().getStringExtra("remote_name"));


        final ImageView headerBackButton = (ImageView) findViewById(R.id.id_back);
        ImageView plusButton = findViewById(R.id.id_plush);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        String fileSpace = getIntent().getExtras().getString("filespace");

        activityLoader = new ActivityLoader(STBREMOTEActivity.this);
        // Recent-apps presses are ignored; only the home key acts.
        activityLoader.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onRecentApps() {

            }

            @Override
            public void onHomeKey() {

                // Read again at call time from the current intent. A launch without this extra
                // leaves the screen open.
                String name = getIntent().getExtras().getString("filespace");
                if (name == null) {
                    return;
                }

                // opened from a home screen shortcut
                if (name.equalsIgnoreCase("morgan")) {

                    // A shortcut launch ends the activity when the user presses home.
                    // "notshortcut" and any other value fall through and do nothing.
                    finish();
                } else if (name.equalsIgnoreCase("notshortcut")) {


                }
            }
        });
        activityLoader.register();


        // Asks for confirmation first. Only "Yes" calls createShortcut, which reads the remote
        // currently selected in SelectRemoteActivity.
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(STBREMOTEActivity.this);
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
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });


        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the header arrow and the system back key share
                // the same exit path.
                onBackPressed();
            }
        });

        // "file" names the stored config. If loading fails, remoteConfig stays null and the
        // visibility block below is skipped.
        loadRemoteConfig(getIntent().getStringExtra("file"));

        try {
            if (remoteConfig != null) {
                // With "type", every key maps to an integer code and 0 means no code, so getInt is
                // used. Without it, keys map to raw strings and the empty string means no code.
                // The two branches apply the same rules, each in its own form.
                if (remoteConfig.has("type")) {


                    // Mute, menu and extra are hidden both when the key is missing and when it
                    // holds no code.
                    if (remoteConfig.has("mute")) {
                        if (remoteConfig.getInt("mute") == 0) {
                            muteButton.setVisibility(View.GONE);
                        }
                    } else {
                        muteButton.setVisibility(View.GONE);
                    }
                    if (remoteConfig.has("menu")) {
                        if (remoteConfig.getInt("menu") == 0) {
                            menuButton.setVisibility(View.GONE);
                        }
                    } else {
                        menuButton.setVisibility(View.GONE);
                    }

                    if (remoteConfig.has("extra")) {
                        // "extra" holds a comma-separated list of key names for the extra dialog,
                        // so it is read as a string even in the typed branch.
                        if (remoteConfig.getString("extra").equalsIgnoreCase("")) {
                            extraButton.setVisibility(View.GONE);
                        }
                    } else {
                        extraButton.setVisibility(View.GONE);
                    }

                    // The arrow pad is one layout, so any direction marked as having no code hides
                    // all four arrows. A missing direction key leaves the pad as it is. Example:
                    // up=5 and down=0 hides the pad.
                    if (remoteConfig.has("up")) {
                        if (remoteConfig.getInt("up") == 0) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("down")) {
                        if (remoteConfig.getInt("down") == 0) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("left")) {
                        if (remoteConfig.getInt("left") == 0) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("right")) {
                        if (remoteConfig.getInt("right") == 0) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }

                    // Back is hidden when "raw" is absent. When "raw" is present, back stays
                    // visible if "exit" is missing or non-zero, or if "back" holds a code.
                    // Example: raw present, exit=0, back=7 keeps it visible.
                    if (remoteConfig.has("raw")) {
                        if (remoteConfig.has("exit")) {
                            if (remoteConfig.getInt("exit") == 0) {
                                if (remoteConfig.has("back")) {
                                    if (remoteConfig.getInt("back") == 0) {
                                        // INVISIBLE, unlike GONE, keeps the button's space in the
                                        // layout, so neighbouring buttons do not shift.
                                        backButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    backButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                    if (remoteConfig.has("index")) {
                        if (remoteConfig.getInt("index") == 0) {
                            indexButton.setVisibility(View.INVISIBLE);
                            indexButton.setClickable(false);
                        }
                    } else {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }
                    // The coloured row is all-or-nothing: any one of the four keys set to 0 hides
                    // it. getInt throws JSONException when it reaches a missing key, and the catch
                    // below absorbs it, so a config lacking a colour key keeps the row visible.
                    if (remoteConfig.getInt("blue") == 0 || remoteConfig.getInt("red") == 0 ||
                            remoteConfig.getInt("green") == 0 || remoteConfig.getInt("yellow") == 0) {
                        extraButtonLayout.setVisibility(View.GONE);
                    }


                } else {


                    // Same rules as the typed branch, with the empty string standing for a missing
                    // code.
                    if (remoteConfig.has("mute")) {
                        if (remoteConfig.getString("mute").equalsIgnoreCase("")) {
                            muteButton.setVisibility(View.GONE);
                        }
                    } else {
                        muteButton.setVisibility(View.GONE);
                    }
                    if (remoteConfig.has("menu")) {
                        if (remoteConfig.getString("menu").equalsIgnoreCase("")) {
                            menuButton.setVisibility(View.GONE);
                        }
                    } else {
                        menuButton.setVisibility(View.GONE);
                    }

                    if (remoteConfig.has("extra")) {
                        if (remoteConfig.getString("extra").equalsIgnoreCase("")) {
                            extraButton.setVisibility(View.GONE);
                        }
                    } else {
                        extraButton.setVisibility(View.GONE);
                    }

                    if (remoteConfig.has("up")) {
                        if (remoteConfig.getString("up").equalsIgnoreCase("")) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("down")) {
                        if (remoteConfig.getString("down").equalsIgnoreCase("")) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("left")) {
                        if (remoteConfig.getString("left").equalsIgnoreCase("")) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }
                    if (remoteConfig.has("right")) {
                        if (remoteConfig.getString("right").equalsIgnoreCase("")) {
                            arrowLayout.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("raw")) {
                        if (remoteConfig.has("exit")) {
                            if (remoteConfig.getString("exit").equalsIgnoreCase("")) {
                                if (remoteConfig.has("back")) {
                                    if (remoteConfig.getString("back").equalsIgnoreCase("")) {
                                        backButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    backButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                    if (remoteConfig.has("index")) {
                        if (remoteConfig.getString("index").equalsIgnoreCase("")) {
                            indexButton.setVisibility(View.INVISIBLE);
                            indexButton.setClickable(false);
                        }
                    } else {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }
                    // As in the typed branch, getString on a missing colour key throws
                    // JSONException, and the row stays visible.
                    if (remoteConfig.getString("blue").equalsIgnoreCase("") || remoteConfig.getString("red").equalsIgnoreCase("") ||
                            remoteConfig.getString("green").equalsIgnoreCase("") || remoteConfig.getString("yellow").equalsIgnoreCase("")) {
                        extraButtonLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            // An exception stops the remaining visibility steps, so every button after the failing
            // key keeps its default visibility. Example: a non-numeric "mute" in a typed config
            // throws at getInt, and menu, extra, the arrows and the rest are left untouched.
            e.printStackTrace();
        }

        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExtraDialog();
            }
        });


    }


    /**
     * Closes this screen, and also any PairedActivity still held in its static instance field.
     * Then it records the exit with Analytics.
     */
    private void finishAndExit() {

        finish();

        if (PairedActivity.instance != null) {
            PairedActivity.instance.finish();
        }
        Analytics.setAppOpenRemote("stbremotesplash");
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {

        // Does not call super. Every back press, from the key or the header arrow, ends in
        // finishAndExit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishAndExit();
            }
        });

    }


    /**
     * Exceptions are only logged, leaving remoteConfig as it was, which is null on the first call.
     */
    private void loadRemoteConfig(String fileName) {

        try {
            remoteConfig = RemoteDataHelper.loadFavourite(this, fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a launch intent from SelectRemoteActivity.currentRemote carrying the extras this
     * activity reads: remote_name for the header, file for the config and filespace for the
     * home-key rule. It then requests a shortcut through the API the OS version offers.
     */
    private void createShortcut() {


        String newremote = SelectRemoteActivity.currentRemote.getDescription();


        // The remote's description is used as a drawable name for the icon; getIdentifier returns
        // 0 when no such drawable exists.
        int location = getResources().getIdentifier(newremote, "drawable", getApplicationContext().getPackageName());

        // Before API 26, shortcuts are requested with the launcher's INSTALL_SHORTCUT broadcast.
        // From API 26 on, a ShortcutManager pin request is used instead.
        if (Build.VERSION.SDK_INT < 26) {

            Intent newIntent = new Intent(STBREMOTEActivity.this, STBREMOTEActivity.class);
            newIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            newIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            newIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            newIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            newIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            newIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            // Marks the launch as coming from a shortcut, which onHomeKey checks.
            newIntent.putExtra("filespace", "morgan");


            Intent addIntent = new Intent();
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SelectRemoteActivity.currentRemote.getName());
            // Asks the launcher not to add a second shortcut with the same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(STBREMOTEActivity.this, location));

            sendBroadcast(addIntent);

            // The broadcast returns no result, so this toast appears whether or not a launcher
            // handles it.
            Toast.makeText(STBREMOTEActivity.this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {

            Intent newIntent = new Intent(STBREMOTEActivity.this, STBREMOTEActivity.class);
            // On API 26 and later, ShortcutInfo.Builder requires the intent to carry an action, so
            // one is set here.
            newIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            newIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            newIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            newIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            newIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            newIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            newIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            newIntent.putExtra("filespace", "morgan");

            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);

            if (mShortcutManager.isRequestPinShortcutSupported()) {
                // The remote name serves as the shortcut id, so two remotes with the same name
                // share one id.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(STBREMOTEActivity.this, SelectRemoteActivity.currentRemote.getName())
                        .setIntent(newIntent)
                        .setIcon(Icon.createWithResource(STBREMOTEActivity.this,
                                location))
                        .setShortLabel(SelectRemoteActivity.currentRemote.getName()).build();

                // The system then asks the user to confirm. This call returns at once, so the
                // toast below does not wait for the user's answer.
                mShortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
                Toast.makeText(STBREMOTEActivity.this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            } else {
                // When the launcher cannot pin shortcuts, only a console line is written and the
                // user sees no message.
                System.out.println("failed_to_add");

            }
        }
    }

    /**
     * Sends the code stored under the tapped view's tag key. If that key exists but is empty, it
     * sends the "back" key's code instead. A tag that is not in the config sends nothing. Example:
     * in a typed config with tag "exit" set to "" and "back" set to 123, a tap sends 123.
     */
    public void back(View view) {
        try {
            if (remoteConfig.has(view.getTag().toString())) {
                if (!remoteConfig.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    // Vibrates only when a code is about to be sent, as tap feedback.
                    vibrator.vibrate(100);
                    if (remoteConfig.has("type")) {
                        sendCode(remoteConfig.getInt(view.getTag().toString()));

                    } else {
                        sendRawCodes(remoteConfig.getString(view.getTag().toString()));
                    }
                } else {
                    if (!remoteConfig.getString("back").equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        if (remoteConfig.has("type")) {
                            sendCode(remoteConfig.getInt("back"));

                        } else {
                            sendRawCodes(remoteConfig.getString("back"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the key names from the config's "extra" value in a grid, and each item sends that
     * key's code when tapped. Example: "OK,INFO,EPG" gives three items. A value without commas
     * gives one item, and a missing or empty value gives an empty grid.
     */
    public void showExtraDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.extra_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        ArrayList<String> arrayListKeys = new ArrayList<>();

        try {
            if (remoteConfig != null) {
                if (remoteConfig.has("extra")) {
                    if (!remoteConfig.getString("extra").equalsIgnoreCase("")) {
                        String str = remoteConfig.getString("extra");
                        if (str.contains(",")) {
                            // Parts are not trimmed. In "OK, INFO" the second item is " INFO",
                            // which must match a config key with that leading space.
                            String[] arr = str.split(",");
                            arrayListKeys.clear();

                            Collections.addAll(arrayListKeys, arr);
                        } else {
                            arrayListKeys.clear();

                            arrayListKeys.add(str);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExtraAdapter adapter = new ExtraAdapter(arrayListKeys);
        grid.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Generic button handler: the view's tag is the config key whose code is sent. Missing keys
     * and empty values send nothing. Any exception, including one from a null tag or config, is
     * caught and logged.
     */
    public void onClick(View view) {
        try {
            if (remoteConfig.has(view.getTag().toString())) {
                if (!remoteConfig.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    if (remoteConfig.has("type")) {
                        sendCode(remoteConfig.getInt(view.getTag().toString()));

                    } else {
                        sendRawCodes(remoteConfig.getString(view.getTag().toString()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the encoder from the config's "type". "rc5" and "rc6" pass the config's "freq", and
     * any other type passes the fixed value 32 instead. Each result's frequency and timings are
     * wrapped as a Cycles command and transmitted.
     */
    public void sendCode(int code) {

        try {
            if (remoteConfig.getString("type").equalsIgnoreCase("rc5")) {
                irCode = IrSignal.PlainEncoder.encode(remoteConfig.getInt("freq"), code);
                irTransmitter.transmit(irEncoder.encode(new IrCommand(SignalType.Cycles, irCode.frequency, irCode.timings)));

            } else if (remoteConfig.getString("type").equalsIgnoreCase("rc6")) {
                irCode = IrSignal.HeaderEncoder.encode(remoteConfig.getInt("freq"), code);

                irTransmitter.transmit(irEncoder.encode(new IrCommand(SignalType.Cycles, irCode.frequency, irCode.timings)));
            } else {
                irCode = IrSignal.CodeEncoder.encode(32, code);

                irTransmitter.transmit(irEncoder.encode(new IrCommand(SignalType.Cycles, irCode.frequency, irCode.timings)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "38000,100,200,100" transmits at 38000 with the pattern [100, 200, 100]. Strings
     * starting with "0000 " are first converted by RemoteDataHelper.convertHexCodes, and the
     * result is split the same way.
     */
    public void sendRawCodes(String irCodeString) {
        try {
            if (irCodeString.startsWith("0000 ")) {
                irCodeString = RemoteDataHelper.convertHexCodes(irCodeString);

            }
            // first value is the carrier frequency, the rest are the pulse timings
            String[] arrCodes = irCodeString.split(",");
            List<String> strings = new ArrayList<>();
            // Skips index 0, which is parsed separately below as the frequency.
            for (int i = 0; i < arrCodes.length; i++) {
                if (i != 0) {
                    strings.add(arrCodes[i]);
                }
            }
            // A non-numeric part throws NumberFormatException, which the catch logs, so a
            // malformed string transmits nothing.
            int freq = Integer.parseInt(arrCodes[0]);
            String[] arr = strings.toArray(new String[strings.size()]);
            int[] pattern = new int[arr.length];
            for (int j = 0; j < arr.length; j++) {
                pattern[j] = Integer.parseInt(arr[j]);
            }
            irTransmitter.transmit(irEncoder.encode(new IrCommand(SignalType.Cycles, freq, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad check runs on every resume, before the transmitter is started. If the config named by
     * the intent no longer loads, the app is restarted instead of keeping the copy read in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        showInterstitialAd(this);
        if (irTransmitter != null) {
            irTransmitter.start();
        }
        if (getIntent() != null) {
            if (getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equalsIgnoreCase("")) {
                final String fileName = getIntent().getStringExtra("file");
                if (RemoteDataHelper.loadFavourite(this, fileName) == null) {
                    RemoteDataHelper.restartApp(this);
                }
            }

        }
    }

    /**
     * Acts only when at least AdConfig.adShowCount seconds have passed since AdConfig.counter,
     * both counted in whole epoch seconds. Example: with counter 1000 and adShowCount 60, nothing
     * happens at 1059, and the check passes at 1060.
     */
    private void showInterstitialAd(final Activity activity) {


        int cr_time = (int) (System.currentTimeMillis() / 1000);

        if ((cr_time - AdConfig.counter) >= AdConfig.adShowCount) {
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            // When an ad is ready, a loading dialog covers the screen for 1500 ms before the ad
            // appears. When none is ready, a load is started and nothing is shown this time.
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                // The listener is set after the delayed show is posted but before it runs, so
                // onAdClosed is in place when the ad closes.
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                        // Resetting the counter at close starts the next interval from when the
                        // user left the ad. The preload lets the next eligible resume show an ad
                        // at once.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });
            } else {

                AdConfig.loadInterstitialAd(getApplicationContext());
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

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Paired with register in onCreate. The transmitter stop below pairs with start in
        // onResume.
        activityLoader.unregister();
        if (irTransmitter != null) {
            irTransmitter.stop();
        }
    }

    /**
     * Backs the extra-keys grid. Each item is a key name from the config, and taps resolve through
     * the activity's remoteConfig and send methods.
     */
    public class ExtraAdapter extends BaseAdapter {
        ArrayList<String> extras;

        public ExtraAdapter(ArrayList<String> arrayList) {
            this.extras = arrayList;
        }

        @Override
        public int getCount() {
            return this.extras.size();
        }

        @Override
        public Object getItem(int position) {
            return this.extras.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ExtraViewHolder viewHolder;
            // A recycled view keeps its holder in the view tag, so its label is not looked up
            // again on rebind.
            if (convertView == null) {
                convertView = STBREMOTEActivity.this.getLayoutInflater().inflate(R.layout.extra_grid_item, parent, false);
                viewHolder = new ExtraViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ExtraViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(this.extras.get(position));
            // The listener is replaced on every bind and reads the label's current text as the
            // config key. A recycled view therefore always sends the code of the item it now
            // shows.
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (remoteConfig.has(viewHolder.nameView.getText().toString())) {
                            if (!remoteConfig.getString(viewHolder.nameView.getText().toString()).equalsIgnoreCase("")) {
                                vibrator.vibrate(100);
                                if (remoteConfig.has("type")) {
                                    sendCode(remoteConfig.getInt(viewHolder.nameView.getText().toString()));
                                } else {
                                    sendRawCodes(remoteConfig.getString(viewHolder.nameView.getText().toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the label view found in the item layout.
         */
        private class ExtraViewHolder {
            TextView nameView;

            public ExtraViewHolder(View view) {
                this.nameView = (TextView) view.findViewById(R.id.txt_name);
            }
        }
    }
}
