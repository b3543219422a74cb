/*
 * Hub screen that lets the user pick a device category and opens the matching selection screen
 * while filling the page with ads. onCreate loads a native app-install banner into a container,
 * then wires the category buttons and starts two timers that rotate in-house ads through two
 * slots. A click on either slot opens the ad currently at the head of that slot's list. Each
 * onResume may show a full-screen interstitial once enough seconds have passed since the last one
 * closed, tracked in the shared AdConfig counter. Storage permission results are handled by asking
 * again or, for permanently denied permissions, by pointing the user to the app's settings page.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SelecetMainActivity extends AppCompatActivity {

    /**
     * Static handle to the most recently created instance of this screen, assigned in onCreate.
     */
    public static SelecetMainActivity instance = null;



    /**
     * Key of the last tapped category; each click handler writes it just before
     * openSelectedActivity reads it to choose the target screen.
     */
    private String cat_type = "";
    /**
     * Created in setupAdSlides together with their ad rotations and cancelled in onDestroy, so the
     * tasks stop posting to a destroyed screen.
     */
    private Timer firstAdTimer, secondAdTimer;


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super
                .onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        // An empty permissions array is what the platform delivers when the request was
        // interrupted, so there is nothing to evaluate.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // Any single non-granted result makes the whole request count as refused; an empty results
        // array leaves the flag true.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        boolean somePermissionsForeverDenied = false;
        if (!allPermissionsGranted) {
            // A granted permission gets no rationale and passes checkSelfPermission, so only
            // denied permissions can reach either branch's effect. A denial without a rationale is
            // treated as permanent.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // This re-requests both storage permissions together under request code 1,
                    // whichever permission triggered it.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                // The dialog is not cancelable, so the user must pick a button. The positive
                // button labelled Cancel only closes it, while the negative button labelled Ok
                // opens the app's system details page, where the permission can be granted by
                // hand.
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for storage.")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", SelecetMainActivity.this.getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }




    /**
     * Binds a loaded app-install ad to the views of the inflated banner layout. Each asset view is
     * registered with the ad view first and then filled from the ad. setNativeAd is called last,
     * so the registered views are tied to this ad. The large image is set only when the ad
     * supplies at least one image, and then from the first one.
     */
    public static void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Starts the ad slides first, then attaches one click handler per category image; each handler
     * records its key and opens the matching screen.
     */
    private void setupCategoryClickListeners() {


        setupAdSlides();

        findViewById(R.id.img_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_ac";

                openSelectedActivity();
            }
        });

        findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_camera";

                openSelectedActivity();
            }
        });

        findViewById(R.id.img_projector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_projector";
                openSelectedActivity();
            }
        });

        findViewById(R.id.img_av_reciver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_reciver";
                openSelectedActivity();
            }
        });

        findViewById(R.id.img_dvd_palyer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_dplayer";
                openSelectedActivity();
            }
        });

        findViewById(R.id.img_tv_remote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_tv";
                openSelectedActivity();
            }
        });

        findViewById(R.id.img_set_up_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_type = "linear_settopbox";
                openSelectedActivity();
            }
        });



    }

    /**
     * Maps cat_type to its selection screen; for example, linear_dplayer opens SelectDVDActivity.
     * A key with no branch leaves intent null, and nothing is launched.
     */
    private void openSelectedActivity() {

        Intent intent = null;
        if (cat_type.equals("linear_reciver")) {

            intent = new Intent(SelecetMainActivity.this, SelectAVActivity.class);


        } else if (cat_type.equals("linear_dplayer")) {

            intent = new Intent(SelecetMainActivity.this, SelectDVDActivity.class);

        } else if (cat_type.equals("linear_projector")) {

            intent = new Intent(SelecetMainActivity.this, SelectPROJActivity.class);


        } else if (cat_type.equals("linear_camera")) {

            intent = new Intent(SelecetMainActivity.this, SelectDSLRActivity.class);


        } else if (cat_type.equals("linear_tv") ) {

            // Only the TV branch sets this shared static key before launching its screen.
            RemoteDataHelper.sharedKey = "TV";

            intent = new Intent(SelecetMainActivity.this, SelectTVActivity.class);

        } else if (cat_type.equals("linear_ac") ) {


            intent = new Intent(SelecetMainActivity.this, SelectACActivity.class);

        }else if (cat_type.equals("linear_settopbox")) {


            intent = new Intent(SelecetMainActivity.this, SelectNETBOXActivity.class);

        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The check runs on every return to this screen, including coming back from a category
        // screen or from an ad.
        showInterstitialIfDue(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are created during onCreate through setupAdSlides, so they are non-null
        // here. Cancelling them stops further ticks from posting ad updates to this destroyed
        // screen.
        firstAdTimer.cancel();
        secondAdTimer.cancel();
    }


    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onStart() {
        super.onStart();
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_main);
        instance = this;

        // The banner loads asynchronously, and the category wiring below does not wait for it.
        loadNativeAdBanner(this);

        setupCategoryClickListeners();
    }
    /**
     * Shows the interstitial only when at least AdConfig.adShowCount seconds have passed since
     * AdConfig.counter, both measured in epoch seconds. For example, with counter 1000 and
     * adShowCount 60, a resume at 1070 gives 70 >= 60 and qualifies, while a resume at 1050 gives
     * 50 and does nothing.
     */
    private void showInterstitialIfDue(final Activity activity) {
        int currentTime = (int) (System.currentTimeMillis() / 1000);

        if (currentTime - AdConfig.counter >= AdConfig.adShowCount) {


            // A loading dialog covers the screen for 1.5 seconds before the interstitial appears,
            // and it stays open until the ad is closed.
            final Dialog d = new Dialog(activity, R.style.saveDialog);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(true);
            d.setContentView(R.layout.ad_load_dialog);


            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                d.show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        AdConfig.interstitialAd.show();
                    }
                }, 1500);


                // The listener is set right after the show is scheduled and before the 1500 ms
                // delay ends, so it is in place when the ad opens.
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {

                        d.dismiss();
                        // Resetting the counter at close time starts the waiting period from when
                        // the user finished with the ad, and a fresh ad is loaded for the next
                        // time.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });
            } else {
                // With no ad ready, a load starts and no dialog appears; the counter stays
                // unchanged, so the next resume checks again.
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }


    /**
     * Builds the two rotating ad slots from AdConfig.adModels and schedules their timers. The
     * lists built here are the same objects the click handlers read at index 0.
     */
    private void setupAdSlides() {
        final Animation animZoomIn = AnimationUtils.loadAnimation(SelecetMainActivity.this,
                R.anim.scale_zoom_in);
        final Animation animZoomOut = AnimationUtils.loadAnimation(SelecetMainActivity.this,
                R.anim.scale_zoom_in);



        final SelectableRoundedImageView firstImg = findViewById(R.id.img_first_ad);
    final TextView first_txt = findViewById(R.id.txt_first_ad);
    final LinearLayout relative_first_ads = findViewById(R.id.relative_first_ads);

    final SelectableRoundedImageView secondImg = findViewById(R.id.img_second_ad);
    final TextView second_txt = findViewById(R.id.txt_second_ad);
    final LinearLayout relative_second_ads = findViewById(R.id.relative_second_ads);




    ArrayList<AdItem> firstAds = new ArrayList<>();
    ArrayList<AdItem> secondAds = new ArrayList<>();

        // The first seven ads rotate in the first slot, the rest in the second
        for (int i = 0; i < AdConfig.adModels.size(); i++) {
            // With 10 models, indices 0 to 6 go to the first slot and 7 to 9 go to the second;
            // with 7 or fewer models the second list stays empty.
            if (i < 7)
                firstAds.add(AdConfig.adModels.get(i));
            else
                secondAds.add(AdConfig.adModels.get(i));
        }



        // These are the same Animation objects that the tasks restart on each tick.
        firstImg.setAnimation(animZoomIn);
        secondImg.setAnimation(animZoomOut);
        first_txt.setAnimation(animZoomIn);
        second_txt.setAnimation(animZoomOut);


        // Both rotations are cancelled when the screen is destroyed.
        (firstAdTimer = new Timer()).scheduleAtFixedRate(new FirstAdTask(SelecetMainActivity.this, firstAds,  secondAds, first_txt, firstImg, animZoomIn ), 0, 3000);
        (secondAdTimer = new Timer()).scheduleAtFixedRate(new SecondAdTask(SelecetMainActivity.this, secondAds, second_txt, secondImg, animZoomOut), 0, 5000);


        // Opens the ad at index 0, which the last tick shuffled into view. An empty list, or a
        // link no app can open, throws inside the try and the click does nothing.
        relative_first_ads.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a network connection, only a toast is shown.
            if (AdConfig.isNetworkAvailable(SelecetMainActivity.this)) {
                try {
                    Uri uri = Uri.parse(firstAds.get(0).getAppLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(SelecetMainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    });





        // Mirrors the first slot's handler, but for secondAds.
        relative_second_ads.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AdConfig.isNetworkAvailable(SelecetMainActivity.this)) {
                try {
                    Uri uri = Uri.parse(secondAds.get(0).getAppLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(SelecetMainActivity.this, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    });



    }

    /**
     * Requests one native app-install ad with AdConfig.rewardAdUnitId. On success the inflated
     * banner replaces whatever the container held. On failure the listener does nothing, so the
     * container keeps its layout content.
     */
    public void loadNativeAdBanner(final Activity activity) {
        final RelativeLayout adContainer = findViewById(R.id.rel_adaptive_view);

        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.rewardAdUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                // The view is inflated without a parent; adding it to adContainer below attaches
                // it.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);

                populateAppInstallAd(nativeAppInstallAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, and the callbacks above run when the request finishes.
        adLoader.loadAd(adRequest);
    }
}
