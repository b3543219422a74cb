/*
 * Holds app-wide settings as public statics, so every screen reads and writes the same values.
 * These are data endpoints, ad unit ids, counters, the update fields that
 * UpdateHelper.fetchUpdateInfo fills, and one shared interstitial ad. It also has a connectivity
 * check. No instance is needed, and nothing here guards against concurrent writes.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class AdConfig {

    /**
     * Shared mutable counters starting at 0 and 2; no method in this class changes them.
     */
    public static int counter = 0 , adShowCount = 2;
    public static String privacyPolicyUrl = "https://policy.example/privacy";
    public static String nativeDataUrl = "https://www.publisher.example/appdata/all_native_data.php";
    public static String appDataUrl = "https://www.publisher.example/appdata/all_app_data.php";
    /** The AC brand server: more AC brands and the zip of their remote files. */
    public static String acBrandsUrl = "http://203.0.113.10/remoteapps/api/ACRemote";

    /**
     * Starts empty and is shared by every caller, since the list object itself is static.
     */
    public static ArrayList<AdItem> adModels = new ArrayList<>();


    /**
     * All three start as "". fetchUpdateInfo writes each one only while it is still "", so the
     * first reply that supplies a field keeps it for the life of the process.
     */
    public static String updateApp = "";
    public static String updateImage = "";
    public static String updateLink = "";

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String rewardAdUnitId = "YOUR_REWARD_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String appOpenAdUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";

    public static InterstitialAd interstitialAd;

    /**
     * Each call builds a new InterstitialAd, replacing the earlier static one, and reads
     * interstitialAdUnitId at call time. loadAd only starts an asynchronous load, so the ad may
     * not be ready when this returns.
     */
    public static void loadInterstitialAd(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // yields false before isConnected is called.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
