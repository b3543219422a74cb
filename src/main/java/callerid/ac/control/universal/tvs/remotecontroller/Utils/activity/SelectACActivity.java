/*
 * Shows a searchable list of AC brand names and, when one is tapped, opens RemoteLetsStartActivity
 * with the brand, a numbered remote file name and whether to read from bundled assets or from an
 * extracted zip. The list starts as the built-in names and is replaced, on resume or after
 * extraction, by a comma-separated list that FetchBrandsTask saves in preferences. A tap on the
 * get-more row runs FetchBrandsTask, which saves that list and starts a FileDownloader download.
 * The status listener then shows progress, and on completion UnzipTask extracts the zip and
 * rebuilds the list. The waiting, download and unzip dialogs are held in fields so that tasks and
 * callbacks running at different times can dismiss one another's dialogs.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.HttpFetcher;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.PrefsHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import stubs.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectACActivity extends AppCompatActivity {
    ListView listView;
    EditText searchEditText;
    ImageView clearButton;

    /**
     * The list the adapter displays. BrandAdapter holds this same list object, so filter and the
     * refresh code change what is shown by editing it in place and then calling
     * notifyDataSetChanged.
     */
    List<String> brands = new ArrayList<>();


    TextView noDataView;
    BrandAdapter adapter;
    Intent launchIntent;

    ProgressDialog networkDialog,unzipDialog;
    public static SelectACActivity instance;
    LinearLayout getMoreLayout;




    /**
     * Built-in names. A tapped name found here always opens with data "fromassets", even after a
     * zip has been downloaded.
     */
    String[] brandArray = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai",
            "LG","M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon",
            "Samsung" ,"Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York",
            "Aux", "Bosch", "Boss", "Hitachi","O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd" };

    /**
     * Fixed-size list view over brandArray, used only for the contains check when a row is tapped.
     */
    List<String> brandListView = Arrays.asList(brandArray);


    /**
     * Names searched by filter, and shown by getView for entries that contain "fonts". onResume
     * and UnzipTask replace it with the saved list after removing duplicates and sorting.
     */
    String[] storedBrands = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai",
            "LG","M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon",
            "Samsung" ,"Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York",
            "Aux", "Bosch", "Boss", "Hitachi","O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd" };



    /**
     * The position of a name here gives its remote file number: index i maps to "fonts" + (i + 1)
     * + ".txt". It is replaced by the saved list unsorted and with any repeats, so numbering
     * follows saved order, not the order shown on screen.
     */
    String[] defaultBrands = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai",
            "LG","M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon",
            "Samsung" ,"Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York",
            "Aux", "Bosch", "Boss", "Hitachi","O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
            "Multi Jocker", "Lloyd" };




    /**
     * Rebuilt by startDownload and again by the prepared callback, so the progress callbacks
     * always update the newest instance.
     */
    private ProgressDialog downloadDialog;
    /**
     * Kept unbuilt so that startDownload can build a configuration each time it initialises
     * FileDownloader.
     */
    FileDownloader.Configuration.Builder downloader;
    /**
     * Called after FileDownloader removes a download record. A successful delete starts the same
     * URL again through startDownload, which is how an existing or paused download is restarted
     * from the beginning. A failed delete does nothing, so the download ends there.
     */
    private FileDownloader.OnDeleteDownloadFileListener statusListener = new FileDownloader.OnDeleteDownloadFileListener() {
        @Override
        public void onDeleteDownloadFilePrepared(FileDownloader.DownloadFileInfo downloadFileInfo) {
        }

        @Override
        public void onDeleteDownloadFileSuccess(FileDownloader.DownloadFileInfo downloadFileInfo) {
            SelectACActivity.this.startDownload(downloadFileInfo.getUrl());

        }

        @Override
        public void onDeleteDownloadFileFailed(FileDownloader.DownloadFileInfo downloadFileInfo, FileDownloader.OnDeleteDownloadFileListener.DeleteFailReason status) {


        }
    };


    public SelectACActivity() {
    }


    /**
     * Created in onCreate and registered in startDownload. Its callbacks open, update and close
     * the download dialog and hand a finished file to unzipFile.
     */
    FileDownloader.OnFileDownloadStatusListener downloadListener;
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Back always ends this screen through finish, posted with runOnUiThread, without calling the
     * super implementation.
     */
    @Override
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectACActivity.this.finishActivity();
            }
        });
    }

    /**
     * Full current list of brands. filter copies it back into brands when the search text becomes
     * empty.
     */
    List<String> allBrands = new ArrayList<String>();
    ArrayList<String> filteredBrands = new ArrayList<>(allBrands);


    /**
     * Registers each asset view of the inflated layout with the ad view, then fills in the
     * headline, body, call-to-action text and icon. The first image is set only when the ad has at
     * least one. setNativeAd comes last, after every asset view has been registered and filled.
     */
    public static void populateAdView(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Asks for both storage permissions only when neither write nor read is granted, so having
     * either one returns true at once. A false return means a request is pending, and callers then
     * do nothing, so the user must repeat the action after granting. The code passed in comes back
     * in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(int storagePermissionCode) {
        if (ContextCompat.checkSelfPermission(SelectACActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(SelectACActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    SelectACActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    storagePermissionCode);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Returns the entry names in an assets folder, or null when the folder lists nothing or
     * listing throws, so callers cannot tell the two cases apart.
     */
    private String[] listAssets(Context context, String folder) {
        try {
            String[] list = context.getAssets().list(folder);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException ignored) {
        }
        return null;
    }
    private void finishActivity() {
        finish();
    }




    // method to show Interstitial Ad
    private void showInterstitialAd(final Activity activity) {
        // Elapsed time is measured in whole seconds since the last ad closed. With counter 1000
        // and adShowCount 30, an ad can show from second 1030 onward; counter is reset only in
        // onAdClosed.
        if ((int) (System.currentTimeMillis() / 1000) - AdConfig.counter >= AdConfig.adShowCount) {
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);

            // The loading dialog appears first and the ad shows 1500 ms later. When the ad is
            // closed, the listener dismisses that dialog, restarts the timer and requests the next
            // ad.
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);

                        AdConfig.loadInterstitialAd(getApplicationContext());

                    }
                });
            } else {
                // No ad is ready, so only a load is requested; a later resume can show it once it
                // is loaded.
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }




    /**
     * Passes the finished zip to UnzipTask after closing the download progress dialog. It shows a
     * non-cancellable spinner that UnzipTask's onPostExecute dismisses.
     */
    private void unzipFile(String downloadInfoFilepath) {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }

        unzipDialog = new ProgressDialog(SelectACActivity.this);
        unzipDialog.setMessage("Please Wait unzipping files...");
        unzipDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        unzipDialog.setCancelable(false);

        // A dialog cannot be shown on a finishing activity, so the spinner is skipped then;
        // instance is set in onCreate.
        if (!SelectACActivity.instance.isFinishing()){
            unzipDialog.show();
        }



        try {
            new UnzipTask(this).execute(downloadInfoFilepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to load a native app install ad into the adaptive view

    public void loadNativeAd(final Activity activity) {

        RelativeLayout rel_adview = (RelativeLayout) findViewById(R.id.rel_adaptive_view);
        // Loads the native ad with AdConfig.rewardAdUnitId. On success the container's old views
        // are removed so only one ad shows; on failure the container is left as it was.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.rewardAdUnitId);
        builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater()
                                .inflate(R.layout.google_native_banner, null);
                        populateAdView(appInstallAd, adView);
                        rel_adview.removeAllViews();
                        rel_adview.addView(adView);
                    }
                });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait and keeps the keyboard hidden until the search box is
        // tapped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_ac_new);
        loadNativeAd(this);
        ImageView back_img = (ImageView) findViewById(R.id.id_back);

        getMoreLayout = (LinearLayout) findViewById(R.id.get_more_ac_brands);

        instance = this;


        // This dialog is set up here but replaced by startDownload before any download begins.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading file. Please wait...");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);
        downloadDialog.setProgress(0);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        FileDownloader.Configuration.Builder builder = new FileDownloader.Configuration.Builder(SelectACActivity.this);

        // The folder set here differs from the one createAndStart is given in startDownload, which
        // is the app's external files Remotes folder that zipExists checks.
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Remotes");
        builder.configDownloadTaskSize(1);
        builder.configRetryDownloadTimes(0);
        builder.configDebugMode(true);
        builder.configConnectTimeout(25000);
        downloader = builder;




        downloadListener = new FileDownloader.OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusPrepared(FileDownloader.DownloadFileInfo downloadFileInfo) {

                // networkDialog is the spinner FetchBrandsTask shows before it calls
                // startDownload. It stays up until this first callback of the download.
                if (networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }



                try {
                    // A new progress dialog is made for each download so the bar starts at 0.
                    downloadDialog = new ProgressDialog(SelectACActivity.this);
                    downloadDialog.setMessage("Downloading file. Please wait...");
                    downloadDialog.setIndeterminate(false);
                    downloadDialog.setMax(100);
                    downloadDialog.setProgress(0);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setProgress(0);
                    if (downloadDialog != null && !downloadDialog.isShowing()) {
                        downloadDialog.show();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


            @Override
            public void onFileDownloadStatusCancelled(FileDownloader.DownloadFileInfo downloadFileInfo) {
                // A cancelled download leaves no partial file and closes the progress dialog
                // without a message.
                File file = new File(downloadFileInfo.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
            }

            @Override
            public void onFileDownloadStatusPaused(FileDownloader.DownloadFileInfo downloadFileInfo) {
                // The partial file is removed. If it existed, deleting the record makes
                // statusListener call startDownload for the same URL, so a pause with data on disk
                // becomes a full restart. With no file, the dialog just closes.
                File file = new File(downloadFileInfo.getFilePath());
                if (file.exists()) {
                    file.delete();
                    FileDownloader.delete(downloadFileInfo.getUrl(), true, statusListener);
                }


                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }


            }

            @Override
            public void onFileDownloadStatusDownloading(FileDownloader.DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

                // Doubles keep the ratio fractional: 512 of 2048 bytes gives 25.0 and a bar at 25.
                // The int cast truncates, so 99.9 shows as 99.
                double downloaded = downloadFileInfo.getDownloadedSizeLong();
                double total = downloadFileInfo.getFileSizeLong();
                double percent = downloaded / total * 100.0d;
                if (downloadDialog.isShowing()) {
                    downloadDialog.setProgress((int) percent);
                }

            }

            @Override
            public void onFileDownloadStatusCompleted(FileDownloader.DownloadFileInfo downloadFileInfo) {
                Toast.makeText(SelectACActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();



                // The zip is handed to unzipFile before FileDownloader is released, so the spinner
                // and extraction start right after the toast.
                unzipFile(downloadFileInfo.getFilePath());


                FileDownloader.release();
            }

            @Override
            public void onFileDownloadStatusWaiting(FileDownloader.DownloadFileInfo downloadFileInfo) {
            }

            @Override
            public void onFileDownloadStatusFailed(String url, FileDownloader.DownloadFileInfo downloadFileInfo, FileDownloader.OnFileDownloadStatusListener.FailReason failReason) {
                File file = new File(downloadFileInfo.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                // The waiting dialog is dismissed only once the download starts, which a failed one
                // may never have done.
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
                // Only these four failure types raise a non-cancellable alert. Any other type just
                // closes the dialogs above.
                String check = failReason.getType();
                if (FileDownloader.OnFileDownloadStatusListener.TYPE_UNKNOWN.equals(check)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectACActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Download Failed!");
                    builder.setMessage("Somthing went to wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                } else if (FileDownloader.OnFileDownloadStatusListener.TYPE_STORAGE_SPACE_IS_FULL.equals(check)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectACActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Download Failed!");
                    builder.setMessage("Storage is FULL.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                } else if (FileDownloader.OnFileDownloadStatusListener.TYPE_NETWORK_DENIED.equals(check)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectACActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Download Failed!");
                    builder.setMessage("No Internet Connection.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                } else if (FileDownloader.OnFileDownloadStatusListener.TYPE_NETWORK_TIMEOUT.equals(check)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectACActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Download Failed!");
                    builder.setMessage("Network Timed Out.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }

            }

        };





        TextView header_name = (TextView) findViewById(R.id.header_select);
        header_name.setText("Select AC Brand");

        back_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });


        listView = (ListView) findViewById(R.id.listviewACBrand);
        noDataView = (TextView) findViewById(R.id.nodata);
        searchEditText = (EditText) findViewById(R.id.ed_search);
        clearButton = (ImageView) findViewById(R.id.id_cross);
        searchEditText.setCursorVisible(false);

        listAssets(this, "fon");


        // The first list is the built-in names in declared order; onResume, which runs right after
        // onCreate, replaces it with a sorted list.
        Collections.addAll(allBrands, storedBrands);

        for (int i = 0; i < allBrands.size(); i++) {
            String s = allBrands.get(i);

            brands.add(s);
            filteredBrands.add(s);
        }

        // The adapter gets brands itself, not a copy, so later edits to brands change the rows.
        adapter = new BrandAdapter(this, brands);
        // onCreate hides the cursor and keyboard, so a tap on the box shows both.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setCursorVisible(true);
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.filter(cs.toString());

                // filter has just rebuilt brands in place, so brands.size() is the match count;
                // zero matches hide the list and show noDataView. The clear button shows only
                // while there is text.
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (brands.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which restores the full list and hides
                // this button.
                searchEditText.setText("");
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While storage is not granted, a tap only triggers the permission request and
                // must be repeated later.
                if (checkStoragePermission(1)) {


                    launchIntent = new Intent(SelectACActivity.this, RemoteLetsStartActivity.class);
                    // brands holds the filtered entries, so the position of the visible row picks
                    // the right name.
                    String name = SelectACActivity.this.brands.get(position);
                    launchIntent.putExtra("remote_name", name);
                    launchIntent.putExtra("folder", "font/");
                    launchIntent.putExtra("type", "AC");
                    // The match ignores case and stops at the first hit, so a repeated name gets
                    // the number of its first place. For example, a name at index 2 gets
                    // "fonts3.txt". A name missing from defaultBrands gets no remote extra.
                    for (int i = 0; i < defaultBrands.length; i++) {
                        if (defaultBrands[i].equalsIgnoreCase(name)) {
                            launchIntent.putExtra("remote", "fonts" + (i + 1) + ".txt");
                            break;
                        }
                    }

                    // Built-in names, and any name at all while no zip exists, open from bundled
                    // assets. Only names added from the server go on to the checks below.
                    if (brandListView.contains(name) || !zipExists()) {
                        launchIntent.putExtra("data", "fromassets");
                        startActivity(launchIntent);
                        return;
                    }
                    // Looks for Remotes/Unzip/font/fontsN.txt. If it is absent, ExtractZipTask
                    // extracts ac.zip again and then starts launchIntent, which is why the intent
                    // is kept in a field.
                    if (unzippedFileExists(launchIntent.getStringExtra("folder"), launchIntent.getStringExtra("remote"))) {

                        startActivity(launchIntent);

                    } else {
                        new ExtractZipTask(SelectACActivity.this).execute();
                    }
                }
            }
        });


        getMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network the tap is ignored with no message. Storage permission is also
                // required before the fetch and download.
                if (AdConfig.isNetworkAvailable(SelectACActivity.this)) {

                    if (checkStoragePermission(1)) {

                        new FetchBrandsTask(SelectACActivity.this).execute();
                    }
                }

            }
        });
    }


    /**
     * Only the window token of the given view is used; the activity just supplies the input method
     * service.
     */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a new progress dialog, initialises FileDownloader from the stored builder and
     * registers downloadListener, then probes the URL. When detection reports the file as
     * existing, its record is deleted and statusListener calls this method again. A new file is
     * started as ac.zip in the app's external files Remotes folder, the path that zipExists and
     * ExtractZipTask use. A failed probe closes the spinner and shows a toast.
     */
    public void startDownload(String downloadUrl) {
        downloadDialog = new ProgressDialog(SelectACActivity.this);
        downloadDialog.setMessage("Downloading file. Please wait...");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);
        downloadDialog.setProgress(0);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);


        FileDownloader.init(downloader.build());
        FileDownloader.registerDownloadStatusListener(downloadListener);


        FileDownloader.detect(downloadUrl, new FileDownloader.OnDetectUrlFileListener() {
                    @Override
                    public void onDetectUrlFileExist(String url) {
                        FileDownloader.delete(url, false, statusListener);
                    }

                    @Override
                    public void onDetectUrlFileFailed(String url, FileDownloader.OnDetectUrlFileListener.DetectFailReason failReason) {
                        if (networkDialog != null && networkDialog.isShowing()) {
                            networkDialog.dismiss();
                        }
                        Toast.makeText(SelectACActivity.this, "Somthing wrong try again later. ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDetectNewDownloadFile(String downloadUrl, String newDownloadDirPath, String newDownloadFileName, long newDownloadFileSize) {
                        FileDownloader.createAndStart(downloadUrl, getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes", "ac.zip");

                    }
                }
        );

    }

    // Extracts a downloaded zip file into the Unzip folder
    private class UnzipTask extends AsyncTask<String, Void, Boolean> {

        UnzipTask(SelectACActivity activity) {
        }

        /**
         * Extracts into Remotes/Unzip/ under the app's external files folder. Any exception
         * becomes false.
         */
        @Override
        public Boolean doInBackground(String... f_url) {
            try {

                new net.lingala.zip4j.ZipFile(f_url[0]).extractAll(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/");

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean unzipped) {
            // unzipDialog is always created by unzipFile before this task runs.
            unzipDialog.dismiss();
            // A zip that could not be extracted adds no brands to the list.
            if (!unzipped) {
                return;
            }
            try {
                // The get-more row is hidden while a downloaded zip exists.
                if (zipExists()) {
                    getMoreLayout.setVisibility(View.GONE);
                } else {
                    getMoreLayout.setVisibility(View.VISIBLE);
                }

                // Rebuilds the list from the saved text. split drops the trailing empty string
                // left by the final comma, the LinkedHashSet removes repeats while keeping the
                // first place of each, and compareTo sorts by char value, so uppercase initials
                // come before lowercase. For example, "B,A,B," splits into [B, A, B], becomes [B,
                // A] and is sorted to [A, B].
                if (!PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").equalsIgnoreCase("")) {
                    // Clearing the search first makes the watcher refill brands from the old
                    // allBrands; the block below then overwrites it.
                    searchEditText.setText("");
                    storedBrands = PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").split(",");
                    defaultBrands = PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").split(",");

                    List<String> temp = new ArrayList<String>(new LinkedHashSet<String>(Arrays.asList(storedBrands)));
                    storedBrands = new String[temp.size()];

                    for (int i = 0; i < temp.size(); i++) {
                        storedBrands[i] = temp.get(i);
                    }


                    Arrays.sort(storedBrands, new Comparator<String>() {
                        @Override
                        public int compare(String s1, String s2) {
                            return s1.compareTo(s2);
                        }
                    });



                    // All three lists are cleared and refilled from the sorted names. Because
                    // brands is the adapter's list, notifyDataSetChanged redraws the rows.
                    brands.clear();
                    allBrands.clear();
                    filteredBrands.clear();
                    Collections.addAll(allBrands, storedBrands);
                    for (int i = 0; i < allBrands.size(); i++) {
                        String s = allBrands.get(i);

                        brands.add(s);
                        filteredBrands.add(s);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Extracts the stored ac.zip and then opens the selected remote
    private class ExtractZipTask extends AsyncTask<Void, Void, Void> {

        ExtractZipTask(SelectACActivity activity) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The waiting spinner uses the shared networkDialog field, which onPostExecute closes.
            networkDialog = new ProgressDialog(SelectACActivity.this);
            networkDialog.setMessage("Please wait...");
            networkDialog.setCancelable(false);
            networkDialog.show();

        }

        @Override
        public Void doInBackground(Void... f_url) {
            try {

                String zipPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip";

                // Extraction errors are only printed, and onPostExecute starts launchIntent
                // whether or not the file now exists.
                new net.lingala.zip4j.ZipFile(zipPath).extractAll(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/");

            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }

            startActivity(launchIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the cursor and the keyboard, so neither is still up when the
        // user returns.
        if (searchEditText != null) {
            searchEditText.setCursorVisible(false);
            hideKeyboard(searchEditText, SelectACActivity.this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Works for any request code, and an empty result array counts as all granted. For a
        // denied permission whose rationale can still be shown, both are requested again at once.
        // A permission that is still denied with no rationale sets denied, which leads to the
        // settings dialog.
        if (permissions.length != 0) {
            boolean allGranted = true;
            if (grantResults.length > 0) {
                for (int p : grantResults) {
                    if (p != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (!allGranted) {
                boolean denied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            SelectACActivity.this, permission)) {
                        ActivityCompat.requestPermissions(
                                SelectACActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else if (ContextCompat.checkSelfPermission(SelectACActivity.this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    }
                }
                if (denied) {
                    AlertDialog.Builder permissionDialog = new AlertDialog.Builder(SelectACActivity.this);
                    // The button labelled Cancel does nothing. The one labelled Ok opens this
                    // app's details page in system settings, in a new task.
                    permissionDialog.setTitle("Permissions Required")
                            .setMessage("Please allow permission for storage.")
                            .setPositiveButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            final int id) {
                                            // User cancelled the dialog


                                        }
                                    })
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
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
     * No separator is added between the parts, so folder must end with "/". For example, "font/"
     * and "fonts3.txt" give .../Remotes/Unzip/font/fonts3.txt.
     */
    public boolean unzippedFileExists(String folder, String remote) {
        String zipPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + folder + remote;
        File file = new File(zipPath);
        return file.exists();
    }

    /**
     * This is the same path and name that createAndStart writes in startDownload.
     */
    public boolean zipExists() {
        String zipPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip";
        File file = new File(zipPath);
        return file.exists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad check runs on every resume, before the permission test.
        showInterstitialAd(this);
        // The path always ends with "/Remotes", so the isEmpty check always passes. mkdir creates
        // only that last folder.
        if (RemoteDataHelper.hasStoragePermission(SelectACActivity.this)) {
            // Get data path
            String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes";
            if (!path.isEmpty()) {
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdir();
                }
            }
            if (searchEditText != null) {
                searchEditText.setCursorVisible(false);
                hideKeyboard(searchEditText, SelectACActivity.this);
            }
            // With a zip present, the list comes from the saved text. If nothing is saved, the
            // method returns early and the current lists stay as they are.
            if (zipExists()) {

                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                if (getMoreLayout != null) {
                    getMoreLayout.setVisibility(View.GONE);
                }
                if (PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").equalsIgnoreCase("")) {
                    return;
                }

                storedBrands = PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").split(",");
                defaultBrands = PrefsHelper.getValue(SelectACActivity.this, "SelectACActivity_data").split(",");

                List<String> temp = new ArrayList<String>(new LinkedHashSet<String>(Arrays.asList(storedBrands)));
                storedBrands = new String[temp.size()];

                for (int i = 0; i < temp.size(); i++) {
                    storedBrands[i] = temp.get(i);
                }


                Arrays.sort(storedBrands, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareTo(s2);
                    }
                });





                allBrands.clear();
                filteredBrands.clear();
                Collections.addAll(allBrands, storedBrands);


                brands.clear();
                for (int i = 0; i < allBrands.size(); i++) {
                    String s = allBrands.get(i);
                    brands.add(s);
                    filteredBrands.add(s);


                }
                // onCreate creates the adapter before the first onResume, so it is set on every
                // resume after that.
                if (adapter == null)
                    return;

                adapter.notifyDataSetChanged();
            } else {
                // With no zip, the built-in names are restored. storedBrands is sorted for
                // display, while defaultBrands keeps its declared order, so file numbers follow
                // the declared order.
                if (getMoreLayout != null) {
                    getMoreLayout.setVisibility(View.VISIBLE);
                }



                storedBrands = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai",
                        "LG","M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon",
                        "Samsung" ,"Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York",
                        "Aux", "Bosch", "Boss", "Hitachi","O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
                        "Multi Jocker", "Lloyd" };



                defaultBrands = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai",
                        "LG","M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon",
                        "Samsung" ,"Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York",
                        "Aux", "Bosch", "Boss", "Hitachi","O General", "Onida", "Sanyo", "Vestel", "Whirlpool",
                        "Multi Jocker", "Lloyd" };


                Arrays.sort(storedBrands, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareTo(s2);
                    }
                });





                allBrands.clear();
                filteredBrands.clear();
                Collections.addAll(allBrands, storedBrands);


                brands.clear();
                for (int i = 0; i < allBrands.size(); i++) {
                    String s = allBrands.get(i);
                    brands.add(s);
                    filteredBrands.add(s);
                }
                if (adapter == null)
                    return;

                adapter.notifyDataSetChanged();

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

    // Fetches the extra brand list and the remotes download URL from the server
    private class FetchBrandsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays empty when the request throws, and onPostExecute treats that as no connection.
         */
        String responseText = "";

        FetchBrandsTask(SelectACActivity activity) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The spinner stays up after this task if a download starts; downloadListener's
            // prepared callback closes it.
            networkDialog = new ProgressDialog(SelectACActivity.this);
            networkDialog.setMessage("Please wait...");
            networkDialog.setCancelable(false);
            networkDialog.show();

        }

        @Override
        public Void doInBackground(Void... f_url) {
            try {
                // Spaces in the configured URL are replaced by %20 before the request, which runs
                // here off the UI thread.
                URL url = new URL(AdConfig.acBrandsUrl.replaceAll(" ", "%20"));
                responseText = HttpFetcher.fetchUrl(url);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // The connection alert appears only if the spinner was still showing when the task
                // finished.
                if (responseText.equalsIgnoreCase("")) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(SelectACActivity.this).create();
                        alertDialog.setTitle("Network Connection");
                        alertDialog.setMessage("Please check your internet connection");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    // The body is parsed as JSON only if it contains the text "status"; otherwise
                    // the same connection alert is shown. A "url" value is saved to preferences
                    // and passed to startDownload.
                    if (responseText.contains("status")) {

                        JSONObject jsonObject = new JSONObject(responseText);
                        if (jsonObject.has("url")) {
                            PrefsHelper.putValue(SelectACActivity.this, "SelectACActivity_url", jsonObject.getString("url"));
                            startDownload(jsonObject.getString("url"));
                        } else if (networkDialog.isShowing()) {
                            // Without a download nothing else dismisses the waiting dialog.
                            networkDialog.dismiss();
                        }

                        // The saved text is the current defaultBrands followed by the server
                        // names, each followed by a comma: [A, B] plus [C] gives "A,B,C,".
                        // defaultBrands may already hold an earlier saved list, so repeats build
                        // up. The display code removes them, and the number lookup uses the first
                        // match. The new list is read later by onResume or UnzipTask, not here.
                        if (jsonObject.has("data")) {


                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            String[] arr = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                arr[i] = jsonArray.getString(i);

                            }

                            StringBuilder s = new StringBuilder();
                            for (String ss : defaultBrands) {
                                s.append(ss).append(",");
                            }
                            for (String ss : arr) {
                                s.append(ss).append(",");
                            }

                            PrefsHelper.putValue(SelectACActivity.this, "SelectACActivity_data", s.toString());
                            return;
                        }
                    } else {
                        if (networkDialog != null && networkDialog.isShowing()) {
                            networkDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(SelectACActivity.this).create();
                            alertDialog.setTitle("Network Connection");
                            alertDialog.setMessage("Please check your internet connection");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // A JSON error or any other exception shows a toast and closes the spinner.
                e.printStackTrace();
                Toast.makeText(SelectACActivity.this, "Somthing wrong try again later. ", Toast.LENGTH_SHORT).show();
                if (networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

        }
    }

    // List Adapter
    class BrandAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<String> items = new ArrayList<String>();

        /**
         * items is the same object as brands, so the changes filter makes to brands show in
         * getCount and getView.
         */
        public BrandAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        // Filters the brand list by the typed text
        public void filter(String charText) {
            // Lowercases the query and names with the default locale. An empty query restores
            // allBrands; otherwise every name in storedBrands is checked for the substring, so
            // "ai" matches any name whose lowercase form contains "ai". brands is rebuilt in place
            // before notifyDataSetChanged.
            charText = charText.toLowerCase(Locale.getDefault());
            brands.clear();
            if (charText.length() == 0) {
                brands.addAll(allBrands);
            } else {
                for (String s : storedBrands) {
                    if (s.toLowerCase(Locale.getDefault()).contains(charText)) {
                        brands.add(s);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; the click listener goes by position only.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.tv_list_item, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String temp = items.get(position);
            // An entry containing "fonts" is not shown as is; the name at the same position in
            // storedBrands is shown instead.
            if (temp.contains("fonts")) {
                viewHolder.textView.setText(storedBrands[position]);
            } else {
                viewHolder.textView.setText(temp);

            }

            return view;
        }

        private class ViewHolder {
            TextView textView;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.txt_tvbranname);
            }
        }
    }
}
