/*
 * Guides the user through a list of candidate infrared remotes for one brand and device type,
 * sending one remote's power command per press and asking whether the device reacted. Remote data
 * comes from a JSON array, read from bundled assets when the launching intent has a "data" extra
 * and from unzipped storage otherwise. loadAssetRemote or loadStoredRemote fills currentCode and
 * remoteCount, and the transmit methods send currentCode's power entry through the IrTransmitter
 * and the IrCommandEncoder built from the detected device profile. The 1-based currentIndex, the
 * 0-based selectedIndex and the isWaiting flag are shared by the touch, arrow and yes/no handlers,
 * and a confirmed remote is handed to PairedActivity by its index. A native ad, or a house ad when
 * that fails, fills the ad slot, and an interstitial is offered on resume once a cooldown has
 * passed.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;
import app.ir.signal.IrSignal;
import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.output.DeviceProfile;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the intent extras "remote" (the data file), "remote_name", "type", "folder" and,
 * optionally, "data"; the value of "data" is never read, only whether it is present, and that
 * presence chooses assets over unzipped storage.
 */
public class NewRemoteMatchActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static NewRemoteMatchActivity instance;
    /**
     * Built from the application context in onCreate, then configured with the detected
     * DeviceProfile before any code is sent.
     */
    private IrTransmitter transmitter;
    /**
     * Holds the last signal built by transmitCode; its frequency and timings are copied into the
     * IrCommand that is sent.
     */
    IrSignal signal;
    /**
     * Created in onCreate from the same profile applied to the transmitter, so transmitCode and
     * transmitCycles rely on onCreate having run first.
     */
    IrCommandEncoder encoder;
    /**
     * JSON object of the remote loaded last; both loaders overwrite it, and a failed load leaves
     * the previous object in place.
     */
    JSONObject currentCode;
    /**
     * 0-based array index of the remote whose code was sent last; passed on as "index" when the
     * user confirms, and compared with remoteCount - 1 to detect the end of the list.
     */
    int selectedIndex;
    LinearLayout testPowerLayout, dialogLayout;
    TextView testButton, powerText, acText, dialogText, yesButton, noButton, headerText;
    Animation slideUpAnimation, slideDownAnimation;
    ImageView leftArrow, rightArrow;
    Vibrator vibrator;
    /**
     * currentIndex is the 1-based remote shown to the user, kept between 1 and remoteCount by the
     * arrows; remoteCount is the length of the loaded JSON array and stays 0 if the first load
     * fails.
     */
    int currentIndex = 1, remoteCount;
    /**
     * True from the moment a power code is sent until the yes/no panel is answered; while it is
     * set, the test area and both arrows ignore input.
     */
    boolean isWaiting=false;
    /**
     * Used only by transmitRaw, for raw codes that carry no frequency of their own.
     */
    private int carrierFrequency = 40000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Portrait is requested before the layout is inflated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_new_remote_match);
        // The ad request runs asynchronously; its result is placed into rel_adaptive_view whenever
        // it arrives.
        loadNativeAd(this);

        transmitter = new IrTransmitter(getApplication());
        instance = this;
        // The first load uses element 0 and key "0"; it must happen here because remoteCount is
        // needed by the labels and the right-arrow state set further down.
        if (getIntent().hasExtra("data")) {
            loadAssetRemote(getIntent().getStringExtra("remote"), 0, 0);

        } else {
            loadStoredRemote(getIntent().getStringExtra("remote"), 0, 0);

        }

        // The profile is detected and applied to the transmitter first, and the same profile is
        // later given to the encoder at construction.
        DeviceProfile profile = transmitter.detectProfile();
        transmitter.applyProfile(profile);

        headerText=(TextView)findViewById(R.id.header);
        headerText.setText(getIntent().getStringExtra("remote_name")+" Remote");

        ((TextView)findViewById(R.id.txt0)).setText("Only one remote work for your "+getIntent().getStringExtra("type")+" so test one by one.");
        // FEATURE_CONSUMER_IR tells whether the device has an infrared emitter.
        boolean hasIrEmitter = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CONSUMER_IR);
        // ConsumerIrManager exists only from API 19, so older devices get the same "not supported"
        // dialog as devices without an emitter; in both cases OK finishes the activity, while the
        // setup below still runs behind the dialog.
        if (Build.VERSION.SDK_INT < 19) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Device Not Supported");
            alertDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            };

            alertDialog.setButton("OK", dialogClickListener);
            alertDialog.show();

        } else {
            if (!hasIrEmitter) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Device Not Supported");
                alertDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                };
                alertDialog.setButton("OK", dialogClickListener);
                alertDialog.show();
            }
        }
        encoder = new IrCommandEncoder(profile);
        testButton = (TextView) findViewById(R.id.testbutton);
        powerText = (TextView) findViewById(R.id.txt_power);
        acText = (TextView) findViewById(R.id.txt_ac);
        dialogText = (TextView)findViewById(R.id.txt_dialog);
        ImageView back = (ImageView) findViewById(R.id.id_back);

        testPowerLayout = (LinearLayout) findViewById(R.id.id_test_power);
        yesButton = (TextView)findViewById(R.id.layout_dailog_yes);
        noButton = (TextView)findViewById(R.id.layout_dailog_no);
        dialogLayout = (LinearLayout)findViewById(R.id.layout_dailog);
        // The yes/no panel starts hidden and only slides up after a code has been sent.
        dialogLayout.setVisibility(View.GONE);
        slideUpAnimation = AnimationUtils.loadAnimation(this,R.anim.app_bottom_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this,R.anim.app_bottom_down);

        leftArrow = (ImageView) findViewById(R.id.id_leftArrow);
        rightArrow = (ImageView) findViewById(R.id.id_rightArrow);

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Counts below 10 get a leading zero: remoteCount 7 gives "07" and 12 gives "12";
        // currentIndex is padded the same way, so remote 3 of 7 reads "Remote 03" and "(03/07)". A
        // failed load leaves remoteCount at 0, which shows as "00".
        String remoteCount;
        if (this.remoteCount > 9) {
            remoteCount = "" + this.remoteCount;
        } else {
            remoteCount = "0"+ this.remoteCount;
        }

        if (currentIndex > 9) {
            powerText.setText(getIntent().getStringExtra("remote_name")+ " Remote " + currentIndex);
            testButton.setText("Test "+getIntent().getStringExtra("type")+" Remote" + " (" + currentIndex + "/" + remoteCount + ")");
        } else {
            powerText.setText(getIntent().getStringExtra("remote_name")+ " Remote 0" + currentIndex);
            testButton.setText("Test "+getIntent().getStringExtra("type")+" Remote" + " (0" + currentIndex + "/" + remoteCount + ")");
        }

        // If the "type" extra is missing, equalsIgnoreCase throws a NullPointerException; it is
        // caught here, and acText keeps its inflated visibility.
        try{
            if(getIntent().getStringExtra("type").equalsIgnoreCase("AC")){
                acText.setVisibility(View.VISIBLE);
            }
            else{
                acText.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Only ACTION_DOWN does anything, and every event returns true, so this layout consumes
        // the whole gesture; presses are ignored entirely while isWaiting is set.
        testPowerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    if (!isWaiting) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                // The labels are refreshed with currentIndex before it is
                                // advanced, so the dialog text built from powerText names the
                                // remote actually being sent.
                                String remoteCount;
                                if (NewRemoteMatchActivity.this.remoteCount > 9) {
                                    remoteCount = "" + NewRemoteMatchActivity.this.remoteCount;
                                } else {
                                    remoteCount = "0"+ NewRemoteMatchActivity.this.remoteCount;
                                }

                                if (currentIndex > 9) {
                                    powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + currentIndex);
                                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + currentIndex + "/" + remoteCount + ")");
                                } else {
                                    powerText.setText(getIntent().getStringExtra("remote_name") + " Remote 0" + currentIndex);
                                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + currentIndex + "/" + remoteCount + ")");

                                }
                                // A 100 ms vibration confirms the press.
                                vibrator.vibrate(100);

                                // On the last remote the code is sent but currentIndex is not
                                // advanced and stays equal to remoteCount; selectedIndex becomes
                                // remoteCount - 1, which the no button uses to wrap back to the
                                // first remote.
                                if(currentIndex==NewRemoteMatchActivity.this.remoteCount){
                                    isWaiting = true;

                                    dialogText.setText(powerText.getText().toString()+" is working for your "+getIntent().getStringExtra("type")+" ?");
                                    dialogLayout.startAnimation(slideUpAnimation);
                                    dialogLayout.setVisibility(View.VISIBLE);


                                    // j and page are both currentIndex - 1, so element i must hold
                                    // its codes under the key String.valueOf(i); for example,
                                    // currentIndex 3 reads jsonArray[2] and then its key "2".
                                    if (getIntent().hasExtra("data")) {
                                        loadAssetRemote(getIntent().getStringExtra("remote"), currentIndex- 1, currentIndex - 1);
                                    } else {
                                        loadStoredRemote(getIntent().getStringExtra("remote"), currentIndex - 1, currentIndex - 1);
                                    }
                                    selectedIndex=currentIndex-1;

                                    // AC entries send "Power Off": as raw timings when a "raw" key
                                    // exists, otherwise as a cycles string. For other entries that
                                    // have a "type" key, tvraw goes to transmitRaw with the
                                    // "power" string and any other type goes to transmitCode with
                                    // the integer "power". An entry without a "type" key goes to
                                    // transmitCycles.
                                    try {
                                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                                            if (currentCode.has("raw")) {
                                                transmitRaw(currentCode.getString("Power Off"));
                                            } else {
                                                transmitCycles(currentCode.getString("Power Off"));
                                            }
                                        } else if (currentCode.has("type") && !currentCode.getString("type").equalsIgnoreCase("tvraw")) {
                                            transmitCode(currentCode.getInt("power"));
                                        } else if (currentCode.has("type") && currentCode.getString("type").equalsIgnoreCase("tvraw")) {
                                            transmitRaw(currentCode.getString("power"));
                                        } else if (currentCode.has("type") && currentCode.getString("type").equalsIgnoreCase("tvhex")) {
                                            transmitCode(currentCode.getInt("power"));
                                        } else {
                                            transmitCycles(currentCode.getString("power"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    // This branch mirrors the last-remote branch, except that
                                    // currentIndex is advanced afterwards.
                                    if (getIntent().hasExtra("data")) {
                                        loadAssetRemote(getIntent().getStringExtra("remote"), currentIndex- 1, currentIndex - 1);
                                    } else {
                                        loadStoredRemote(getIntent().getStringExtra("remote"), currentIndex - 1, currentIndex - 1);
                                    }
                                    selectedIndex=currentIndex-1;

                                    try {
                                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                                            if (currentCode.has("raw")) {
                                                transmitRaw(currentCode.getString("Power Off"));
                                            } else {
                                                transmitCycles(currentCode.getString("Power Off"));
                                            }
                                        } else if (currentCode.has("type") && !currentCode.getString("type").equalsIgnoreCase("tvraw")) {
                                            transmitCode(currentCode.getInt("power"));
                                        } else if (currentCode.has("type") && currentCode.getString("type").equalsIgnoreCase("tvraw")) {
                                            transmitRaw(currentCode.getString("power"));
                                        } else if (currentCode.has("type") && currentCode.getString("type").equalsIgnoreCase("tvhex")) {
                                            transmitCode(currentCode.getInt("power"));
                                        } else {
                                            transmitCycles(currentCode.getString("power"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Advancing here makes the next press send the next remote;
                                    // the labels keep naming the sent remote until the no button
                                    // refreshes them.
                                    currentIndex++;

                                }

                                // Locks further presses and arrow moves until the yes or no button
                                // is pressed.
                                isWaiting = true;

                                dialogText.setText(powerText.getText().toString()+" is working for your "+getIntent().getStringExtra("type")+" ?");
                                dialogLayout.startAnimation(slideUpAnimation);
                                dialogLayout.setVisibility(View.VISIBLE);

                                return true;

                        }
                    }
                return true;

            }

        });

        // The right arrow starts disabled when there is only one remote (currentIndex 1 equals
        // remoteCount 1) or when loading failed and remoteCount is 0.
        if(currentIndex == this.remoteCount || this.remoteCount==0){
            rightArrow.setClickable(false);
            rightArrow.setAlpha(0.5f);
        }
        else{
            rightArrow.setClickable(true);
            rightArrow.setAlpha(1.0f);
        }

        // Click listeners already run on the main thread, so runOnUiThread executes
        // openPairedScreen immediately.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openPairedScreen();
                    }
                });

            }
        });

        // The labels are rewritten with the already advanced currentIndex, so after rejecting
        // remote 3 of 7 they read remote 04. Rewriting testButton also triggers the text watcher
        // that updates the arrows.
        noButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                String remoteCount;
                if (NewRemoteMatchActivity.this.remoteCount > 9) {
                    remoteCount = "" + NewRemoteMatchActivity.this.remoteCount;
                } else {
                    remoteCount = "0"+ NewRemoteMatchActivity.this.remoteCount;
                }
                if (currentIndex> 9) {
                    powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + currentIndex);
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + currentIndex + "/" + remoteCount + ")");
                } else {
                    powerText.setText(getIntent().getStringExtra("remote_name") + " Remote 0" + currentIndex);
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + currentIndex + "/" + remoteCount + ")");
                }

                dialogLayout.startAnimation(slideDownAnimation);
                dialogLayout.setVisibility(View.GONE);
                // Clearing isWaiting unlocks the test area and the arrows for the next remote.
                isWaiting = false;
                // selectedIndex equals remoteCount - 1 only after the last remote was sent. For
                // example, with 5 remotes and remote 5 rejected, selectedIndex 4 matches, a toast
                // is shown, currentIndex returns to 1 and the labels read "(01/05)".
                if(selectedIndex==(NewRemoteMatchActivity.this.remoteCount-1)){
                    Toast.makeText(NewRemoteMatchActivity.this,"Set device proper to sensor",Toast.LENGTH_SHORT).show();
                    currentIndex = 1;
                    String countLabel;
                    if (NewRemoteMatchActivity.this.remoteCount > 9) {
                        countLabel = "" + NewRemoteMatchActivity.this.remoteCount;
                    } else {
                        countLabel = "0"+ NewRemoteMatchActivity.this.remoteCount;
                    }
                    if (currentIndex > 9) {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + currentIndex);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + currentIndex + "/" + countLabel + ")");
                    } else {
                        powerText.setText(getIntent().getStringExtra("remote_name") + " Remote 0" + currentIndex);
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + currentIndex + "/" + countLabel + ")");

                    }
                }
            }
        });



        // Moves one remote back without sending anything; it does nothing while waiting or when
        // already on the first remote.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!isWaiting) {

                        if (currentIndex != 1) {
                            currentIndex--;
                            String remoteCount;
                            if (NewRemoteMatchActivity.this.remoteCount > 9) {
                                remoteCount = "" + NewRemoteMatchActivity.this.remoteCount;
                            } else {
                                remoteCount = "0"+ NewRemoteMatchActivity.this.remoteCount;
                            }

                            if (currentIndex > 9) {
                                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + currentIndex);
                                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + currentIndex + "/" + remoteCount + ")");
                            } else {
                                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote 0" + currentIndex);
                                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + currentIndex + "/" + remoteCount + ")");

                            }

                        }

                    }

            }
        });

        // currentIndex starts at 1, so the left arrow starts disabled and dimmed.
        leftArrow.setClickable(false);
        leftArrow.setAlpha(0.5f);

        // Moves one remote forward without sending anything, stopping at remoteCount; it does
        // nothing while waiting.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!isWaiting) {

                        if(currentIndex!=NewRemoteMatchActivity.this.remoteCount) {
                            currentIndex++;

                            String remoteCount;
                            if (NewRemoteMatchActivity.this.remoteCount > 9) {
                                remoteCount = "" + NewRemoteMatchActivity.this.remoteCount;
                            } else {
                                remoteCount = "0"+ NewRemoteMatchActivity.this.remoteCount;
                            }

                            if (currentIndex > 9) {
                                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote " + currentIndex);
                                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + currentIndex + "/" + remoteCount + ")");
                            } else {
                                powerText.setText(getIntent().getStringExtra("remote_name") + " Remote 0" + currentIndex);
                                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + currentIndex + "/" + remoteCount + ")");

                            }

                        }
                    }

            }
        });

        // Arrow enablement is recomputed whenever testButton's text changes, which is why every
        // handler that moves currentIndex also rewrites that text. At 1 the left arrow is dimmed,
        // and at remoteCount the right arrow is dimmed.
        testButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (currentIndex == 1) {
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha(0.5f);
                } else {
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha(1.0f);
                }
                if(currentIndex == NewRemoteMatchActivity.this.remoteCount){
                    rightArrow.setClickable(false);
                    rightArrow.setAlpha(0.5f);
                }
                else{
                    rightArrow.setClickable(true);
                    rightArrow.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Builds the PairedActivity intent for the confirmed remote. Each recognised type passes the
     * same extras (selectedIndex as "index", plus "remote", "remote_name", "folder" and "type"),
     * with "devicename" made from remote_name and a suffix such as " TV" or " Set-Top-Box" for
     * STB. When the source was assets, the string "fromassets" is put under "data".
     */
    private void openPairedScreen() {
        Intent intent = null;
        // Types are matched case-insensitively; a missing "type" extra makes equalsIgnoreCase
        // throw a NullPointerException here.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" AC");
            intent.putExtra("type",getIntent().getStringExtra("type"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" AV Receiver");
            intent.putExtra("type",getIntent().getStringExtra("type"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" Camera");
            intent.putExtra("type",getIntent().getStringExtra("type"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" DVD");
            intent.putExtra("type",getIntent().getStringExtra("type"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" Set-Top-Box");
            intent.putExtra("type",getIntent().getStringExtra("type"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")) {
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" Projector");
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("type",getIntent().getStringExtra("type"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else if(getIntent().getStringExtra("type").equalsIgnoreCase("TV")){
            intent = new Intent(this, PairedActivity.class);
            intent.putExtra("index", selectedIndex);
            intent.putExtra("devicename",getIntent().getStringExtra("remote_name")+" TV");
            intent.putExtra("remote", getIntent().getStringExtra("remote"));
            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
            intent.putExtra("type",getIntent().getStringExtra("type"));
            intent.putExtra("folder", getIntent().getStringExtra("folder"));
            if (getIntent().hasExtra("data")) {
                intent.putExtra("data", "fromassets");
            }

        }
        else{
            // For an unrecognised type the method returns before hiding the panel, so isWaiting
            // stays true and the test area stays locked until the no button is pressed.
            return;
        }

        // After launch, the panel is hidden and isWaiting cleared, and currentIndex is set back to
        // the confirmed remote. For example, confirming remote 3 (selectedIndex 2) after the press
        // advanced currentIndex to 4 sets it back to 3, so returning to this screen shows remote
        // 3.
        startActivity(intent);
        dialogLayout.startAnimation(slideDownAnimation);
        dialogLayout.setVisibility(View.GONE);
        isWaiting = false;
        currentIndex=selectedIndex+1;
    }


    /**
     * Requests one unified native ad for AdConfig.nativeAdUnitId and shows it in
     * rel_adaptive_view; on failure the slot shows a house ad instead.
     */
    private void loadNativeAd(final Activity activity) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_adaptive_view);
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad view is inflated without a parent, filled in, and then replaces anything
                // already in the container.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_ad_native, null);
                populateNativeAdView(unifiedNativeAd, adView);
                layout.removeAllViews();
                layout.addView(adView);
            }
        });
        // falls back to the app's own ad when no native ad can be loaded
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                layout.removeAllViews();
                showAppAd(activity, layout);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * Adds a randomly chosen house ad from AdConfig.adModels to adContainer. If the list is null
     * or empty, nothing is added and the container stays as it was.
     */
    public static void showAppAd(Activity activity, RelativeLayout adContainer) {
        ArrayList<AdItem> arrayList = AdConfig.adModels;
        if ((arrayList != null && arrayList.size() != 0)) {
            RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.app_big_ad, adContainer, false);
            adContainer.addView(adLayout);
            SelectableRoundedImageView imageBanner = adLayout.findViewById(R.id.image_banner);
            ImageView img_app_icon = adLayout.findViewById(R.id.ad_app_icon);
            TextView txt_ad_title = adLayout.findViewById(R.id.ad_title);
            TextView txt_ad_des = adLayout.findViewById(R.id.ad_des);
            Button btn_install = adLayout.findViewById(R.id.install_now);
            // One random index is drawn per call and reused for the banner, icon, title,
            // description and link, so they all describe the same entry; the size check above
            // keeps the nextInt bound positive.
            Random rand = new Random();
            int randomIndex = rand.nextInt(AdConfig.adModels.size());
            Glide.with(activity).load(AdConfig.adModels.get(randomIndex).getNativeBanner()).into(imageBanner);
            Glide.with(activity).load(AdConfig.adModels.get(randomIndex).getNativeIcon()).into(img_app_icon);
            // Appending "" turns the returned value into a String for setText.
            txt_ad_title.setText(AdConfig.adModels.get(randomIndex).getNativeTitle() + "");
            txt_ad_des.setText(AdConfig.adModels.get(randomIndex).getNativeDesc() + "");
            btn_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(AdConfig.adModels.get(randomIndex).getAppLink() + "");
                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the link in a separate task
                    // that does not remain in the back stack.
                    gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // If the flagged intent cannot be resolved, the same URI is retried with a
                    // plain ACTION_VIEW; a second failure is told to the user.
                    try {
                        activity.startActivity(gotoMarket);
                    } catch (ActivityNotFoundException e) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AdConfig.adModels.get(randomIndex).getAppLink() + "")));
                        } catch (ActivityNotFoundException again) {
                            Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    /**
     * Copies the native ad's assets into the inflated view and registers each asset view with the
     * UnifiedNativeAdView, then attaches the ad itself.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // The end-of-video callback only calls the superclass.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView m_view = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView ad_image = (ImageView) adView.findViewById(R.id.ad_image);
        // Video ads use the MediaView and hide the image; other ads hide the MediaView and show
        // the first image. If the image list is empty or reading it fails, the exception is
        // swallowed and the image stays blank.
        if (vc.hasVideoContent()){
            adView.setMediaView(m_view);
            ad_image.setVisibility(View.GONE);
        }else{
            adView.setImageView(ad_image);
            m_view.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            try{
                ad_image.setImageDrawable(images.get(0).getDrawable());
            }catch (Exception ex){

            }

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon is set to GONE, which removes its space. Price and store below use
        // INVISIBLE instead, which keeps the layout size fixed.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The ad is attached only after every asset view has been registered and filled, so the
        // view is complete when the SDK takes it over.
        adView.setNativeAd(nativeAd);

    }



    /**
     * Re-reads the whole JSON array through RemoteDataHelper.loadJsonArray from the intent's
     * "folder" on every call. It takes element j and, inside it, the object stored under
     * String.valueOf(page). Any failure, such as a bad index or a missing key, is logged and
     * leaves currentCode and remoteCount unchanged.
     */
    private void loadAssetRemote(String file, int j, int page){
        try{
            JSONArray jsonArray = RemoteDataHelper.loadJsonArray(this,file,getIntent().getStringExtra("folder"));
            currentCode = jsonArray.getJSONObject(j).getJSONObject(String.valueOf(page));
            remoteCount=jsonArray.length();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Timestamps are in whole seconds since the epoch, cast to int, and AdConfig.counter holds the
     * time the last interstitial was closed. An ad is offered only once at least
     * AdConfig.adShowCount seconds have passed: with counter 1000 and adShowCount 60, a resume at
     * 1050 shows nothing, while one at 1060 qualifies.
     */
    private void showInterstitialAd(Activity activity) {
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int adCount = AdConfig.adShowCount;

        int timeDuration = currentTime - AdConfig.counter;
        if ((timeDuration >= adCount)) {
            // The dialog is built on every eligible call but is shown only when an interstitial is
            // already loaded.
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);

            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                // The dialog is shown first, and the interstitial follows 1500 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);

                // The listener is replaced on each showing. Only onAdClosed acts: it dismisses the
                // dialog, restarts the cooldown from the closing time and preloads the next
                // interstitial.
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
                        int currentTime = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.counter = currentTime;
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });
            } else {
                // When no interstitial is ready, a load is requested and counter is left
                // unchanged, so the next resume checks again.
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }
    /**
     * Same as loadAssetRemote, but it reads the array through
     * RemoteDataHelper.loadJsonArrayFromUnzip; failures are likewise only logged.
     */
    private void loadStoredRemote(String file, int j, int page){
        try{
            JSONArray jsonArray = RemoteDataHelper.loadJsonArrayFromUnzip(this,file,getIntent().getStringExtra("folder"));

            currentCode = jsonArray.getJSONObject(j).getJSONObject(String.valueOf(page));
            remoteCount= jsonArray.length();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Encodes an integer command according to currentCode's "type": rc5 uses PlainEncoder and rc6
     * uses HeaderEncoder, both with the entry's "freq", and any other type uses CodeEncoder. The
     * resulting frequency and timings are wrapped in a Cycles IrCommand and passed through the
     * profile's encoder. A missing "type" or "freq" key throws, which is caught and logged, and
     * nothing is sent.
     */
    public void transmitCode(int code) {
        try {
            if (currentCode.getString("type").equalsIgnoreCase("rc5")) {
                signal = IrSignal.PlainEncoder.encode(currentCode.getInt("freq"), code);
                transmitter.transmit(encoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            } else if (currentCode.getString("type").equalsIgnoreCase("rc6")) {
                signal = IrSignal.HeaderEncoder.encode(currentCode.getInt("freq"), code);
                transmitter.transmit(encoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            } else {
                // Unlike the two branches above, CodeEncoder receives the constant 32 as its first
                // argument, not a value from the JSON.
                signal = IrSignal.CodeEncoder.encode(32, code);
                transmitter.transmit(encoder.encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a comma-separated string whose first value is the frequency and whose remaining values
     * form the pattern. For example, "38000,10,20,10" gives frequency 38000 and pattern [10, 20,
     * 10]. Strings starting with "0000 " are first converted by RemoteDataHelper.convertHexCodes.
     */
    public void transmitCycles(String cycles) {
        try {
            if (cycles.startsWith("0000 ")) {
                cycles = RemoteDataHelper.convertHexCodes(cycles);
            }
            // first value is the frequency, the rest is the pattern
            String[] values = cycles.split(",");
            ArrayList<String> intList = new ArrayList<String>();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    intList.add(values[i]);
                }
            }
            // Values are parsed exactly as split, so any space around a number makes parseInt
            // throw; the exception is logged and nothing is transmitted.
            int frequencyCommand = Integer.parseInt(values[0]);
            String[] commandVal = intList.toArray(new String[intList.size()]);
            int[] pattern = new int[commandVal.length];
            for (int j = 0; j < commandVal.length; j++) {
                pattern[j] = Integer.parseInt(commandVal[j]);
            }
            transmitter.transmit(encoder.encode(new IrCommand(SignalType.Cycles, frequencyCommand, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes all spaces, then parses every comma-separated value into the timing pattern. For
     * example, "9000, 4500, 560" becomes [9000, 4500, 560], which is sent at the fixed
     * carrierFrequency.
     */
    public void transmitRaw(String rawData) {
        try {
            rawData = rawData.replace(" ", "");
            String[] values = rawData.split(",");
            int[] commandInt = new int[values.length];
            int i = 0;
            while (i < values.length) {
                commandInt[i] = Integer.parseInt(values[i]);
                i++;
            }
            // This path builds ir.base.IrCommand directly and skips the profile encoder used by
            // the other transmit methods.
            transmitter.transmit(new ir.base.IrCommand(carrierFrequency, commandInt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onResume runs after onCreate and again on every return to this screen, including the return
     * from PairedActivity, so the interstitial cooldown is checked each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        showInterstitialAd(this);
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
