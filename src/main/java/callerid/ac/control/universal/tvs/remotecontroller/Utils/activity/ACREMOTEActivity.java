/*
 * Turns an air-conditioner remote screen into infrared output. onCreate binds the views, sets up
 * the IR transmitter and encoder, and loads one remote's JSON into remoteJson. The keys of that
 * JSON select one of four formats: raw with type, raw without type, json, or plain named keys.
 * Touches on the power, mode, fan, swing and temperature controls all pass through onTouch, which
 * lets the non-power controls act only while poweredOn is true. Each handler advances shared
 * counters, builds a key or raw pattern, sends it through sendKey, sendCode or sendRaw, and
 * updates the labels, while ads and a home-screen shortcut are handled alongside.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener itself so that one onTouch method serves all six controls, which
 * are registered at the end of onCreate.
 */
public class ACREMOTEActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Created and given the detected profile in onCreate, started in onResume and stopped in
     * onDestroy. Every send path ends in its transmit call.
     */
    private IrTransmitter transmitter;
    /**
     * Registered in onCreate with a callback that closes shortcut launches on the home key, and
     * unregistered in onDestroy.
     */
    private ActivityLoader loader;
    /**
     * Built from the same DeviceProfile that is applied to the transmitter, so the cycle-based
     * patterns from sendCode are encoded for that profile.
     */
    IrCommandEncoder encoder;
    TextView header, temperatureView, speedView, swingView, modeView, shortcutButton;
    Vibrator vibrator;

    ImageView powerButton, tempUpButton, tempDownButton, modeButton, tempUpDownImage;
    LinearLayout speedLayout, swingLayout, offLayout;
    /**
     * Cycle positions for the fan, mode and swing controls, plus the temperature shown. Each
     * handler increments its counter before acting, so the stored value is the step last sent.
     * temperature starts at 26, matching the label powerOn shows.
     */
    private int fanIndex = 0, modeIndex = 0, swingIndex = 0, temperature = 26;

    /**
     * Null until loadRemote succeeds, and every handler returns early on null. Its keys decide
     * which branch each handler takes.
     */
    JSONObject remoteJson = null;
    /**
     * Fan suffix of the composite key for json remotes, F1 to F4. It is combined as modePrefix +
     * keyTemp + fanKey, so "C" + 26 + "F1" gives "C26F1".
     */
    String fanKey = "F1" ;
    /**
     * Fan key names that have non-empty values in a raw-with-type remote, kept in the fixed order
     * Auto, Low, Medium, High. Fan steps through them by index.
     */
    ArrayList<String> fanOptions = new ArrayList<>();
    /**
     * Carrier frequency in hertz used only by sendRaw. sendCode's raw path passes 38000 instead,
     * and its other path reads the frequency from the code itself.
     */
    private int carrierFrequency = 40000;
    /**
     * Temperature bounds read from "min Temp" and "max Temp" in loadRemote. Only the raw-with-type
     * branches of TempUp and TempDown clamp against these; the other branches use fixed limits of
     * 18 and 30.
     */
    int maxTemp = 30;
    int minTemp = 18;
    /**
     * Mode letter of the json composite key, switched between "C" and "H" by Mode.
     */
    String modePrefix = "C";
    /**
     * Mode key names, in the order Cool, Heat, Auto, that have non-empty values in a raw-with-type
     * remote.
     */
    ArrayList<String> modes = new ArrayList<>();
    /**
     * Set and cleared only by the power control in onTouch. While it is false, the other controls
     * ignore touches.
     */
    Boolean poweredOn = false;
    /**
     * Swing key names, in the order auto, up, middle, down, that have non-empty values. Used by
     * Swing and powerOn for raw-with-type remotes.
     */
    ArrayList<String> swingOptions = new ArrayList<>();
    /**
     * Temperature last placed in a json composite key. TempUp and TempDown copy temperature into
     * it before sending, while Fan and Mode reuse it as it stands.
     */
    int keyTemp = 26;
    /**
     * Shows the shared interstitial at most once per AdConfig.adShowCount seconds, counted from
     * AdConfig.counter, which holds the whole-second time when the last ad closed. For example,
     * with counter 1000 and adShowCount 60, a resume at second 1059 does nothing and one at 1060
     * proceeds. If the ad is null or not yet loaded, it only asks AdConfig to load one, so a later
     * qualifying resume can show it.
     */
    private void showInterstitial(Activity activity){
        int time = (int) (System.currentTimeMillis() / 1000);
        if(time - AdConfig.counter >= AdConfig.adShowCount) {
            // The loading dialog covers the 1.5 second gap before the ad appears. It is dismissed
            // only in onAdClosed.
            final Dialog loadingDialog = new Dialog(activity, R.style.saveDialog);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(true);
            loadingDialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null) {
                if(AdConfig.interstitialAd.isLoaded()){
                    loadingDialog.show();
                    // The no-argument Handler posts to the looper of the calling thread, here the
                    // main thread from onResume, so show runs 1500 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            AdConfig.interstitialAd.show();
                        }
                    }, 1500);
                    // The listener is attached right after posting, well before the delayed show
                    // runs, so onAdClosed is in place when the ad is dismissed.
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
                            loadingDialog.dismiss();
                            // Resetting counter to the close time starts the next waiting period,
                            // and loading straight away keeps an ad ready for it.
                            AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                            AdConfig.loadInterstitialAd(getApplicationContext());
                        }
                    });
                }else {
                    AdConfig.loadInterstitialAd(getApplicationContext());
                }
            }
            else {
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }
    /**
     * Reads the saved remote named by fileName into remoteJson. Only for remotes with both "raw"
     * and "type" does it fill the bounds and option lists, adding each option only when its value
     * is non-empty, so "" for "Fan Auto" leaves Fan Auto out. A missing key makes getString throw
     * a JSONException that is only printed, leaving the lists filled up to that key and remoteJson
     * already set. The lists are never cleared here, so a second call would append duplicates.
     */
    private void loadRemote(String fileName) {
        try {
            remoteJson = RemoteDataHelper.loadFavourite(ACREMOTEActivity.this, fileName);
            if (remoteJson != null) {
                if (remoteJson.has("raw") && remoteJson.has("type")) {
                    // The keys contain a space. If either is missing, getInt throws and none of
                    // the option lists are filled.
                    minTemp = remoteJson.getInt("min Temp");
                    maxTemp = remoteJson.getInt("max Temp");

                    if (!remoteJson.getString("Fan Auto").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Auto");
                    }
                    if (!remoteJson.getString("Fan Low").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Low");
                    }

                    if (!remoteJson.getString("Fan Medium").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Medium");
                    }

                    if (!remoteJson.getString("Fan High").equalsIgnoreCase("")) {
                        fanOptions.add("Fan High");
                    }

                    if (!remoteJson.getString("swing auto").equalsIgnoreCase("")) {
                        swingOptions.add("swing auto");
                    }

                    if (!remoteJson.getString("swing up").equalsIgnoreCase("")) {
                        swingOptions.add("swing up");
                    }

                    if (!remoteJson.getString("swing middle").equalsIgnoreCase("")) {
                        swingOptions.add("swing middle");
                    }

                    if (!remoteJson.getString("swing down").equalsIgnoreCase("")) {
                        swingOptions.add("swing down");
                    }

                    if (!remoteJson.getString("Cool").equalsIgnoreCase("")) {
                        modes.add("Cool");
                    }

                    if (!remoteJson.getString("Heat").equalsIgnoreCase("")) {
                        modes.add("Heat");
                    }

                    if (!remoteJson.getString("Auto").equalsIgnoreCase("")) {
                        modes.add("Auto");
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen and, when PairedActivity holds a live instance in its static field, that
     * one too. It then calls Analytics.setAppOpenRemote with "acremotesplash".
     */
    private void exitActivity() {
        finish();
        if (PairedActivity.instance != null) {
            PairedActivity.instance.finish();
        }
        Analytics.setAppOpenRemote("acremotesplash");
    }



    /**
     * Converts the screen width from pixels to density-independent pixels, as the adaptive size
     * call expects. For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp. The ads
     * library then picks the height for the current orientation.
     */
    private AdSize adaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);

        int adWidth = (int) (metric.widthPixels / metric.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ACREMOTEActivity.this, adWidth);
    }

    /**
     * Builds the banner in code inside rel_adaptive_view, using the ad unit id from AdConfig and
     * one registered test device on the request. The adaptive size is set before loadAd because
     * the ads library needs a size before it can load.
     */
    private void loadBannerAd() {
        RelativeLayout parentView = findViewById(R.id.rel_adaptive_view);

        AdView mBannerView = new AdView(this);
        mBannerView.setAdUnitId(AdConfig.appOpenAdUnitId);
        parentView.addView(mBannerView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mBannerView.setAdSize(adaptiveBannerSize());
        mBannerView.loadAd(adRequest);
    }

    /**
     * Adds a home-screen shortcut to this screen for SelectRemoteActivity.currentRemote, using the
     * remote's description as a drawable name for the icon. The intent carries the extras onCreate
     * reads back: "remote_name" for the header, "file" for loadRemote and onResume, and
     * "filespace" as "fromshortcut" so the home-key callback finishes the screen. Below Android
     * 8.0 it broadcasts the launcher install action; from 8.0 it asks ShortcutManager to pin.
     */
    private void createShortcut() {


        // getIdentifier returns 0 when no drawable has that name, and the icon builders below then
        // receive 0 as the resource id.
        int imgResId = this.getResources().getIdentifier(
                SelectRemoteActivity.currentRemote.getDescription(), "drawable",getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent shortcutIntent = new Intent(this, ACREMOTEActivity.class);
            shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            shortcutIntent.putExtra("filespace", "fromshortcut");
            // Legacy launcher broadcast. Setting "duplicate" to false asks the launcher not to add
            // a second copy with the same name.
            Intent shortInt = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            shortInt.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            shortInt.putExtra(Intent.EXTRA_SHORTCUT_NAME, SelectRemoteActivity.currentRemote.getName());
            shortInt.putExtra("duplicate", false);
            Intent.ShortcutIconResource iconResource =
                    Intent.ShortcutIconResource.fromContext(this, imgResId);
            shortInt.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            sendBroadcast(shortInt);
            // The toast appears once the broadcast is sent, without any reply from the launcher.
            Toast.makeText(this,"Shortcut create successfully",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, ACREMOTEActivity.class);
            // ShortcutInfo rejects an intent that has no action, so one is set even though
            // onCreate never reads it.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SelectRemoteActivity.currentRemote.getPosition());
            shortcutIntent.putExtra("remote", SelectRemoteActivity.currentRemote.getLink());
            shortcutIntent.putExtra("remote_name", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("main", SelectRemoteActivity.currentRemote.getName());
            shortcutIntent.putExtra("Company", SelectRemoteActivity.currentRemote.getKey());
            shortcutIntent.putExtra("file", SelectRemoteActivity.currentRemote.getImageUrl());
            shortcutIntent.putExtra("filespace", "fromshortcut");
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name serves as both the shortcut id and its label, so remotes that
                // share a name share one pinned shortcut id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SelectRemoteActivity.currentRemote.getName()).setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(this, imgResId))
                                .setShortLabel(SelectRemoteActivity.currentRemote.getName())
                                .build();

                // Passing null requests no callback. The toast that follows therefore appears when
                // the request is made, before the user accepts or declines the pin dialog.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
                Toast.makeText(this,"Shortcut create successfully",
                        Toast.LENGTH_SHORT).show();

            } else {
                // When the launcher cannot pin, only a console line is written and the user sees
                // no message.
                System.out.println("failed_to_add");
            }
        }
    }

    /**
     * Advances the fan speed one step and sends it, choosing the path by remoteJson's format keys.
     * With "raw" and "type", it cycles fanOptions and sends the stored raw pattern; for example,
     * with ["Fan Low", "Fan High"] and fanIndex 1, the step becomes 2, wraps to 0 and sends "Fan
     * Low". If fanOptions is empty, get(0) throws and the catch drops the press. The other formats
     * cycle Low, Medium, High, Auto and reset to 0 after Auto.
     */
    public void Fan(View view) {
        try {
            if (remoteJson == null) {
                return;
            }
            if (remoteJson.has("raw") && remoteJson.has("type")) {
                fanIndex = fanIndex + 1;
                if (fanIndex > fanOptions.size()-1) {
                    fanIndex = 0;
                }
                // The option name doubles as the JSON key whose value is the comma-separated
                // pattern.
                String raw = remoteJson.getString(fanOptions.get(fanIndex));
                sendRaw(raw);
                speedView.setText(fanOptions.get(fanIndex));
            } else if (remoteJson.has("raw") && !remoteJson.has("type")) {
                fanIndex = fanIndex + 1;
                if (fanIndex == 1) {
                    fanLow();
                    speedView.setText("Fan Low");
                }
                if (fanIndex == 2) {
                    fanMedium();
                    speedView.setText("Fan Medium");
                }
                if (fanIndex == 3) {
                    fanHigh();
                    speedView.setText("Fan High");
                }
                if (fanIndex == 4) {
                    fanAuto();
                    speedView.setText("Fan Auto");
                    fanIndex = 0;
                }
            } else if (remoteJson.has("json")) {
                // json remotes store one code per combination of mode, temperature and fan. The
                // fan step only changes fanKey and resends the whole state, so C, 24, F3 sends
                // "C24F3".
                fanIndex = fanIndex + 1;
                if (fanIndex == 1) {
                    fanKey = "F1";
                    sendKey(modePrefix+keyTemp+fanKey);
                    speedView.setText("Fan Low");
                }
                if (fanIndex == 2) {
                    fanKey = "F2";
                    sendKey(modePrefix+keyTemp+fanKey);
                    speedView.setText("Fan Medium");
                }
                if (fanIndex == 3) {
                    fanKey = "F3";
                    sendKey(modePrefix+keyTemp+fanKey);
                    speedView.setText("Fan High");
                }
                if (fanIndex == 4) {
                    fanKey = "F4";
                    sendKey(modePrefix+keyTemp+fanKey);
                    speedView.setText("Fan Auto");
                    fanIndex = 0;
                }
            } else {
                // Remotes with neither "raw" nor "json" use the same named fan keys as the
                // raw-without-type path.
                fanIndex = fanIndex + 1;
                if (fanIndex == 1) {
                    fanLow();
                    speedView.setText("Fan Low");
                }
                if (fanIndex == 2) {
                    fanMedium();
                    speedView.setText("Fan Medium");
                }
                if (fanIndex == 3) {
                    fanHigh();
                    speedView.setText("Fan High");
                }
                if (fanIndex == 4) {
                    fanAuto();
                    speedView.setText("Fan Auto");
                    fanIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the mode one step and sends it. raw-with-type remotes cycle modes by index with the
     * same wrap as Fan. raw-without-type remotes cycle Cool, Heat, Auto; json remotes toggle the
     * prefix between C and H; the rest cycle Cool, Dry, Fan, Heat, Auto. powerOn leaves modeIndex
     * at 1, or at 0 for raw-with-type where list position 0 is the first mode, so the first press
     * after power on selects the second mode of its cycle.
     */
    public void Mode(View view) {
        try {
            if (remoteJson == null) {
                return;
            }

            if (remoteJson.has("raw") && remoteJson.has("type")) {
                modeIndex = modeIndex + 1;
                if (modeIndex > modes.size()-1) {
                    modeIndex = 0;
                }
                String raw = remoteJson.getString(modes.get(modeIndex));
                sendRaw(raw);
                modeView.setText(modes.get(modeIndex));
            } else if (remoteJson.has("raw")) {
                modeIndex = modeIndex + 1;
                if (modeIndex == 1) {
                    coolMode();
                    modeView.setText("Cool");
                }
                if (modeIndex == 2) {
                    heatMode();
                    modeView.setText("Heat");
                }
                if (modeIndex == 3) {
                    autoMode();
                    modeView.setText("Auto");
                    modeIndex = 0;
                }
            } else if (remoteJson.has("json")) {
                modeIndex = modeIndex + 1;
                if (modeIndex == 1) {
                    modePrefix = "C";
                    sendKey(modePrefix+keyTemp+fanKey);
                    modeView.setText("Cool");
                }
                if (modeIndex == 2) {
                    modePrefix = "H";
                    sendKey(modePrefix+keyTemp+fanKey);
                    modeView.setText("Heat");
                    modeIndex = 0;
                }
            } else {
                modeIndex = modeIndex + 1;
                if (modeIndex == 1) {
                    coolMode();
                    modeView.setText("Cool");
                }
                if (modeIndex == 2) {
                    dryMode();
                    modeView.setText("Dry");
                }
                if (modeIndex == 3) {
                    fanMode();
                    modeView.setText("Fan");
                }
                if (modeIndex == 4) {
                    heatMode();
                    modeView.setText("Heat");
                }
                if (modeIndex == 5) {
                    autoMode();
                    modeView.setText("Auto");
                    modeIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the swing setting and sends it. No label is updated here, and powerOn and powerOff
     * both keep swingView hidden. raw-with-type remotes cycle swingOptions with the same wrap as
     * Fan, and raw-without-type remotes alternate "Swing Off" and "Swing On". Every other format,
     * json included, alternates "Swing 1" and "Swing 2", and sendKey skips those keys when they
     * are absent.
     */
    public void Swing(View view) {
        try {
            if (remoteJson == null) {
                return;
            }
            if (remoteJson.has("raw") && remoteJson.has("type")) {
                swingIndex = swingIndex + 1;
                if (swingIndex > swingOptions.size()-1) {
                    swingIndex = 0;
                }
                String raw = remoteJson.getString(swingOptions.get(swingIndex));
                sendRaw(raw);
            } else if (remoteJson.has("raw") && !remoteJson.has("type")) {
                swingIndex = swingIndex + 1;
                if (swingIndex == 1) {
                    sendKey("Swing Off");
                }
                if (swingIndex == 2) {
                    sendKey("Swing On");
                    swingIndex = 0;
                }
            } else {
                swingIndex = swingIndex + 1;
                if (swingIndex == 1) {
                    sendKey("Swing 1");
                }
                if (swingIndex == 2) {
                    sendKey("Swing 2");
                    swingIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers the temperature by one degree and sends it, with a lower bound that depends on the
     * format. raw-with-type remotes stop at minTemp and send the pattern stored under "Temp N".
     * For example, at 18 with minTemp 18 the value drops to 17, clamps back to 18, and "Temp 18"
     * is sent again. The other formats clamp at 18 and set the label only for values 18 to 30.
     */
    public void TempDown(View view) {
        try {
            if (remoteJson == null) {
                return;
            }
            if (remoteJson.has("raw") && remoteJson.has("type")) {
                temperature = temperature - 1;
                if (temperature <= minTemp) {
                    temperature = minTemp;
                }
                // The key is built with a space, so "Temp " + 21 gives "Temp 21". A missing key
                // throws, and the catch drops the press after temperature has already changed.
                sendRaw(remoteJson.getString("Temp "+temperature));
                temperatureView.setText(""+temperature+"°");
            } else if (remoteJson.has("raw") && !remoteJson.has("type")) {
                // These remotes have relative up and down codes. "Temp Down" is sent before the
                // counter changes, even at the 18 floor, and temperature only drives the label.
                sendKey("Temp Down");
                temperature = temperature - 1;
                if (temperature <= 17) {
                    temperature = 18;
                }
                if (temperature == 18) {
                    temperatureView.setText("18°");
                }
                if (temperature == 19) {
                    temperatureView.setText("19°");
                }
                if (temperature == 20) {
                    temperatureView.setText("20°");
                }
                if (temperature == 21) {
                    temperatureView.setText("21°");
                }
                if (temperature == 22) {
                    temperatureView.setText("22°");
                }
                if (temperature == 23) {
                    temperatureView.setText("23°");
                }

                if (temperature == 24) {
                    temperatureView.setText("24°");
                }
                if (temperature == 25) {
                    temperatureView.setText("25°");
                }
                if (temperature == 26) {
                    temperatureView.setText("26°");
                }
                if (temperature == 27) {
                    temperatureView.setText("27°");
                }
                if (temperature == 28) {
                    temperatureView.setText("28°");
                }
                if (temperature == 29) {
                    temperatureView.setText("29°");
                }
                if (temperature == 30) {
                    temperatureView.setText("30°");
                    return;
                }
                return;
            } else if (remoteJson.has("json")) {
                // For json remotes, keyTemp follows temperature and the whole mode, temperature
                // and fan key is sent, so C, 25, F2 gives "C25F2".
                temperature = temperature - 1;
                if (temperature <= 17) {
                    temperature = 18;
                }
                if (temperature == 18) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("18°");
                }
                if (temperature == 19) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("19°");
                }
                if (temperature == 20) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("20°");
                }
                if (temperature == 21) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("21°");
                }
                if (temperature == 22) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("22°");
                }
                if (temperature == 23) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("23°");
                }

                if (temperature == 24) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("24°");
                }
                if (temperature == 25) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("25°");
                }
                if (temperature == 26) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("26°");
                }
                if (temperature == 27) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("27°");
                }
                if (temperature == 28) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("28°");
                }
                if (temperature == 29) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("29°");
                }
                if (temperature == 30) {
                    keyTemp = temperature;
                    sendKey(modePrefix+keyTemp+fanKey);
                    temperatureView.setText("30°");
                    return;
                }
                return;
            } else {
                // This path always sends a "Cool Temp N" key, whatever mode is showing. sendKey
                // ignores the press if that key is missing.
                temperature = temperature - 1;
                if (temperature <= 17) {
                    temperature = 18;
                }
                if (temperature == 18) {
                    sendKey("Cool Temp 18");
                    temperatureView.setText("18°");
                }
                if (temperature == 19) {
                    sendKey("Cool Temp 19");
                    temperatureView.setText("19°");
                }
                if (temperature == 20) {
                    sendKey("Cool Temp 20");
                    temperatureView.setText("20°");
                }
                if (temperature == 21) {
                    sendKey("Cool Temp 21");
                    temperatureView.setText("21°");
                }
                if (temperature == 22) {
                    sendKey("Cool Temp 22");
                    temperatureView.setText("22°");
                }
                if (temperature == 23) {
                    sendKey("Cool Temp 23");
                    temperatureView.setText("23°");
                }

                if (temperature == 24) {
                    sendKey("Cool Temp 24");
                    temperatureView.setText("24°");
                }
                if (temperature == 25) {
                    sendKey("Cool Temp 25");
                    temperatureView.setText("25°");
                }
                if (temperature == 26) {
                    sendKey("Cool Temp 26");
                    temperatureView.setText("26°");
                }
                if (temperature == 27) {
                    sendKey("Cool Temp 27");
                    temperatureView.setText("27°");
                }
                if (temperature == 28) {
                    sendKey("Cool Temp 28");
                    temperatureView.setText("28°");
                }
                if (temperature == 29) {
                    sendKey("Cool Temp 29");
                    temperatureView.setText("29°");
                }
                if (temperature == 30) {
                    sendKey("Cool Temp 30");
                    temperatureView.setText("30°");
                    return;
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the temperature by one degree and sends it, mirroring TempDown. raw-with-type remotes
     * clamp at maxTemp: with maxTemp 30, a press at 30 computes 31, meets 31 >= 31, and sends
     * "Temp 30" again. Only JSONException is caught here, whereas TempDown catches every
     * Exception.
     */
    public void TempUp(View view) {
        try {

            if (remoteJson == null) {
                return;
            }
            if (remoteJson.has("raw") && remoteJson.has("type")) {
                temperature = temperature + 1;
                if (temperature >= maxTemp +1) {
                    temperature = maxTemp;
                }
                sendRaw(remoteJson.getString("Temp "+temperature));
                temperatureView.setText(""+temperature+"°");
            } else if (remoteJson.has("raw") && !remoteJson.has("type")) {
                // As in TempDown, the relative code is sent first. At 30 the counter becomes 31,
                // no label matches, and the value is pulled back to 30 at the end.
                sendKey("Temp Up");
                temperature = temperature + 1;
                if (temperature == 18) {
                    temperatureView.setText("18°");
                }
                if (temperature == 19) {
                    temperatureView.setText("19°");
                }
                if (temperature == 20) {
                    temperatureView.setText("20°");
                }
                if (temperature == 21) {
                    temperatureView.setText("21°");
                }
                if (temperature == 22) {
                    temperatureView.setText("22°");
                }
                if (temperature == 23) {
                    temperatureView.setText("23°");
                }

                if (temperature == 24) {
                    temperatureView.setText("24°");
                }
                if (temperature == 25) {
                    temperatureView.setText("25°");
                }
                if (temperature == 26) {
                    temperatureView.setText("26°");
                }
                if (temperature == 27) {
                    temperatureView.setText("27°");
                }
                if (temperature == 28) {
                    temperatureView.setText("28°");
                }
                if (temperature == 29) {
                    temperatureView.setText("29°");
                }
                if (temperature == 30) {
                    temperatureView.setText("30°");
                    return;
                }
                if (temperature >= 31) {
                    temperature = 30;
                }
            } else if (remoteJson.has("json")) {
                    // At 31 no key is sent and keyTemp stays at 30 before temperature is clamped
                    // back.
                    temperature = temperature + 1;
                    if (temperature == 18) {
                        keyTemp = temperature;
                        sendKey(modePrefix + keyTemp + fanKey);
                        temperatureView.setText("18°");
                    }
                    if (temperature == 19) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("19°");
                    }
                    if (temperature == 20) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("20°");
                    }
                    if (temperature == 21) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("21°");
                    }
                    if (temperature == 22) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("22°");
                    }
                    if (temperature == 23) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("23°");
                    }

                    if (temperature == 24) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("24°");
                    }
                    if (temperature == 25) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("25°");
                    }
                    if (temperature == 26) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("26°");
                    }
                    if (temperature == 27) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("27°");
                    }
                    if (temperature == 28) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("28°");
                    }
                    if (temperature == 29) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("29°");
                    }
                    if (temperature == 30) {
                        keyTemp = temperature;
                        sendKey(modePrefix+keyTemp+fanKey);
                        temperatureView.setText("30°");
                        return;
                    }
                    if (temperature >= 31) {
                        temperature = 30;
                    }

            } else {
                // Sends "Cool Temp N" regardless of the mode shown, like the last branch of
                // TempDown.
                temperature = temperature + 1;
                if (temperature == 18) {
                    sendKey("Cool Temp 18");
                    temperatureView.setText("18°");
                }
                if (temperature == 19) {
                    sendKey("Cool Temp 19");
                    temperatureView.setText("19°");
                }
                if (temperature == 20) {
                    sendKey("Cool Temp 20");
                    temperatureView.setText("20°");
                }
                if (temperature == 21) {
                    sendKey("Cool Temp 21");
                    temperatureView.setText("21°");
                }
                if (temperature == 22) {
                    sendKey("Cool Temp 22");
                    temperatureView.setText("22°");
                }
                if (temperature == 23) {
                    sendKey("Cool Temp 23");
                    temperatureView.setText("23°");
                }

                if (temperature == 24) {
                    sendKey("Cool Temp 24");
                    temperatureView.setText("24°");
                }
                if (temperature == 25) {
                    sendKey("Cool Temp 25");
                    temperatureView.setText("25°");
                }
                if (temperature == 26) {
                    sendKey("Cool Temp 26");
                    temperatureView.setText("26°");
                }
                if (temperature == 27) {
                    sendKey("Cool Temp 27");
                    temperatureView.setText("27°");
                }
                if (temperature == 28) {
                    sendKey("Cool Temp 28");
                    temperatureView.setText("28°");
                }
                if (temperature == 29) {
                    sendKey("Cool Temp 29");
                    temperatureView.setText("29°");
                }
                if (temperature == 30) {
                    sendKey("Cool Temp 30");
                    temperatureView.setText("30°");
                    return;
                }
                if (temperature >= 31) {
                    temperature = 30;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "Power Off" and returns the screen to its off look. The counters, temperature and
     * loaded option lists stay as they are for the next power on.
     */
    public void powerOff() {
        sendKey("Power Off");
        modeView.setVisibility(View.GONE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        offLayout.setVisibility(View.GONE);
        temperatureView.setText("Off");
    }

    /**
     * Looks up key in remoteJson and sends its stored code through sendCode, vibrating for 100 ms
     * first. A null remoteJson, a missing key or an empty value each end without sending or
     * vibrating, so handlers can request keys a remote lacks. Any exception from getString or the
     * send is caught and printed.
     */
    public void sendKey(String key) {
        try {
            if (remoteJson != null) {
                if (remoteJson.has(key)) {
                    if (remoteJson.getString(key).equalsIgnoreCase("")) {
                        return;
                    }
                    vibrator.vibrate(100);
                    sendCode(remoteJson.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "Power On" and shows the on state with Cool, Fan Medium and 26° labels; the
     * temperature and keyTemp fields keep their earlier values. For raw-with-type remotes it
     * aligns the counters with that display. fanIndex points at "Fan Medium" if present,
     * swingIndex becomes 0 or 1 from the check below, and modeIndex goes back to 0.
     */
    public void powerOn() {
        sendKey("Power On");
        modeView.setText("Cool");
        modeIndex = 1;
        speedView.setText("Fan Medium");
        temperatureView.setText("26°");
        modeView.setVisibility(View.VISIBLE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.VISIBLE);
        offLayout.setVisibility(View.VISIBLE);
        if(remoteJson!=null){
            if (remoteJson.has("raw") && remoteJson.has("type")) {
                if(fanOptions.size()!=0) {
                    // If "Fan Medium" is absent, fanIndex keeps its previous value.
                    for(int i=0; i < fanOptions.size(); i++){
                        if(fanOptions.get(i).equalsIgnoreCase("Fan Medium")) {
                            fanIndex = i;
                            break;
                        }
                    }
                }

                // Stays true only when the list is empty or starts with "swing auto"
                Boolean swingAuto = true;
                if(swingOptions.size()!=0){
                    for(int i=0; i < swingOptions.size(); i++){
                        if(swingOptions.get(i).equalsIgnoreCase("swing auto")) {
                            break;
                        }
                        swingAuto = false;
                    }
                }

                if(swingAuto) {
                    swingIndex = 0 ;
                } else {
                    swingIndex = 1;
                }

                modeIndex = 0;
            }
        }
    }

    /**
     * Parses a stored code string and transmits it, picking the format from remoteJson, which must
     * be non-null; sendKey checks this first. For "raw" remotes, the string is a plain comma list
     * with spaces and quotes removed, sent at 38000 Hz. Otherwise, the first value is the carrier
     * frequency and the rest are counts in carrier cycles, passed through the encoder; for
     * example, "38000,10,20" is sent at 38000 Hz as [10, 20]. Parse errors are caught and printed,
     * so a bad code is dropped.
     */
    public void sendCode(String command) {
        if (remoteJson.has("raw")) {
            try {
                command = command.replace(" ", "");
                command = command.replace("\"", "");
                String[] parts = command.split(",");
                int[] ints = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    ints[i] = Integer.parseInt(parts[i]);
                }
                transmitter.transmit(new ir.base.IrCommand(38000, ints));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // Codes starting with "0000 " are first passed to RemoteDataHelper.convertHexCodes,
            // and the result is then read as the same comma list.
            if (command.startsWith("0000 ")) {
                command = RemoteDataHelper.convertHexCodes(command);
            }
            String[] parts = command.split(",");

            ArrayList<String> codes = new ArrayList<>();
            // Index 0 is skipped because it holds the frequency, which is parsed just below.
            for (int i = 0; i < parts.length; i++) {
                if (i != 0) {
                    codes.add(parts[i]);
                }
            }

            // first value is the carrier frequency, the rest is the pattern
            int freq = Integer.parseInt(parts[0]);
            parts = codes.toArray(new String[codes.size()]);
            int[] ints = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ints[i] = Integer.parseInt(parts[i]);
            }

            transmitter.transmit(encoder.encode(new IrCommand(
                    SignalType.Cycles, freq,
                    ints)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Thin wrappers that each send one fixed key through sendKey, used by the fixed-order cycles
     * in Fan and Mode. Each does nothing when the remote has no such key.
     */
    public void fanAuto() {
        sendKey("Fan Auto");
    }

    /**
     * Transmits a raw-with-type pattern by removing spaces, splitting on commas and sending at
     * carrierFrequency. For example, "100, 200" becomes [100, 200] at 40000 Hz. It vibrates before
     * parsing, so a malformed pattern still vibrates but sends nothing once its
     * NumberFormatException is caught.
     */
    public void sendRaw(String raw) {
        try {
            vibrator.vibrate(100);
            raw = raw.replace(" ", "");
            String[] parts = raw.split(",");
            int[] ints = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ints[i] = Integer.parseInt(parts[i]);
            }

            transmitter.transmit(new ir.base.IrCommand(carrierFrequency, ints));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fanHigh() {
        sendKey("Fan High");
    }

    public void fanLow() {
        sendKey("Fan Low");
    }

    public void fanMedium() {
        sendKey("Fan Medium");
    }

    public void autoMode() {
        sendKey("Auto");
    }

    public void coolMode() {
        sendKey("Cool");
    }

    public void dryMode() {
        sendKey("Dry");
    }

    public void fanMode() {
        sendKey("Fan");
    }

    public void heatMode() {
        sendKey("Heat");
    }


    /**
     * Does not call super. Instead, exitActivity finishes this screen and any paired one, run
     * through runOnUiThread, which runs it at once when already on the UI thread.
     */
    @Override
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitActivity();
            }
        });
    }

    /**
     * Order matters here. Views are bound before loadRemote and the initial off state. The
     * transmitter profile is detected before the encoder is built from it. Touch listeners are
     * attached last, once every field they use is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_acremote);
        SelectRemoteActivity.showing(getIntent(), "ac");
        loadBannerAd();

        header = findViewById(R.id.id_header);
        temperatureView = findViewById(R.id.id_tempture);
        speedView = findViewById(R.id.id_speed_view);
        offLayout = findViewById(R.id.layout_off);
        swingView = findViewById(R.id.id_swing_view);
        modeView = findViewById(R.id.id_mode_view);
        powerButton = findViewById(R.id.id_power);
        tempUpButton = findViewById(R.id.id_tempture_up);
        tempDownButton = findViewById(R.id.id_tempture_down);
        modeButton = findViewById(R.id.id_mode);
        speedLayout = findViewById(R.id.id_speed);
        swingLayout = findViewById(R.id.id_swing);
        shortcutButton = findViewById(R.id.switch_button);
        tempUpDownImage = findViewById(R.id.temp_updown_img);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The result of detectProfile is both applied to the transmitter and given to the encoder,
        // so encoding and output agree.
        transmitter = new IrTransmitter(getApplication());
        DeviceProfile profile = transmitter.detectProfile();
        transmitter.applyProfile(profile);
        encoder = new IrCommandEncoder(profile);
        header = findViewById(R.id.id_header);
        header.setText(getIntent().getStringExtra("remote_name"));
        ImageView imageView = findViewById(R.id.id_back);
        ImageView plusButton = findViewById(R.id.id_plush);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(
                        getApplicationContext(),
                        MainActivity.class));
            }
        });

        // getExtras is dereferenced directly, so the screen expects to be started with extras such
        // as those createShortcut puts on its intent.
        Bundle extras = getIntent().getExtras();
        String filespace = extras.getString("filespace");

        loader = new ActivityLoader(this);

        loader.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onRecentApps() {

            }
            // Only screens opened from a shortcut, marked by "filespace" set to "fromshortcut",
            // close when the home key is seen. Other values leave the screen open.
            @Override
            public void onHomeKey() {
                Bundle extras = getIntent().getExtras();
                String filespace = extras.getString("filespace");
                if(filespace==null){return;}
                if(filespace.equalsIgnoreCase("fromshortcut")) {
                    finish();
                }
                else if(filespace.equalsIgnoreCase("notshortcut")) {
                }
            }
        });

        // Paired with unregister in onDestroy.
        loader.register();

        // The on-screen back arrow takes the same path as the system back key.
        imageView.setOnClickListener(view -> onBackPressed());


        // Asks for confirmation before createShortcut; "No" only dismisses the dialog.
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ACREMOTEActivity.this);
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
        // Loaded after all views are bound. Until powered on, the screen shows Off with the mode,
        // speed, swing and off controls hidden.
        loadRemote(getIntent().getStringExtra("file"));
        temperatureView.setText("Off");
        offLayout.setVisibility(View.GONE);
        modeView.setVisibility(View.GONE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        // All six controls share onTouch, which acts on the press and restores their images or
        // backgrounds on release.
        powerButton.setOnTouchListener(this);
        tempUpButton.setOnTouchListener(this);
        tempDownButton.setOnTouchListener(this);
        modeButton.setOnTouchListener(this);
        speedLayout.setOnTouchListener(this);
        swingLayout.setOnTouchListener(this);
    }

    /**
     * Unregisters the loader registered in onCreate and stops the transmitter started in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.unregister();
        if (transmitter != null) {
            transmitter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Runs the interstitial check and restarts the transmitter. It then checks that the remote
     * file named by the "file" extra still loads; if loadFavourite returns null for a non-empty
     * name, RemoteDataHelper.restartApp is called.
     */
    @Override
    public void onResume() {
        super.onResume();
        showInterstitial(this);
        if (transmitter != null) {
            transmitter.start();
        }
        if (getIntent() != null && getIntent().getStringExtra("file") != null) {
            if (!getIntent().getStringExtra("file").equalsIgnoreCase("")) {
                if (RemoteDataHelper.loadFavourite(this, getIntent().getStringExtra("file")) == null) {
                    RemoteDataHelper.restartApp(this);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts on ACTION_DOWN and restores the control's image or background on ACTION_UP. Mode, fan,
     * swing and temperature presses are ignored while poweredOn is false. Returning true consumes
     * every event, so these views get no click callbacks of their own.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.id_mode:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(poweredOn) {
                            Mode(view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        modeButton.setImageResource(R.drawable.ic_mode);
                        break;
                }
                break;
            case R.id.id_power:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // poweredOn is flipped before powerOn or powerOff runs, and it starts
                        // false, so the first power touch after launch always powers on.
                        if(!poweredOn) {
                            poweredOn = true;
                            powerOn();
                        }else {
                            poweredOn = false;
                            powerOff();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        powerButton.setImageResource(R.drawable.ic_power);
                        break;
                }
                break;
            case R.id.id_speed:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(poweredOn) {
                            Fan(view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        speedLayout.setBackgroundResource(R.drawable.rect_round);
                        break;
                }
                break;
            case R.id.id_swing:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(poweredOn) {
                            Swing(view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        swingLayout.setBackgroundResource(R.drawable.rect_round);
                        break;
                }
                break;
            case R.id.id_tempture_down:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(poweredOn) {
                            TempDown(view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        tempUpDownImage.setImageResource(R.drawable.ic_temp);
                        break;
                }
                break;
            case R.id.id_tempture_up:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(poweredOn) {
                            TempUp(view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        tempUpDownImage.setImageResource(R.drawable.ic_temp);
                        break;
                }
                break;
        }
        return true;
    }
}
