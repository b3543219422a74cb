/*
 * Main menu screen of a TV remote app. On creation it fetches a house ad list over HTTP into the
 * shared AdConfig.adModels, starts a once-a-second connectivity poll, loads native ads for an
 * inline slot and for the exit dialog, and wires three menu cards. Once the ad list is present,
 * two Timers rotate house ads through two slots using the rotation task classes, and a broadcast
 * receiver reloads every ad when a connection returns. Card taps and the back key store a name in
 * selectedAction, and handleMenuAction dispatches on it. onDestroy cancels the timers and
 * unregisters the receiver.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ListPrefStore;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.PrivacyPolicyOpener;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.RemoteItem;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.UpdateHelper;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Name of the last chosen action. handleMenuAction compares it with "img_start", "img_remote",
     * "img_ticket" and "backpress", and this initial value matches none of them.
     */
    private String selectedAction = "alex";
    CardView startCard, remoteCard, ticketCard;
    RelativeLayout exitAdLayout;
    AlertDialog exitDialog;
    /**
     * Keeps a second first-time ad dialog from opening while one is visible. The dialog's cancel
     * and install buttons clear it.
     */
    private boolean firstAdDialogShown = false;
    private NetworkChangeReceiver networkReceiver;
    private Dialog internetDialog;
    /**
     * While true, the one-second poll skips rebuilding the internet dialog. An offline check sets
     * it, and it is cleared on reconnect or when the dialog's button finds a connection.
     */
    boolean internetDialogShown = false;
    /**
     * Same object as this. It is set in onCreate and used as the Intent context in
     * openRemoteScreen.
     */
    MainActivity activityInstance;
    /** The internet poll and the two ad slot rotations; all are cancelled when the menu is destroyed. */
    private Timer internetTimer, timer1, timer2;
    /** One queue for every ad list request of this menu. */
    private RequestQueue requestQueue;


    /**
     * Inflates the house "big app" ad layout into addView, filled from one random entry of
     * AdConfig.adModels. It is the fallback when a native ad fails to load. It returns early on a
     * null or empty list, so nextInt never gets a zero bound. Each call appends one more layout,
     * so callers clear the container first.
     */
    public static void addBigAppAd(final Activity addContext, RelativeLayout addView) {
        if (AdConfig.adModels == null || AdConfig.adModels.size() == 0) {
            return;
        }
        LayoutInflater li = LayoutInflater.from(addContext);
        RelativeLayout featuredapps = (RelativeLayout) li.inflate(R.layout.app_big_ad, addView, false);
        addView.addView(featuredapps);
        final SelectableRoundedImageView bannerImage = (SelectableRoundedImageView) featuredapps.findViewById(R.id.image_banner);
        ImageView iconImg = (ImageView) featuredapps.findViewById(R.id.ad_app_icon);
        TextView titleView = (TextView) featuredapps.findViewById(R.id.ad_title);
        TextView descView = (TextView) featuredapps.findViewById(R.id.ad_des);
        final Button installBtn = (Button) featuredapps.findViewById(R.id.install_now);
        // The index is fixed here and reused by the click listener. showFirstTimeAdDialog shuffles
        // AdConfig.adModels in place, which changes the entry this index reads.
        final int randomIndex = (new Random()).nextInt(AdConfig.adModels.size());
        Glide.with(addContext).load(AdConfig.adModels.get(randomIndex).getNativeBanner()).into(bannerImage);
        Glide.with(addContext).load(AdConfig.adModels.get(randomIndex).getNativeIcon()).into(iconImg);
        // Concatenating with "" turns a null title into the text "null" instead of passing null.
        titleView.setText("" + AdConfig.adModels.get(randomIndex).getNativeTitle());
        descView.setText("" + AdConfig.adModels.get(randomIndex).getNativeDesc());
        installBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("" + AdConfig.adModels.get(randomIndex).getAppLink());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the launched activity off the back stack. MULTIPLE_TASK with
                // NEW_DOCUMENT opens it as a separate document task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    addContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Falls back to a plain VIEW intent without the extra flags. If no activity
                    // handles the link either, the user is told.
                    try {
                        addContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + AdConfig.adModels.get(randomIndex).getAppLink())));
                    } catch (ActivityNotFoundException again) {
                        Toast.makeText(addContext, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * super is not called, so back never finishes the activity directly. It shows the exit dialog
     * through the "backpress" branch, and only that dialog's confirm button calls finishAffinity.
     */
    @Override
    public void onBackPressed() {
        selectedAction = "backpress";
        handleMenuAction();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_menu);
        // Stores the current epoch second, so showInterstitialAd, which onResume calls right
        // after, waits AdConfig.adShowCount seconds before the first interstitial.
        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
        activityInstance = MainActivity.this;
        // If the list is already loaded, this immediately sets up the slides and the first-time
        // dialog, so the content view must be set first.
        loadAppAds(this);
        startInternetPolling();
        UpdateHelper.checkUpdate(this, R.drawable.logo_128, getPackageName());

        loadAdaptiveNativeAd(this);
        // This must run before any back press, because handleMenuAction shows exitDialog. It also
        // starts loading the exit native ad into exitAdLayout.
        showExitDialog();
        try {
            ListPrefStore store = new ListPrefStore(this);
            // Replaces the stored remote list under RemoteDataHelper.remoteSaveKey with an empty
            // list each time the menu is created. Failures are only logged.
            store.saveItems(RemoteDataHelper.remoteSaveKey, new ArrayList<RemoteItem>());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        internetTimer.cancel();
        // internetTimer always exists after onCreate. timer1 and timer2 exist only after
        // setupAdSlides has run, which needs a loaded ad list. They are created together, so
        // checking timer1 covers both.
        if (timer1 != null) {
            timer1.cancel();
            timer2.cancel();
        }
        // The receiver is registered only on the first offline check, so it may not exist.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles the storage request made by openRemoteScreen. Approval needs every grant result to
     * be granted, and an empty grantResults array counts as approved. Even when approved nothing
     * is launched here, so the user taps the remote card again. On refusal, each permission that
     * still allows a rationale triggers a new request for both storage permissions. A permission
     * with no rationale that is still not granted leads to a dialog offering the settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length != 0) {
            boolean approved = true;
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        approved = false;
                        break;
                    }
                }
            }
            if (!approved) {
                boolean denied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // This reuses request code 1, so its result comes back through this
                        // method. The loop can issue one request per permission that still shows a
                        // rationale.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else if (ContextCompat.checkSelfPermission(this, permission)
                            != PackageManager.PERMISSION_GRANTED)
                        denied = true;
                }
                if (denied) {
                    // The positive button is labelled Cancel and does nothing. The negative
                    // button, labelled Ok, opens this app's details page in system settings. The
                    // dialog cannot be dismissed any other way.
                    new AlertDialog.Builder(this)
                            .setTitle("Permissions Required")
                            .setMessage("Please allow permission for storage.")
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Every return to this screen may show an interstitial, subject to the time gate in
     * showInterstitialAd.
     */
    @Override
    public void onResume() {
        super.onResume();
        showInterstitialAd();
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
     * Popup from the feedback icon with privacy policy, share and rate entries. Returning true
     * marks every click as handled, including ids with no case.
     */
    private void showOverflowMenu(View pView) {
        PopupMenu mPopupMenu = new PopupMenu(this, pView);
        MenuInflater menuInflater = mPopupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.upup_menu_a, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.privacy:
                        PrivacyPolicyOpener.openPrivacyPolicy(MainActivity.this);
                        break;

                    case R.id.Share:
                        shareApp();
                        break;
                    case R.id.Rate_Us:
                        // Rate Us needs a connection and opens the store page by https URL. Any
                        // failure to start it is swallowed.
                        if (AdConfig.isNetworkAvailable(MainActivity.this)) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(viewIntent);
                            } catch (Exception e) {
                            }
                        } else
                            Toast.makeText(MainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Binds a loaded UnifiedNativeAd into a google_ad_native layout. An ad with video uses the
     * media view, and any other ad puts its first image in the image view, hiding the unused view
     * either way. Every asset view is registered with adView before setNativeAd, which comes last.
     */
    private void populateNativeAdView(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {


        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();

            // If the ad has no images, get(0) throws. The exception is swallowed and the image
            // view stays empty.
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

        // A missing icon collapses its view with GONE. A missing price or store only hides its
        // view with INVISIBLE, so the view keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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

        adView.setNativeAd(nativeAd);

    }

    /**
     * Returns true unless write and read storage are both denied. In that case it asks for both
     * with accessId as the request code, returns false, and the answer arrives in
     * onRequestPermissionsResult. If only one of the two is granted, it returns true without
     * asking.
     */
    private boolean requestStoragePermissions(int accessId) {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, accessId);
            return false;
        }
        return true;
    }

    /**
     * Requests one native ad for rel_adaptive_view. On success it clears the container and adds
     * the populated view. On failure it shows the house big-app ad, which adds nothing when no
     * house ads are loaded. The receiver calls this again on every reconnect, and clearing first
     * keeps repeated loads from stacking views.
     */
    private void loadAdaptiveNativeAd(final Activity activity) {

        final RelativeLayout adaptiveView = findViewById(R.id.rel_adaptive_view);


        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.google_ad_native, null);
                populateNativeAdView(unifiedNativeAd, adView);
                adaptiveView.removeAllViews();
                adaptiveView.addView(adView);


            }

        });


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adaptiveView.removeAllViews();
                addBigAppAd(activity, adaptiveView);

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadAdaptiveNativeAd, but the target is exitAdLayout inside the exit dialog.
     * showExitDialog sets that field before calling this, so the callbacks always have a
     * container.
     */
    private void loadExitNativeAd(final Activity activity) {


        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.google_ad_native, null);
                populateNativeAdView(unifiedNativeAd, adView);
                exitAdLayout.removeAllViews();
                exitAdLayout.addView(adView);


            }

        });


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                exitAdLayout.removeAllViews();
                addBigAppAd(activity, exitAdLayout);

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Dispatches on selectedAction. Start opens SelecetMainActivity and sets
     * RemoteDataHelper.debugMode to false. Remote goes through the permission check. Ticket opens
     * AddTicketActivity only when the device reports FEATURE_CONSUMER_IR, and otherwise shows an
     * explanatory dialog. Backpress shows the exit dialog and ignores any failure to show it.
     */
    private void handleMenuAction() {
        if (selectedAction.equals("img_start")) {
            startActivity(new Intent(MainActivity.this, SelecetMainActivity.class).putExtra("show_in_app", true));
            RemoteDataHelper.debugMode = false;
        } else if (selectedAction.equals("img_remote")) {
            openRemoteScreen();
        } else if (selectedAction.equals("img_ticket")) {

            boolean isInfrared = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
            if (isInfrared) {
                startActivity(new Intent(MainActivity.this, AddTicketActivity.class).putExtra("show_in_app", true));
            } else {
                // Clicks already arrive on the UI thread, so runOnUiThread runs this dialog code
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                        alertDialog.setTitle("Device Not Supported");
                        alertDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
            }
        } else if (selectedAction.equals("backpress")) {
            try {
                exitDialog.show();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Starts SelectRemoteActivity and sets RemoteDataHelper.debugMode to true only when storage
     * permission is already held. Otherwise the request goes out with code 1 and nothing starts.
     */
    private void openRemoteScreen() {

        if (requestStoragePermissions(1)) {
            startActivity(new Intent(activityInstance, SelectRemoteActivity.class));
            RemoteDataHelper.debugMode = true;
        }

    }

    /**
     * Time gate in epoch seconds. AdConfig.counter holds the last reset, and an interstitial is
     * tried only once at least AdConfig.adShowCount seconds have passed. Example: counter 1000,
     * adShowCount 60, now 1059 gives 59 and nothing happens, while 1060 proceeds. A loaded ad gets
     * a loading dialog, then the ad 1.5 s later. An unloaded ad only starts a load and leaves
     * counter unchanged, so the next resume tries again.
     */
    private void showInterstitialAd() {
        int currentcounter = (int) (System.currentTimeMillis() / 1000);
        int distacetime = currentcounter - AdConfig.counter;
        if (distacetime >= AdConfig.adShowCount) {

            final Dialog dialog = new Dialog(MainActivity.this, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                // The listener is attached in the same UI-thread pass, before the posted show runs
                // 1.5 s later, so onAdClosed is in place for this showing.
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad dismisses the loading dialog, restarts the clock from now
                        // and preloads the next interstitial.
                        dialog.dismiss();
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                });

            } else {
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }

    /**
     * The header icons open the store screen, the first-time ad dialog and the overflow menu. The
     * three cards only set selectedAction and call handleMenuAction, so card and back presses
     * share one dispatcher.
     */
    private void setupClickListeners() {
        findViewById(R.id.iv_main_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PlayStoreActivity.class));

            }
        });

        findViewById(R.id.linear_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFirstTimeAdDialog();


            }
        });

        findViewById(R.id.iv_main_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu(v);
            }
        });

        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = "img_start";
                handleMenuAction();
            }
        });

        remoteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = "img_remote";
                handleMenuAction();
            }
        });

        ticketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedAction = "img_ticket";
                handleMenuAction();
            }
        });
    }

    /**
     * Bind the views
     */
    private void bindViews() {
        // The cards must be found first, because setupClickListeners uses all three fields.
        startCard = (CardView) findViewById(R.id.img_start);
        remoteCard = (CardView) findViewById(R.id.img_remote);
        ticketCard = (CardView) findViewById(R.id.img_ticket);
        setupClickListeners();
    }

    /**
     * Splits AdConfig.adModels into two slots. The first seven entries rotate in the first slot
     * every 3 s, and the rest rotate in the second slot every 5 s. Example: 10 ads give 7 and 3.
     * With 5 ads the second list is empty, and its updater returns without changing the views.
     */
    private void setupAdSlides() {

        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_zoom_in);
        // Two separate Animation objects, one per slot. Each slot's image and title share one
        // instance, so the two slots animate independently.
        Animation animation2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_zoom_in);
        final SelectableRoundedImageView first_ad_imageview = (SelectableRoundedImageView) findViewById(R.id.img_first_ad);
        final TextView first_ad_textView = (TextView) findViewById(R.id.txt_first_ad);
        final LinearLayout first_ad_relative = (LinearLayout) findViewById(R.id.relative_first_ads);
        final SelectableRoundedImageView second_ad_imageview = (SelectableRoundedImageView) findViewById(R.id.img_second_ad);
        final TextView second_ad_textView = (TextView) findViewById(R.id.txt_second_ad);
        final LinearLayout second_ad_relative = (LinearLayout) findViewById(R.id.relative_second_ads);

        final ArrayList<AdItem> firstAds = new ArrayList<>();
        final ArrayList<AdItem> secondAds = new ArrayList<>();
        for (int i = 0; i < AdConfig.adModels.size(); i++) {
            if (i < 7) {
                firstAds.add(AdConfig.adModels.get(i));

            } else {
                secondAds.add(AdConfig.adModels.get(i));

            }
        }
        first_ad_imageview.setAnimation(animation);
        second_ad_imageview.setAnimation(animation2);
        first_ad_textView.setAnimation(animation);
        second_ad_textView.setAnimation(animation2);
        // A second call, on each reconnect, replaces the rotations instead of adding to them.
        if (timer1 != null) {
            timer1.cancel();
            timer2.cancel();
        }
        timer1 = new Timer();
        timer2 = new Timer();
        // A delay of 0 makes both slots render at once instead of after their first period.
        timer1.scheduleAtFixedRate(new FirstAdsRotationTask(this, firstAds, secondAds, first_ad_textView, first_ad_imageview, animation), 0, 3000);
        timer2.scheduleAtFixedRate(new SecondAdsRotationTask(this, secondAds, second_ad_textView, second_ad_imageview, animation), 0, 5000);
        // Opens whatever entry sits at index 0 of the slot's list when clicked. Both lists are
        // reshuffled on timer ticks. Start failures, including the exception get(0) throws on an
        // empty list, are swallowed.
        first_ad_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdConfig.isNetworkAvailable(MainActivity.this)) {
                    try {
                        Uri uri = Uri.parse(firstAds.get(0).getAppLink());
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(viewIntent);
                    } catch (Exception e) {
                    }
                } else
                    Toast.makeText(MainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        });
        second_ad_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AdConfig.isNetworkAvailable(MainActivity.this)) {

                    try {
                        Uri uri = Uri.parse(secondAds.get(0).getAppLink());
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(viewIntent);
                    } catch (Exception e) {
                    }
                } else
                    Toast.makeText(MainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Driven by the "value_check" flag in the "ads_showing" preferences. The first call on a fresh
     * install only sets the flag and shows nothing. Each later call builds a dialog featuring a
     * random house ad: it shuffles AdConfig.adModels in place, so index 0 is the pick. With no ads
     * loaded it shows a connection toast instead.
     */
    public void showFirstTimeAdDialog() {
        final SharedPreferences adShow = this.getSharedPreferences("ads_showing", Context.MODE_PRIVATE);
        final SharedPreferences.Editor adShowEdit = adShow.edit();

        boolean check = adShow.getBoolean("value_check", false);
        if (check) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View layout = getLayoutInflater().inflate(R.layout.dialog_first_time_ads, null);
            builder.setView(layout);

            ImageView img_logo = (ImageView) layout.findViewById(R.id.img_logo);
            ImageView img_cancel = (ImageView) layout.findViewById(R.id.img_cancel);
            final TextView txt_title = (TextView) layout.findViewById(R.id.txt_title);
            final TextView txt_star = (TextView) layout.findViewById(R.id.txt_star);
            final Button txt_install = (Button) layout.findViewById(R.id.txt_install);
            final TextView txt_description = (TextView) layout.findViewById(R.id.txt_description);

            final AlertDialog dialog = builder.create();


            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstAdDialogShown = false;
                    dialog.dismiss();
                }
            });

            Collections.shuffle(AdConfig.adModels);

            if (AdConfig.adModels != null && AdConfig.adModels.size() > 0) {
                Picasso.get().load(AdConfig.adModels.get(0).getNativeIcon()).into(img_logo);
                txt_title.setText(AdConfig.adModels.get(0).getNativeTitle());
                txt_description.setText(AdConfig.adModels.get(0).getNativeDesc());
                // The rating text is the same 4.5 for every ad.
                txt_star.setText("4.5");
                // A dialog is built on every call but shown only when none is already open.
                if (!firstAdDialogShown) {
                    firstAdDialogShown = true;
                    dialog.show();
                }
                txt_install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AdConfig.isNetworkAvailable(MainActivity.this)) {
                            firstAdDialogShown = false;
                            dialog.dismiss();
                            try {
                                // Reads index 0 at click time, which is the entry shown unless the
                                // shared list was reshuffled since.
                                Uri uri = Uri.parse(AdConfig.adModels.get(0).getAppLink());
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(viewIntent);
                            } catch (Exception e) {
                            }
                        } else
                            Toast.makeText(MainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                Toast.makeText(this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            adShowEdit.putBoolean("value_check", true);
            // commit writes the flag synchronously, and apply then queues the same value.
            adShowEdit.commit();
            adShowEdit.apply();
        }
    }

    /**
     * The poll calls this each second while internetDialogShown is false. It always builds a new
     * dialog, but it shows it and sets the flag only when offline. While online, the call just
     * swaps the internetDialog field for a dialog that is never shown. Once the flag is set the
     * poll stops, so the field keeps pointing at the dialog on screen, and the receiver dismisses
     * that dialog on reconnect.
     */
    public void showInternetDialog(final Activity activity) {
        internetDialog = new Dialog(activity, R.style.UserDialog);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setCancelable(false);
        internetDialog.setContentView(R.layout.dialog_internet);

        if (!AdConfig.isNetworkAvailable(activity)) {
            internetDialogShown = true;
            // The first offline call registers the receiver. internetDialogShown stops the poll
            // from calling again until it is cleared.
            registerNetworkReceiver(activity);
        }
        ImageView button = (ImageView) internetDialog.findViewById(R.id.img_views);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-cancellable dialog closes only when this button finds a connection.
                if (!AdConfig.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    internetDialogShown = false;
                    internetDialog.dismiss();
                }
            }
        });
        if (!AdConfig.isNetworkAvailable(activity)) {
            internetDialog.show();
        }
        internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Fills the shared AdConfig.adModels from AdConfig.nativeDataUrl only when the list is null or
     * empty. Otherwise it reuses the list and goes straight to setupAdSlides and
     * showFirstTimeAdDialog. The response must be a JSON object whose "data" array holds entries
     * with the six string fields read below. Network errors are ignored, so the list stays empty
     * and a later call, such as the receiver's on reconnect, fetches again.
     */
    public void loadAppAds(final Context context) {

        if (AdConfig.adModels == null) {
            AdConfig.adModels = new ArrayList<AdItem>();
        }
        if (AdConfig.adModels.size() < 1) {
            AdConfig.adModels = new ArrayList<AdItem>();
            // The queue is created once and reused for every later fetch from this activity.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // POST is what makes getParams send the form fields.
            StringRequest adsRequest = new StringRequest(Request.Method.POST, AdConfig.nativeDataUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            AdItem model = new AdItem();
                            // getString throws JSONException for a missing key, which abandons the
                            // whole response, not just this entry.
                            model.setPackageName(jObject.getString("package_name"));
                            model.setAppLink(jObject.getString("app_link"));
                            model.setNativeBanner(jObject.getString("native_banner"));
                            model.setNativeIcon(jObject.getString("native_icon"));
                            model.setNativeTitle(jObject.getString("native_title"));
                            model.setNativeDesc(jObject.getString("native_desc"));
                            // Entries for the running app's own package are dropped, so it is not
                            // shown among the house ads.
                            if (!context.getPackageName().equals(model.getPackageName())) {
                                AdConfig.adModels.add(model);
                            }
                        }
                        // The slides and the first-time dialog are set up only after a full parse.
                        // A parse error skips both.
                        setupAdSlides();
                        showFirstTimeAdDialog();
                    } catch (JSONException e) {
                        // A part-read list is not kept, so the next call fetches it again.
                        AdConfig.adModels = new ArrayList<AdItem>();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("appkey", "YOUR_APP_KEY");
                    map.put("device", "0");
                    return map;
                }
            };
            requestQueue.add(adsRequest);
        } else {

            setupAdSlides();
            showFirstTimeAdDialog();
        }


    }


    /**
     * Built once in onCreate and kept in exitDialog for back presses. Confirming empties
     * AdConfig.adModels, so a later launch in the same process fetches the list again, then
     * finishAffinity closes this task's activities. The other button only dismisses. It also
     * starts the exit native ad load, whose callbacks fill the exitAdLayout set here.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View layout = getLayoutInflater().inflate(R.layout.dialog_conform, null);
        builder.setView(layout);

        TextView tv_save = (TextView) layout.findViewById(R.id.tv_save);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        exitAdLayout = (RelativeLayout) layout.findViewById(R.id.relative_exit_ad);

        exitDialog = builder.create();

        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                AdConfig.adModels = new ArrayList<>();
                finishAffinity();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        loadExitNativeAd(MainActivity.this);


    }

    /**
     * Listens for Wi-Fi state and connectivity changes. Registration failures are ignored. The
     * one receiver serves every offline episode and is unregistered when the menu is destroyed.
     */
    public void registerNetworkReceiver(Context activity) {
        if (networkReceiver != null) {
            return;
        }
        try {
            networkReceiver = new NetworkChangeReceiver();
            final IntentFilter mNetworkStateFilter = new IntentFilter();
            mNetworkStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mNetworkStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the passed context, while onDestroy unregisters through this activity.
            // The only caller passes this activity.
            activity.registerReceiver(networkReceiver, mNetworkStateFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Handles each Wi-Fi state or connectivity broadcast. If either network type is available and
     * AdConfig reports a connection, it clears the internet flag, reloads house ads, both native
     * ads and the update check, and dismisses the current internet dialog.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (firstReceive) {
                firstReceive = false;
            }
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without Wi-Fi or mobile data report no info for that type
            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {

                if (AdConfig.isNetworkAvailable(context)) {
                    internetDialogShown = false;
                    // This runs on every qualifying broadcast while online, not only after an
                    // outage.
                    loadAppAds(MainActivity.this);
                    loadAdaptiveNativeAd(MainActivity.this);
                    loadExitNativeAd(MainActivity.this);
                    UpdateHelper.checkUpdate(MainActivity.this, R.drawable.logo_128, getPackageName());
                    // The flag was cleared just above, but the poll has not run again in this
                    // UI-thread pass, so this is still the dialog on screen.
                    internetDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shares a store link as text, plus the banner image inserted into the media store to get a
     * content Uri. insertImage can return null, and Uri.parse(null) throws NullPointerException.
     * That is caught, and the share then goes out with a null stream. Any other failure is
     * swallowed.
     */
    public void shareApp() {
        String message = "Hey, Check it out Remote Control of all tv." + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        try {
            Uri uri = null;
            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.banner_share), null, null));
            } catch (NullPointerException e) {
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(share, "Share Application"));
        } catch (Exception e) {
        }
    }

    /**
     * Checks once a second on the UI thread and rebuilds the internet dialog whenever no dialog is
     * flagged as showing, until the menu is destroyed.
     */
    public void startInternetPolling() {
        // onCreate calls this once, and onDestroy cancels the Timer it stores.
        internetTimer = new Timer();
        internetTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {

                // The Timer runs on its own thread, so the check moves to the UI thread before it
                // reads the flag or builds dialogs.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!internetDialogShown)
                            showInternetDialog(MainActivity.this);

                    }
                });

            }
        }, 0, 1000);
    }

}
