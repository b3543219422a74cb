/*
 * Shows a full-screen portrait splash, tries one interstitial ad, then routes to the remote screen
 * saved by Analytics. onCreate starts the ad flow, and a loaded ad is shown at once. The ad
 * listener calls openNextScreen when the ad is closed or fails to load. openNextScreen maps the
 * stored remote name to a remote activity and asset folder, records the choice, passes the stored
 * details as extras and finishes the splash. Back presses are ignored, so the splash stays until
 * routing happens.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ProgressActivity;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.PrefsHelper;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.RemoteItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends ProgressActivity {

    /**
     * Set by startAdFlow before the ad loads; openNextScreen uses it as the Context for
     * PrefsHelper, so it must be set before any ad callback fires.
     */
    private Activity activity;
    /**
     * Rebuilt on every onCreate with key "TV" and description "tv".
     */
    public static RemoteItem remoteItem;
    public static String secretKey = "YOUR_SECRET_KEY";

    /**
     * Held in a field so onAdLoaded shows the same instance that was loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * Compares the stored remote name ignoring case. For example, a stored "AC" matches "ac" and
     * opens ACREMOTEActivity with folder "font/". Each branch also saves its own select_model
     * value and app-open remote.
     */
    private void openNextScreen() {
        Intent i;
        String folder;
        if (Analytics.getRemoteName().equalsIgnoreCase("tv")) {
            PrefsHelper.putValue(this.activity, "select_model", "tvremotesplash");
            Analytics.setAppOpenRemote("tvremotesplash");
            i = new Intent(this,TVREMOTEActivity.class);
            // The "remote_name" extra carries the stored company name, not the stored remote name.
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "objects/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("ac")) {
            PrefsHelper.putValue(this.activity, "select_model", "acremotesplash");
            Analytics.setAppOpenRemote("acremotesplash");
            i = new Intent(this, ACREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "font/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("proj")) {
            PrefsHelper.putValue(this.activity, "select_model", "projremotesplash");
            Analytics.setAppOpenRemote("projremotesplash");
            i = new Intent(this, PROREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "proj/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("stb")) {
            PrefsHelper.putValue(this.activity, "select_model", "stbremotesplash");
            Analytics.setAppOpenRemote("stbremotesplash");
            i = new Intent(this, STBREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "sngmp/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("dvd")) {
            PrefsHelper.putValue(this.activity, "select_model", "dvdremotesplash");
            Analytics.setAppOpenRemote("dvdremotesplash");
            i = new Intent(this, DVDREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "cust/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("CAMERA")) {
            PrefsHelper.putValue(this.activity, "select_model", "cameraremotesplash");
            Analytics.setAppOpenRemote("cameraremotesplash");
            i = new Intent(this, CAMERAREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "controls/";
        } else if (Analytics.getRemoteName().equalsIgnoreCase("av")) {
            PrefsHelper.putValue(this.activity, "select_model", "avremotesplash");
            Analytics.setAppOpenRemote("avremotesplash");
            i = new Intent(this,AVREMOTEActivity.class);
            i.putExtra("index", Analytics.getIndex());
            i.putExtra("remote", Analytics.getRemoteId());
            i.putExtra("remote_name", Analytics.getCompanyName());
            folder = "ani/";
        } else {
            // A name that matches none of the types, including the empty default when nothing has
            // been stored, opens MainActivity without any remote extras.
            i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        // These extras are shared by every remote type. "Company" carries the stored main name
        // while "main" repeats the company name. "filespace" marks a launch that did not come from
        // a home-screen shortcut.
        i.putExtra("folder", folder);
        i.putExtra("Company", Analytics.getMainName());
        i.putExtra("main", Analytics.getCompanyName());
        i.putExtra("file", Analytics.getFileName());
        i.putExtra("filespace","notshortcut");
        startActivity(i);
        // Finishing removes the splash from the back stack, so pressing back on the remote screen
        // does not return here.
        finish();
    }


    @Override
    public void onBackPressed() {
    }

    private void startAdFlow() {
        activity = this;
        showInterstitial(this);
    }
    /**
     * Creates a fresh interstitial on each call. Its listener shows the ad once it loads and calls
     * openNextScreen when the ad is closed or fails to load.
     */
    public void showInterstitial(  Context context) {
        interstitialAd = new InterstitialAd (context);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                openNextScreen();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);
                openNextScreen();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and fullscreen settings come before super.onCreate and setContentView, because
        // requestWindowFeature must be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        remoteItem = new RemoteItem();
        remoteItem.setKey("TV");
        remoteItem.setDescription("tv");
        // Starts the ad flow last, after the layout is set, because its callbacks end by finishing
        // this activity.
        startAdFlow();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    }



}
