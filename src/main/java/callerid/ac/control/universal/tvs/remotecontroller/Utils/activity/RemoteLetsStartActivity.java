/*
 * Runs the intro screen before remote matching. It shows how many remote definitions exist for the
 * brand and device type passed in the intent, and warns and then closes when the device has no
 * consumer IR emitter. The start button forwards the intent's extras to NewRemoteMatchActivity. A
 * banner slot is filled with an AdMob native ad, or with a random entry from AdConfig.adModels
 * when that ad fails. On each resume the shared interstitial may be shown if enough seconds have
 * passed since AdConfig.counter was last set.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.List;
import java.util.Random;

public class RemoteLetsStartActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static RemoteLetsStartActivity instance;
    TextView startButton;
    TextView headerView;
    /**
     * Stays 0 when counting throws, so the screen then reads "We found 0 remotes".
     */
    int remoteCount;


    
    /**
     * Copies the remote, folder, remote_name and type extras unchanged. A "data" extra is not
     * copied as is: when present, the literal "fromassets" is sent in its place.
     */
    private void openRemoteMatch() {
        Intent intent = new Intent(this, NewRemoteMatchActivity.class);
        intent.putExtra("remote", getIntent().getStringExtra("remote"));
        intent.putExtra("folder", getIntent().getStringExtra("folder"));
        intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        if (getIntent().hasExtra("data")) {
            intent.putExtra("data", "fromassets");
        }
        startActivity(intent);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_remote_lets_start);
        // Starts the native ad request right after the layout is set, because loadNativeAd looks
        // up its container view in that layout.
        loadNativeAd(this);
        startButton = findViewById(R.id.txt_lets_start);
        // Whether a "data" extra is present picks the source. With it, the count comes from
        // loadJsonArray; without it, it comes from the unzip-based loader.
        if (getIntent().hasExtra("data")) {
            countLocalRemotes(getIntent().getStringExtra("remote"));
        } else {
            countFolderRemotes(getIntent().getStringExtra("remote"));
        }
        headerView = findViewById(R.id.header);
        // Header reads the remote_name extra followed by " Remote".
        headerView.setText(getIntent().getStringExtra("remote_name") + " Remote");
        instance = this;
        ((TextView) findViewById(R.id.txt1)).setText("Point the remote at " + getIntent().getStringExtra("type") + "  and tap the button.");
        // Without FEATURE_CONSUMER_IR an uncancelable dialog is shown, and its OK button dismisses
        // it and finishes the activity.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Device Not Supported");
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    RemoteLetsStartActivity.this.finish();
                }
            });
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    RemoteLetsStartActivity.this.finish();
                }
            });
            alertDialog.show();
        }
        ((TextView) findViewById(R.id.txt2)).setText("Make sure " + getIntent().getStringExtra("type") + " responds.");
        ImageView back = findViewById(R.id.id_back);
        ((TextView) findViewById(R.id.txt0)).setText("We found " + remoteCount + " remotes for your " + getIntent().getStringExtra("remote_name") + " " + getIntent().getStringExtra("type"));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RemoteLetsStartActivity.this.onBackPressed();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opening the match screen is posted to the UI thread.
                RemoteLetsStartActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        RemoteLetsStartActivity.this.openRemoteMatch();
                    }
                });
            }
        });
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // match screen.
        showInterstitial(this);
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts the entries loaded through the unzip helper for the given remote and the folder
     * extra. Any exception is printed and leaves remoteCount unchanged.
     */
    private void countFolderRemotes(String remote) {
        try {
            this.remoteCount = RemoteDataHelper.loadJsonArrayFromUnzip(this, remote, getIntent().getStringExtra("folder")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as countFolderRemotes, but reads through loadJsonArray, for launches that carry the
     * "data" extra.
     */
    private void countLocalRemotes(String remote) {
        try {
            this.remoteCount = RemoteDataHelper.loadJsonArray(this, remote, getIntent().getStringExtra("folder")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitial(Activity activity) {

        // Time in whole seconds since the epoch, compared against the counter stored in the same
        // unit.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Shows nothing until adShowCount seconds have passed since the last close. With counter
        // 1000 and adShowCount 60, a resume at 1050 does nothing, while one at 1060 goes on.
        if (now - AdConfig.counter >= AdConfig.adShowCount) {
            // The loading dialog is built whenever the time check passes, but it is shown only if
            // an interstitial is already loaded.
            final Dialog mDialog = new Dialog(activity, R.style.saveDialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(true);
            mDialog.setContentView(R.layout.ad_load_dialog); //your custom view.
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                mDialog.show();
                // The ad is shown 1500 ms after the loading dialog appears. The listener below is
                // attached in the meantime, so it is in place before the ad opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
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
                        // Code to be executed when the interstitial ad is closed.
                        mDialog.dismiss();
                        // Restarting the counter at close time makes the next interstitial wait
                        // another adShowCount seconds, and a new ad is preloaded for that time.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });
            } else {
                // No ad is ready, so a load is requested. The counter is left as is, so the next
                // resume checks again straight away.
                AdConfig.loadInterstitialAd(getApplicationContext());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the default back handling.
        runOnUiThread(new Runnable() {
            public void run() {
                RemoteLetsStartActivity.this.finish();
            }
        });
    }

    /**
     * Requests one unified native ad. On success it replaces the contents of rel_adaptive_view
     * with the filled ad view; on failure it clears the slot and shows the house ad from showBigAd
     * instead.
     */
    private void loadNativeAd(final Activity activity) {
        final RelativeLayout adaptiveView = findViewById(R.id.rel_adaptive_view);
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.google_ad_native, null);
                populateAdView(unifiedNativeAd, adView);
                // Clears the slot first so only one ad view is ever placed in it.
                adaptiveView.removeAllViews();
                adaptiveView.addView(adView);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adaptiveView.removeAllViews();
                showBigAd(activity, adaptiveView);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {
        // Video ads use the MediaView and hide the image, while image ads do the reverse.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // If the ad has no images, the exception from get(0) is caught and the image view is
            // left empty.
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
        // A missing icon removes its view with GONE, while a missing price or store uses INVISIBLE
        // and keeps its space in the layout.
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
        // Called after all asset views are registered and filled, so the ad is bound to the
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Adds a house ad for a random entry of AdConfig.adModels to the given layout without clearing
     * it first, so callers clear the layout beforehand. It does nothing when the list is null or
     * empty.
     */
    public static void showBigAd(final Activity activity, RelativeLayout layout) {
        if (AdConfig.adModels != null && AdConfig.adModels.size() != 0) {
            RelativeLayout bigAdLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.app_big_ad, layout, false);
            layout.addView(bigAdLayout);
            SelectableRoundedImageView bannerImage = bigAdLayout.findViewById(R.id.image_banner);
            ImageView appIcon = bigAdLayout.findViewById(R.id.ad_app_icon);
            TextView title = bigAdLayout.findViewById(R.id.ad_title);
            TextView desc = bigAdLayout.findViewById(R.id.ad_des);
            Button install = bigAdLayout.findViewById(R.id.install_now);
            // One index is drawn and reused, so the banner, icon, texts and install link all come
            // from the same entry. A list of 5 gives an index from 0 to 4.
            final int randomIndex = new Random().nextInt(AdConfig.adModels.size());
            Glide.with(activity).load(AdConfig.adModels.get(randomIndex).getNativeBanner()).into(bannerImage);
            Glide.with(activity).load(AdConfig.adModels.get(randomIndex).getNativeIcon()).into(appIcon);
            title.setText(AdConfig.adModels.get(randomIndex).getNativeTitle() + "");
            desc.setText(AdConfig.adModels.get(randomIndex).getNativeDesc() + "");
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(AdConfig.adModels.get(randomIndex).getAppLink() + "");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The first try opens the app link with no-history and new-document flags.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // If no activity handles the flagged intent, a plain VIEW intent is tried,
                        // and then a toast is shown if that also fails.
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
}
