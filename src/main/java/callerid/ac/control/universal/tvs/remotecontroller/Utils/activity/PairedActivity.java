/*
 * Lets the user name a remote that was matched to a device, by typing or by picking a room preset,
 * then saves that remote's JSON entry as an encrypted file and opens the remote screen for its
 * device type. onCreate binds the views and loads remoteData from one of two sources, picked by
 * the "data" extra. A tap on the pair button leads to saveRemoteFile, then a storage permission
 * check, then SaveRemoteTask, which writes the file through writeEncryptedFile using a key from
 * deriveAesKey. If permission has to be requested first, onRequestPermissionsResult rebuilds the
 * same file name and starts the task itself. Ads run alongside: a native ad that falls back to an
 * in-app ad, and an interstitial on each resume limited by elapsed time.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;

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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PairedActivity extends AppCompatActivity {
    /**
     * Assigned at the end of onCreate, after the screen is initialized, and not reset in onDestroy
     * here, so it refers to the most recently created instance.
     */
    public static PairedActivity instance = null;
    /**
     * Read from the "index" extra in initializeScreen, defaulting to 0. It is used as both the
     * array position and the object key when remoteData is loaded.
     */
    int remoteIndex;
    String remoteFileName;
    /**
     * Stays null until one of the load methods succeeds. If loading throws, it keeps its earlier
     * value, and a null here makes doInBackground fail with saveFailed set to true.
     */
    JSONObject remoteData = null;
    /**
     * The six room layouts act as a single choice: at any time one has the white_rect background
     * and the other five are transparent, as set in initializeScreen and select_view.
     */
    LinearLayout pairDataLayout, defaultLayout, livingRoomLayout, bedroomLayout, studyLayout, diningRoomLayout, officeLayout;
    EditText deviceNameInput;
    /**
     * Read only inside the file listing loop of onPostExecute.
     */
    String logTag = "PairedActivity==>";
    /**
     * Checked by characterFilter as one string with contains(), so a single typed character from
     * this list is dropped. Any longer insertion passes unless it appears as an exact run in this
     * string; for example "12" passes because the list holds "1 2".
     */
    private String blockedCharacters = "\u03c0!\u0178\u0152\u0153~`\u20b9\u20ac@\"$%^&*()_#-+=|\\ ';:,.?/ 1 2 3 4 5 6 7 8 9 0 <>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";

    private void saveRemoteFile() {
        if (deviceNameInput.getText().length() > 0) {
            String company = getIntent().getStringExtra("remote_name");
            String deviceName = deviceNameInput.getText().toString();
            // replace drops every ".txt" in the name, not just a trailing one, before the index
            // and a single ".txt" are added back.
            String remoteName = getIntent().getStringExtra("remote").replace(".txt", "");
            int remoteIndex = getIntent().getIntExtra("index", 0);
            String remoteFile = company + "@" + deviceName + "@" + remoteName + "_" + remoteIndex + ".txt";
            // When permission is missing, the save is not lost. Request code 1 is the value
            // onRequestPermissionsResult checks before it builds the same name and runs the task.
            if (checkStoragePermission(1)) {
                new SaveRemoteTask(remoteFile).execute();
                return;
            }
            // Both paths end here; the toast below is reached only when the input is empty.
            return;
        }
        Toast.makeText(this, "Please enter device name", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests one unified native ad for the rel_adaptive_view container. On success the inflated
     * ad view replaces whatever the container holds. On failure the container is cleared and
     * filled from the app's own ad list through showAppAd.
     */
    private void loadNativeAd(final Activity activity) {
        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rel_adaptive_view);
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_ad_native, null);
                populateNativeAdView(ad, adView);
                // Clearing first keeps a single ad view in the container, even if an earlier
                // fallback ad was added.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                // Cleared so the fallback view is the only child.
                adLayout.removeAllViews();
                showAppAd(activity, adLayout);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing when AdConfig.adModels is null or empty. Otherwise it adds one card for a model
     * chosen at random; with four models, nextInt(4) yields an index from 0 to 3. The index is
     * final so the click handler opens the link of the same model that is displayed.
     */
    public static void showAppAd(final Activity activity, RelativeLayout frameLayout) {
        if (AdConfig.adModels != null && AdConfig.adModels.size() != 0) {
            // Inflating with attachToRoot false lets the layout params come from frameLayout,
            // while the view is attached by the explicit addView call below.
            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.app_big_ad, frameLayout, false);
            frameLayout.addView(adView);
            SelectableRoundedImageView appLogo = (SelectableRoundedImageView) adView.findViewById(R.id.image_banner);
            ImageView appImage = (ImageView) adView.findViewById(R.id.ad_app_icon);
            TextView appName = (TextView) adView.findViewById(R.id.ad_title);
            TextView appDescription = (TextView) adView.findViewById(R.id.ad_des);
            final Button appButton = (Button) adView.findViewById(R.id.install_now);
            final int index = new Random().nextInt(AdConfig.adModels.size());
            Glide.with(activity).load(AdConfig.adModels.get(index).getNativeBanner()).into(appLogo);
            Glide.with(activity).load(AdConfig.adModels.get(index).getNativeIcon()).into(appImage);
            // The empty-string prefix turns the value into a String, so a null title shows as the
            // text "null" instead of throwing.
            appName.setText("" + AdConfig.adModels.get(index).getNativeTitle());
            appDescription.setText("" + AdConfig.adModels.get(index).getNativeDesc());
            appButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Uri uri = Uri.parse("" + AdConfig.adModels.get(index).getAppLink());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened screen off the back stack. NEW_DOCUMENT together
                    // with MULTIPLE_TASK opens it as a separate task each time.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Second attempt with a plain VIEW intent for the same link, without the
                        // extra flags; if no app opens it either, the user is told.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + AdConfig.adModels.get(index).getAppLink())));
                        } catch (ActivityNotFoundException again) {
                            Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers each asset view with adView, fills it from nativeAd, and picks either the video
     * media view or the static image view. setNativeAd comes last, after every asset view is
     * registered and filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // The callback only calls through to super, so the end of a video triggers no extra
        // action.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            // The media view and the image view take the same slot, and only one of them is shown.
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // An empty image list makes get(0) throw. The exception is swallowed, leaving the
            // image view blank while the rest of the ad still fills.
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon collapses its view with GONE, so the layout closes up around it.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            // Unlike the icon, which uses GONE, price and store keep their space when absent.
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
        adView.setNativeAd(nativeAd);
    }

    /**
     * Loads the bundled data for file in the "folder" extra, then takes the array element at
     * arrayIndex and, inside it, the object under the decimal key of keyIndex. initializeScreen
     * passes the same index for both, so index 2 reads element 2 and key "2".
     */
    private void loadAssetRemote(String file, int arrayIndex, int keyIndex) {
        try {
            // Any failure, such as a missing file, a short array or an absent key, is only
            // printed, and remoteData keeps its previous value.
            remoteData = RemoteDataHelper.loadJsonArray(PairedActivity.this, file, getIntent().getStringExtra("folder")).getJSONObject(arrayIndex).getJSONObject(String.valueOf(keyIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, and asks for both storage permissions, only when both write and read are
     * denied. If either one is granted, it returns true. The request code comes back in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Encrypts data in a single doFinal call with the transformation "AES", so the mode and
     * padding are the provider's defaults. The key bytes are used as given and must be a valid AES
     * length; deriveAesKey supplies 16. Anything that reads these files back must use the same key
     * and transformation.
     */
    public static byte[] encryptAes(byte[] key, byte[] data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "MD5");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    /**
     * Must run after setContentView, because findViewById searches that layout, and before
     * initializeScreen, which uses every field set here.
     */
    private void bindViews() {
        pairDataLayout = (LinearLayout) findViewById(R.id.pair_data);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        livingRoomLayout = (LinearLayout) findViewById(R.id.ll_Livingroom);
        bedroomLayout = (LinearLayout) findViewById(R.id.ll_bedroom);
        studyLayout = (LinearLayout) findViewById(R.id.ll_Study);
        diningRoomLayout = (LinearLayout) findViewById(R.id.ll_diningroom);
        officeLayout = (LinearLayout) findViewById(R.id.ll_Ofc);
        deviceNameInput = (EditText) findViewById(R.id.ed_device_name);
    }

    private void showInterstitialAd(final Activity act) {
        // AdConfig.counter holds the epoch second of the last interstitial close. With counter
        // 1000, a current second of 1060 and adShowCount 60, the difference is 60, so the ad is
        // allowed; at 1059 nothing happens.
        if (((int) (System.currentTimeMillis() / 1000)) - AdConfig.counter >= AdConfig.adShowCount) {
            // Built before the load check but shown only when an ad is ready. In the other case
            // the dialog is simply not used.
            final Dialog dialog = new Dialog(act, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                // The loading dialog appears first and the interstitial follows 1500 ms later.
                // Handler() binds to the looper of the calling thread, which is the main thread
                // here because onResume calls this method.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                // The listener is attached right away, within the 1500 ms delay, so it is in place
                // before show() runs.
                AdConfig.interstitialAd.setAdListener(new AdListener() {

                    public void onAdClosed() {
                        dialog.dismiss();
                        // Restarting the interval from the close time means the next ad waits a
                        // full adShowCount seconds after this one is dismissed.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        // Requests the next interstitial right away, so a later resume may find
                        // one already loaded.
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }

                    public void onAdFailedToLoad(int errorCode) {
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }
                });
                // Skips the load call below, which applies only when the interval has passed but
                // no ad is loaded yet.
                return;
            }
            AdConfig.loadInterstitialAd(getApplicationContext());
        }
    }

    /**
     * Same lookup as loadAssetRemote, reading the file from unzipped storage through
     * RemoteDataHelper rather than from the bundled source. Failures are only printed, and
     * remoteData stays as it was.
     */
    private void loadStoredRemote(String file, int arrayIndex, int keyIndex) {
        try {
            remoteData = RemoteDataHelper.loadJsonArrayFromUnzip(this, file, getIntent().getStringExtra("folder")).getJSONObject(arrayIndex).getJSONObject(String.valueOf(keyIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the remote's index and file name from the intent, loads its JSON from the bundled
     * source when a "data" extra exists and from unzipped storage otherwise, selects the default
     * room, and wires the name input and the pair button.
     */
    private void initializeScreen() {
        remoteIndex = getIntent().getIntExtra("index", 0);
        remoteFileName = getIntent().getStringExtra("remote");
        // This and the later setText both run before setFilters, so the name taken from the intent
        // is not cut to 40 characters or filtered at this point.
        deviceNameInput.setText(getIntent().getStringExtra("devicename"));
        // Moves the cursor to the end of the prefilled name.
        deviceNameInput.setSelection(deviceNameInput.length());
        if (getIntent().hasExtra("data")) {
            loadAssetRemote(remoteFileName, remoteIndex, remoteIndex);
        } else {
            loadStoredRemote(remoteFileName, remoteIndex, remoteIndex);
        }
        // Matches the ll_default case of select_view, so the screen opens with the plain device
        // name and the default room highlighted.
        defaultLayout.setBackgroundResource(R.drawable.white_rect);
        livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
        bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
        studyLayout.setBackgroundColor(Color.TRANSPARENT);
        diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
        officeLayout.setBackgroundColor(Color.TRANSPARENT);
        deviceNameInput.setText(getIntent().getStringExtra("devicename"));
        // Filters run on every later edit and on setText. For example, select_view writing "Living
        // Room " (12 characters) before a 35-character name gives 47 characters, which
        // LengthFilter cuts to 40.
        deviceNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), characterFilter});

        this.deviceNameInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onPause and onResume hide the cursor, so a tap makes it visible again and
                // requests the soft keyboard.
                PairedActivity.this.deviceNameInput.setCursorVisible(true);
                ((InputMethodManager) PairedActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(PairedActivity.this.deviceNameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        this.pairDataLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Click callbacks already run on the UI thread, so runOnUiThread runs
                // saveRemoteFile at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PairedActivity.this.saveRemoteFile();
                    }
                });
            }
        });
    }

    /**
     * Uses the window token of view; flag 0 applies no extra conditions to hiding.
     */
    public void hideKeyboard(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputFilter characterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the inserted text unchanged, while returning "" discards the
            // whole insertion.
            if (source == null || !blockedCharacters.contains(source + "")) {
                return null;
            }
            return "";
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without storage permission the app is restarted and this method returns before any
        // layout is set. That leaves deviceNameInput null and instance unassigned, which is why
        // onPause and onResume check for null.
        if (!RemoteDataHelper.hasStoragePermission(this)) {
            RemoteDataHelper.restartApp(this);
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before loadNativeAd and bindViews, which both look up views in this layout.
        setContentView(R.layout.activity_paired);
        loadNativeAd(this);
        bindViews();
        initializeScreen();
        // Set only after initialization, so code that reaches this activity through instance finds
        // its views bound.
        instance = this;
        ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the early return in onCreate, where bindViews never ran.
        if (deviceNameInput != null) {
            deviceNameInput.setCursorVisible(false);
            hideKeyboard(deviceNameInput, this);
        }
    }

    /**
     * Handles the request sent by checkStoragePermission. A full grant for request code 1 finishes
     * the pending save; a denial either asks again or points the user to the settings screen. An
     * empty permissions array, which can come from an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length != 0) {
            boolean allGranted = true;
            // If grantResults is empty while permissions is not, the loop is skipped and
            // allGranted stays true.
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int index = 0;
                while (index < length) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                    index++;
                }
            }
            // A refused permission clears allGranted, so only a full grant for request code 1
            // runs the save.
            if (allGranted) {
                if (requestCode == 1) {
                    // Rebuilds the name exactly as saveRemoteFile does, from the current input
                    // text. Both places must change together, or a save after a permission prompt
                    // would get a different file name.
                    String company = getIntent().getStringExtra("remote_name");
                    String deviceName = deviceNameInput.getText().toString();
                    String remoteName = getIntent().getStringExtra("remote").replace(".txt", "");
                    int remoteIndex = getIntent().getIntExtra("index", 0);
                    String remoteFile = company + "@" + deviceName + "@" + remoteName + "_" + remoteIndex + ".txt";
                    new SaveRemoteTask(remoteFile).execute();
                    return;
                }
                return;
            }
            boolean denied = false;
            // A permission that should show a rationale triggers a new request for both
            // permissions. One that is still denied with no rationale expected sets denied, which
            // leads to the settings dialog.
            for (String dangerousPermission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, dangerousPermission)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else if (ContextCompat.checkSelfPermission(this, dangerousPermission) != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                }
            }
            if (denied) {
                // The button labels sit on opposite roles. "Cancel" is the positive button and
                // does nothing, while "Ok" is the negative button and opens settings. Because the
                // dialog is not cancelable, the user must pick one of them.
                new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for storage.").setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package" URI with this app's package name opens this app's details
                        // page in system settings, where storage can be granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PairedActivity.this.startActivity(intent);
                    }
                }).setCancelable(false).create().show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen. The time check inside
        // showInterstitialAd decides whether anything is shown.
        showInterstitialAd(this);
        if (deviceNameInput != null) {
            deviceNameInput.setCursorVisible(false);
            hideKeyboard(deviceNameInput, this);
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

    /**
     * Public and taking a single View, the form used for layout onClick handlers. It selects the
     * room whose layout id matches: that layout gets the white_rect background, the other five are
     * cleared, and the input gets the room name as a prefix. Unknown ids do nothing.
     */
    public void select_view(View view) {
        switch (view.getId()) {
            case R.id.ll_default:
                defaultLayout.setBackgroundResource(R.drawable.white_rect);
                livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
                studyLayout.setBackgroundColor(Color.TRANSPARENT);
                diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                officeLayout.setBackgroundColor(Color.TRANSPARENT);
                // The default room restores the intent's device name with no prefix.
                deviceNameInput.setText(getIntent().getStringExtra("devicename"));
                return;
            case R.id.ll_diningroom:
                diningRoomLayout.setBackgroundResource(R.drawable.white_rect);
                defaultLayout.setBackgroundColor(Color.TRANSPARENT);
                bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
                studyLayout.setBackgroundColor(Color.TRANSPARENT);
                livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                officeLayout.setBackgroundColor(Color.TRANSPARENT);
                // The text goes through the input filters, so the room prefix plus the name is cut
                // to 40 characters.
                deviceNameInput.setText("Dining Room " + getIntent().getStringExtra("devicename"));
                return;
            case R.id.ll_Livingroom:
                livingRoomLayout.setBackgroundResource(R.drawable.white_rect);
                defaultLayout.setBackgroundColor(Color.TRANSPARENT);
                bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
                studyLayout.setBackgroundColor(Color.TRANSPARENT);
                diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                officeLayout.setBackgroundColor(Color.TRANSPARENT);
                deviceNameInput.setText("Living Room " + getIntent().getStringExtra("devicename"));
                return;
            case R.id.ll_Ofc:
                officeLayout.setBackgroundResource(R.drawable.white_rect);
                defaultLayout.setBackgroundColor(Color.TRANSPARENT);
                bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
                studyLayout.setBackgroundColor(Color.TRANSPARENT);
                diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                deviceNameInput.setText("Office " + getIntent().getStringExtra("devicename"));
                return;
            case R.id.ll_bedroom:
                bedroomLayout.setBackgroundResource(R.drawable.white_rect);
                defaultLayout.setBackgroundColor(Color.TRANSPARENT);
                livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                studyLayout.setBackgroundColor(Color.TRANSPARENT);
                diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                officeLayout.setBackgroundColor(Color.TRANSPARENT);
                deviceNameInput.setText("Bedroom " + getIntent().getStringExtra("devicename"));
                return;
            case R.id.ll_Study:
                studyLayout.setBackgroundResource(R.drawable.white_rect);
                defaultLayout.setBackgroundColor(Color.TRANSPARENT);
                bedroomLayout.setBackgroundColor(Color.TRANSPARENT);
                livingRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                diningRoomLayout.setBackgroundColor(Color.TRANSPARENT);
                officeLayout.setBackgroundColor(Color.TRANSPARENT);
                deviceNameInput.setText("Study " + getIntent().getStringExtra("devicename"));
                return;
            default:
                return;
        }
    }

    /**
     * Runs the save in three AsyncTask steps. onPreExecute, on the UI thread, shows a progress
     * dialog that cannot be cancelled and computes directoryPath. doInBackground writes the
     * encrypted remoteData on a worker thread. onPostExecute, back on the UI thread, opens the
     * remote screen or reports the failure. As an inner class it reads the outer activity's
     * intent, input and remoteData.
     */
    public class SaveRemoteTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String remoteFile;
        /**
         * Written by doInBackground and read in onPostExecute. AsyncTask orders those two steps,
         * so no other locking is used.
         */
        Boolean saveFailed = false;
        File remoteDir;
        /**
         * Set in onPreExecute to the app's private files directory plus "/Favourites/".
         * doInBackground depends on it being set first.
         */
        String directoryPath;
        ContextWrapper contextWrapper;
        /**
         * Set in doInBackground before the write and sent as the "file" extra, so the remote
         * screen can find the saved file.
         */
        String fileName;

        SaveRemoteTask(String remoteFile) {
            this.remoteFile = remoteFile;
        }

        /**
         * Picks the remote screen from the "type" extra, compared without case, among AC, AV
         * Receiver, Camera, DVD, STB, Projector and TV. Every branch logs an analytics event and
         * forwards the same extras. When the intent has no "type" extra, nothing is started.
         */
        private void openRemoteActivity() {
            Intent intent = null;
            if (getIntent() != null && getIntent().hasExtra("type")) {
                if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                    Analytics.setAppOpenRemote("acremotesplashACT");
                    intent = new Intent(PairedActivity.this, ACREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    // "remote_name" now carries the name the user typed, while the incoming
                    // "remote_name" value is passed on as "Company".
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    // The target learns the data source only from the presence of "data", set to
                    // "fromassets" when this screen loaded bundled data.
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    // In debug mode the earlier selection screens are finished through their
                    // static instance fields, so going back from the remote screen skips them.
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectACActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")) {
                    Analytics.setAppOpenRemote("avremotesplashACT");
                    intent = new Intent(PairedActivity.this, AVREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectAVActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")) {
                    Analytics.setAppOpenRemote("cameraremotesplashACT");
                    intent = new Intent(PairedActivity.this, CAMERAREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectDSLRActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")) {
                    Analytics.setAppOpenRemote("dvdremotesplashACT");
                    intent = new Intent(PairedActivity.this, DVDREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectDVDActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")) {
                    Analytics.setAppOpenRemote("stbremotesplashACT");
                    intent = new Intent(PairedActivity.this, STBREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectNETBOXActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")) {
                    Analytics.setAppOpenRemote("projremotesplashACT");
                    intent = new Intent(PairedActivity.this, PROREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectPROJActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("TV")) {
                    Analytics.setAppOpenRemote("tvremotesplashACT");
                    intent = new Intent(PairedActivity.this, TVREMOTEActivity.class);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", deviceNameInput.getText().toString());
                    intent.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("file", fileName);
                    intent.putExtra("filespace", "notshortcut");
                    intent.putExtra("filespace", "notshortcut");
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    if (RemoteDataHelper.debugMode) {
                        NewRemoteMatchActivity.instance.finish();
                        RemoteLetsStartActivity.instance.finish();
                        SelectTVActivity.instance.finish();
                        SelecetMainActivity.instance.finish();
                    }
                }
                startActivity(intent);
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // mkdir creates only the last directory level. The app's files directory already
                // exists, and writeEncryptedFile runs mkdirs as well.
                remoteDir = new File(directoryPath);
                if (!remoteDir.exists()) {
                    remoteDir.mkdir();
                }
                File rem = new File(remoteDir, remoteFile);
                // Taken before the write, so fileName is set even when the write fails.
                fileName = rem.getName();
                // A null remoteData, an encryption error or the IllegalStateException from
                // writeEncryptedFile all land in the catch below and mark the save as failed.
                writeEncryptedFile(remoteData.toString(), remoteDir, rem);
                saveFailed = false;
            } catch (Exception e) {
                e.printStackTrace();
                saveFailed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before either outcome, because the dialog cannot be cancelled by the user.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Recreates the directory if it is missing, so listFiles below returns an array rather
            // than null.
            if (!remoteDir.exists()) {
                remoteDir.mkdir();
            }
            File[] files = remoteDir.listFiles();
            for (File file : files) {
                String tag = logTag;
                new StringBuilder().append("onPostExecute: ").append(file.getName());
            }
            // On success this activity is not finished here and stays in the back stack under the
            // remote screen. On failure it shows the toast and closes.
            if (!saveFailed.booleanValue()) {
                openRemoteActivity();
                return;
            }
            Toast.makeText(PairedActivity.this, "Sorry! Your remote does not save. Check device storage!", Toast.LENGTH_SHORT).show();
            PairedActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PairedActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(PairedActivity.this.getApplicationContext());
            directoryPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/";
        }
    }

    /**
     * Writes the encrypted content to target, replacing any existing file. Creates directory first
     * if it is absent. Throws IllegalStateException when the file cannot be written.
     */
    public void writeEncryptedFile(String content, File directory, File target) {
        // mkdirs also creates missing parent directories, unlike the single-level mkdir used by
        // the task.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try {
            // Deleting and then recreating the file means it holds only the new ciphertext, with
            // no leftover bytes from a longer earlier save.
            if (target.exists()) {
                target.delete();
            }
            target.createNewFile();
            // The key is derived again on every call from SplashActivity.secretKey. getBytes()
            // uses the platform default charset, which is UTF-8 on Android.
            byte[] encrypted = encryptAes(deriveAesKey(SplashActivity.secretKey), content.getBytes());
            // try-with-resources closes the stream, and so the file, even when write throws.
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target))) {
                bufferedOutputStream.write(encrypted);
                bufferedOutputStream.flush();
            }
        } catch (IOException e) {
            // A file that could not be written is a failed save for the caller.
            throw new IllegalStateException(e);
        } catch (Exception e) {
            // Any non-IO failure, such as an encryption exception, is also rethrown as
            // IllegalStateException, so the caller sees a single failure type.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    // Derives a deterministic 128-bit AES key from the given seed string.
    public byte[] deriveAesKey(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The seed is encoded as UTF-8 so its bytes do not depend on the platform charset.
        byte[] bytes = str.getBytes("UTF-8");
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // The key bytes come from this seeded generator, so files written here can only be read
        // back by code that derives the key with the same seed string and the same
        // Sha1PrngProvider.
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", new Sha1PrngProvider());
        secureRandom.setSeed(bytes);
        // A 128-bit size yields a 16-byte encoded key, which is the length encryptAes receives.
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }
}
