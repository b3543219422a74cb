/*
 * Shows a searchable, alphabetically sorted list of DVD brands. When a brand is tapped, it opens
 * RemoteLetsStartActivity with the brand name, folder, type and a remote file name built from the
 * brand's position in the unsorted name array. The search box's text watcher calls the adapter's
 * filterBrands, which rebuilds the displayedBrands list that the adapter reads directly; the
 * watcher then sets the empty view and clear button from that list's size. A native app-install ad
 * is requested into a banner container on creation, and an interstitial is offered on each resume,
 * throttled by the timestamp and interval kept in AdConfig.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectDVDActivity extends AppCompatActivity {

    /**
     * Static reference set to the most recently created instance in onCreate.
     */
    public static SelectDVDActivity instance;
    TextView noDataView;
    ImageView clearButton;
    EditText searchEditText;
    ListView listView;
    BrandListAdapter adapter;
    /**
     * The adapter holds this list by reference, so filterBrands rewriting it and the item click
     * handler reading it by position both work on the same rows the ListView shows.
     */
    List<String> displayedBrands = new ArrayList<>();
    /**
     * Full sorted brand list, used to restore the display when the search query is empty.
     */
    List<String> allBrands = new ArrayList<>();
    ArrayList<String> brandListCopy = new ArrayList<>();

    /**
     * Sorted in place in onCreate, so after that its order differs from brandNamesCopy;
     * filterBrands searches this array.
     */
    String[] brandNames = {"Aiwa", "Akai","Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson", "Fisher", "Haier",
            "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC","Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic",
            "Memorex", "Mitsubishi", "Onida", "OppoDigital","Panasonic", "Philco", "Philips", "Pioneer", "RCA",
            "Samsung", "Sony", "Toshiba", "Zenith", "LG Blue-Ray"};

    /**
     * Kept in declaration order: a brand's index here plus one is the number in its remote file
     * name, e.g. Sony at index 30 gives customs31.txt with the default prefix.
     */
    String[] brandNamesCopy = {"Aiwa", "Akai","Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson", "Fisher", "Haier",
            "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC","Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic",
            "Memorex", "Mitsubishi", "Onida", "OppoDigital","Panasonic", "Philco", "Philips", "Pioneer", "RCA",
            "Samsung", "Sony", "Toshiba", "Zenith",  "LG Blue-Ray"};

    /** What the brand pickers of the other types (which extend this one) set to their own. */
    String header = "Select DVD Brand", folder = "cust/", type = "DVD", filePrefix = "customs";

    @Override
    public void onBackPressed() {

        // Finishes the screen instead of running the default back handling.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishScreen();
            }
        });
    }

    private void finishScreen() {
        finish();
    }


    /**
     * Registers each asset view with the ad view before filling it, and calls setNativeAd last so
     * the ad is bound to views already registered. The large image is set only when the ad
     * supplies at least one image, and then the first one is used; otherwise the image view keeps
     * whatever the layout gave it.
     */
    public static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        final List<NativeAd.Image> imageList = nativeAppInstallAd.getImages();
        if (imageList.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(imageList.get(0).getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Returns the asset names under the given path, or null when the path lists nothing or listing
     * throws IOException, so callers must check for null.
     */
    private String[] listAssetFiles(Context context, String folderPath) {
        try {
            String[] fileList = context.getAssets().list(folderPath);
            if (fileList.length > 0) {
                return fileList;
            }
        } catch (IOException e) {
        }
        return null;
    }


    /**
     * Time is counted in whole seconds since the epoch, cast to int. An ad is tried only when at
     * least AdConfig.adShowCount seconds have passed since AdConfig.counter; e.g. counter 1000 and
     * interval 30 allow a show from second 1030. If the ad is loaded, a loading dialog appears and
     * the ad shows 1.5 s later; otherwise a load is started for a later attempt.
     */
    private void showInterstitialAd(final Activity activity) {
        int tempCounter = (int) (System.currentTimeMillis() / 1000);
        if (tempCounter - AdConfig.counter >= AdConfig.adShowCount) {
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500);
                AdConfig.interstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int i) {
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }

                    // The throttle clock restarts only when an ad is actually closed, and a fresh
                    // ad is requested so a later eligible resume can show one.
                    public void onAdClosed() {
                        dialog.dismiss();
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });
            } else {
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }
    public void loadNativeBanner(final Activity activity) {

        // The loader uses AdConfig.rewardAdUnitId and handles only app-install ads; a failed load
        // leaves the container unchanged.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.rewardAdUnitId);
        RelativeLayout adaptiveView = (RelativeLayout) findViewById(R.id.rel_adaptive_view);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                // Clearing the container first makes each loaded banner replace the previous one
                // instead of stacking under it.
                adaptiveView.removeAllViews();
                adaptiveView.addView(adView);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_ac);
        instance = this;
        loadNativeBanner(this);
        ImageView id_back = findViewById(R.id.id_back);

        TextView header_select = findViewById(R.id.header_select);
        // The title comes from the header field, not from a fixed resource.
        header_select.setText(header);
        id_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDVDActivity.this.onBackPressed();
            }
        });

        listView = findViewById(R.id.listviewACBrand);
        // Sorts with case-sensitive String.compareTo, so uppercase letters come before lowercase:
        // JVC sorts before Jensen, and LG Blue-Ray before Lexicon. File-name lookups later use
        // brandNamesCopy because this sort moves entries.
        Arrays.sort(brandNames, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });    // Sort the array of brand names
        noDataView = (TextView) findViewById(R.id.nodata);
        searchEditText = findViewById(R.id.ed_search);
        clearButton = findViewById(R.id.id_cross);
        searchEditText.setCursorVisible(false);

        listAssetFiles(this, "customs");



        // Add all brands from array to the list
        Collections.addAll(allBrands, brandNames);


        // Underscores become spaces for display; displayedBrands starts as the full list, and
        // brandListCopy receives the same entries.
        for (int i = 0; i < allBrands.size(); i++) {
            String brandName = allBrands.get(i).replace("_", " ");
            displayedBrands.add(brandName);
            brandListCopy.add(brandName);

        }


        // The adapter receives displayedBrands itself, not a copy, and this is what lets
        // filterBrands change the rows it shows.
        adapter = new BrandListAdapter(this, displayedBrands);

        // The cursor and keyboard appear only after a tap, pairing with the hidden cursor set
        // above.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering must run first, because the visibility checks below read
                // displayedBrands as filterBrands leaves it.
                adapter.filterBrands(s.toString());
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (displayedBrands.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SelectDVDActivity.this, RemoteLetsStartActivity.class);
                // The position indexes displayedBrands, so after filtering it still maps to the
                // row that was tapped.
                String brandName = displayedBrands.get(i);
                intent.putExtra("remote_name", brandName);
                intent.putExtra("folder", folder);
                intent.putExtra("type", type);
                intent.putExtra("data", "data");
                // Finds the brand in the unsorted array, ignoring case, and builds the file name
                // from its one-based index. Matching is on the whole string, so LG and LG Blue-Ray
                // get different files. If nothing matches, no remote extra is added.
                for (int k = 0; k < brandNamesCopy.length; k++) {
                    if (brandNamesCopy[k].equalsIgnoreCase(brandName)) {
                        intent.putExtra("remote", filePrefix + (k + 1) + ".txt");
                        break;
                    }
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Dismisses the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View v, Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each resume offers an interstitial, subject to the time throttle, and returns the search
     * field to a hidden cursor with the keyboard closed.
     */
    public void onResume() {
        super.onResume();
        showInterstitialAd(SelectDVDActivity.this);
        if (searchEditText != null) {
            searchEditText.setCursorVisible(false);
            hideKeyboard(searchEditText, SelectDVDActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the cursor and keyboard when the screen leaves the foreground.
        if (searchEditText != null) {
            searchEditText.setCursorVisible(false);
            hideKeyboard(searchEditText, SelectDVDActivity.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adapter over a list it shares with the activity and never copies, so every change
     * filterBrands makes shows up on the next getCount and getView.
     */
    class BrandListAdapter extends BaseAdapter {

        Context context;
        List<String> brands;
        LayoutInflater inflater;

        public BrandListAdapter(Context context, List<String> names) {
            this.brands = names;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and tagged with a holder only when none is
            // passed in; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tv_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String brandName = brands.get(position);
            // For names containing customs, the prefix and .txt are stripped into a local value,
            // but the text shown is brandNames at the same position. Other names are shown as they
            // are.
            if (brandName.contains("customs")) {
                brandName = brandName.replace("customs", "");
                brandName = brandName.replace(".txt", "");
                holder.nameText.setText(brandNames[position]);
            } else {
                holder.nameText.setText(brandName);
            }
            return convertView;
        }

        /**
         * Lowercases the query and each name with the default locale and keeps the names that
         * contain the query as a substring, in brandNames' sorted order; e.g. an yields Durabrand
         * and Panasonic. An empty query restores allBrands. notifyDataSetChanged then redraws the
         * list from the updated shared list.
         */
        public void filterBrands(String query) {
            query = query.toLowerCase(Locale.getDefault());
            displayedBrands.clear();
            if (query.length() == 0) {
                displayedBrands.addAll(allBrands);
            } else {
                for (String brandName : brandNames) {
                    if (brandName.toLowerCase(Locale.getDefault()).contains(query)) {
                        displayedBrands.add(brandName);
                    }
                }
            }
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView nameText;

            public ViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.txt_tvbranname);
            }
        }
    }
}
