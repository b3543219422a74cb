/*
 * Shows a searchable, alphabetically sorted list of set-top-box brands and, when one is tapped,
 * starts RemoteLetsStartActivity with the brand name, the folder "sngmp/", the type "STB" and a
 * remote file name taken from the brand's position in the unsorted copy array. Typing in the
 * search field runs the adapter's filter, which rewrites filteredList; the adapter displays that
 * same list object, and the text watcher then sets the clear icon and the no-data view from its
 * size. A native install ad is placed in the header container on create. On each resume an
 * interstitial from AdConfig is offered once enough seconds have passed since the last one closed,
 * and the keyboard is hidden on pause and resume.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.annotation.SuppressLint;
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

public class SelectNETBOXActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static SelectNETBOXActivity instance;

    EditText searchEditText;
    ImageView clearButton;
    BrandAdapter adapter;
    ListView listView;
    TextView noDataView;
    /**
     * Sorted snapshot filled once in onCreate; filter copies it back whenever the query is empty.
     */
    List<String> allBrands = new ArrayList<>();

    /**
     * Sorted in place in onCreate, so from then on positions in this array follow alphabetical
     * order, and filter scans it in that order.
     */
    String[] netBoxBrandList = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV", "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance", "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct", "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro", "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb", "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland", "Kt Olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus", "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA", "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub", "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo", "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios", "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma", "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way", "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital", "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset", "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision", "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital", "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod", "Zippy Tel", "Hathway HD"};
    /**
     * Lookups against this array use equalsIgnoreCase, so an entry that differs only in case, such
     * as "Kt olleh" against "Kt Olleh", still matches and keeps its index.
     */
    String[] netBoxBrandListCopy = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV", "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance", "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct", "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro", "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb", "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland", "Kt olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus", "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA", "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub", "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo", "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios", "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma", "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way", "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital", "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset", "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision", "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital", "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod", "Zippy Tel", "Hathway HD"};
    /**
     * Handed to BrandAdapter as its items, so clearing or refilling this list changes what the
     * adapter reports and draws.
     */
    List<String> filteredList = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden when the screen opens; it appears only after the search field
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_select_ac);
        // Called after setContentView because loadNativeAd looks up rel_adaptive_view in this
        // layout.
        loadNativeAd(this);

        ((TextView) findViewById(R.id.header_select)).setText("Select STB Brand");
        instance = this;

        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.listviewACBrand);

        // Only netBoxBrandList is sorted. netBoxBrandListCopy keeps the declared order because the
        // remote file number comes from that order. For example, "Yamaha HTR" sits at index 9
        // there, so it maps to sounds10.txt even though it lands near the end of the sorted list.
        Arrays.sort(netBoxBrandList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Comparing lowercased strings ignores case; for example "Das Digital" sorts
                // before "DD Free Dish" because "da" is less than "dd", whereas a plain compareTo
                // would place 'D' before 'a'.
                return lhs.toLowerCase().compareTo(rhs.toLowerCase());
            }
        });

        noDataView = (TextView) findViewById(R.id.nodata);
        searchEditText = (EditText) findViewById(R.id.ed_search);
        clearButton = (ImageView) findViewById(R.id.id_cross);
        // The cursor is hidden until the field is tapped; the click listener below turns it back
        // on.
        searchEditText.setCursorVisible(false);
        this.listAssets(this, "sn");

        // Both lists are filled from the already sorted array, so the screen opens with every
        // brand listed alphabetically.
        Collections.addAll(this.filteredList, this.netBoxBrandList);
        Collections.addAll(this.allBrands, this.netBoxBrandList);

        // Built after filteredList is filled so the first layout pass already has all rows.
        adapter = new BrandAdapter(this, filteredList);

        searchEditText.setOnClickListener(new View.OnClickListener() {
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
                String text = s.toString();
                // Runs before the visibility checks below because they read filteredList's size
                // after filtering.
                adapter.filter(text);
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // An empty result, for example a query such as "zzz" that appears in no brand,
                // swaps the list for the no-data text.
                if (filteredList.size() == 0) {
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
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this cross again.
                searchEditText.setText("");
            }
        });

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectNETBOXActivity.this, RemoteLetsStartActivity.class);
                // The position indexes filteredList, which is the same list the adapter draws, so
                // it matches the row the user saw even while a filter is active.
                String brandName = filteredList.get(position);
                intent.putExtra("remote_name", brandName);
                intent.putExtra("folder", "sngmp/");
                intent.putExtra("type", "STB");
                intent.putExtra("data", "data");
                // Remote files are numbered by the unsorted brand order, starting at 1
                for (int i = 0; i < netBoxBrandListCopy.length; i++) {
                    if (netBoxBrandListCopy[i].equalsIgnoreCase(brandName)) {
                        // For example "Airtel" is at index 0 of the copy and gets sounds1.txt. If
                        // no entry matches, the intent is started without a "remote" extra.
                        intent.putExtra("remote", "sounds" + (i + 1) + ".txt");
                        break;
                    }
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Draws the rows of the brand list; its items are the activity's filteredList, and filter
     * writes to that list directly.
     */
    class BrandAdapter extends BaseAdapter {
        Context context;
        List<String> items;
        LayoutInflater inflater;

        public BrandAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public void filter(String charText) {
            // Query and brand are both lowercased with the default locale, so matching ignores
            // case.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing here also empties items, so getCount drops to 0 until entries are added
            // back.
            filteredList.clear();
            // An empty query restores the full sorted list from allBrands rather
            // than scanning the array.
            if (charText.length() == 0) {
                filteredList.addAll(allBrands);
            } else {
                for (String wp : netBoxBrandList) {
                    if (wp.equalsIgnoreCase("demo"))
                        return;
                    // Substring match anywhere in the name; for example "sky" keeps KT Sky Life,
                    // Sky DE, Sky Mexico, Sky Plus, Sky Rev and Tata Sky, in sorted order.
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredList.add(wp);
                    }
                }
            }
            // Tells the ListView to re-read getCount and getView after the list has been rebuilt.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position, not on this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Reuses a recycled row and its cached holder when one is given, inflating a new row
            // only when none exists.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tv_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String brandName = items.get(position);

            // A name containing "sounds" is displayed from the sorted array at the same position;
            // any other name is displayed as stored.
            if (brandName.contains("sounds")) {
                viewHolder.nameView.setText(netBoxBrandList[position]);
            } else {
                viewHolder.nameView.setText(brandName);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView nameView;

            public ViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.txt_tvbranname);
            }
        }
    }

    /**
     * Returns the asset names under assetPath, or null when the folder lists nothing or listing
     * throws IOException.
     */
    private String[] listAssets(Context context, String assetPath) {
        try {
            String[] list = context.getAssets().list(assetPath);
            return list.length > 0 ? list : null;
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // finish is posted through runOnUiThread instead of calling the superclass back handling.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the field is only assigned in onCreate.
        if (searchEditText != null) {
            searchEditText.setCursorVisible(false);
            hideKeyboard(searchEditText, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tried before the keyboard is hidden, on every resume, including returning from the
        // remote screen.
        showInterstitialAd(this);
        if (searchEditText != null) {
            searchEditText.setCursorVisible(false);
            hideKeyboard(searchEditText, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally for the window that holds the given view.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showInterstitialAd(Activity activity) {
        // Seconds since the epoch, the same unit stored in AdConfig.counter; for example with
        // counter 1000 and adShowCount 30, an ad is offered from second 1030 on.
        int current_time = (int) (System.currentTimeMillis() / 1000L);
        // Only show once enough seconds have passed since the last ad was closed
        if (current_time - AdConfig.counter >= AdConfig.adShowCount) {
            // The loading dialog is built up front but shown only when an interstitial is already
            // loaded.
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            if (AdConfig.interstitialAd != null && AdConfig.interstitialAd.isLoaded()) {
                dialog.show();
                // The interstitial appears 1.5 seconds after the loading dialog, which stays up
                // behind it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdConfig.interstitialAd.show();
                    }
                }, 1500L);

                // Set on each showing so that onAdClosed dismisses the dialog created in this
                // call.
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
                        // Restarts the interval from the moment the ad is closed, not from when it
                        // was shown.
                        AdConfig.counter = (int) (System.currentTimeMillis() / 1000L);
                        AdConfig.loadInterstitialAd(getApplicationContext());
                    }
                });

            } else {
                // Nothing is shown this time; a load is requested so a later resume can show it
                // once the interval allows.
                AdConfig.loadInterstitialAd(getApplicationContext());
            }
        }
    }
    public void loadNativeAd(final Activity activity) {
        final RelativeLayout rel_adaptive_view = findViewById(R.id.rel_adaptive_view);
        // The loader is built with AdConfig.rewardAdUnitId and only registers a handler for
        // app-install ads.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.rewardAdUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd){
                // Inflated without a parent; it is attached to the container just below.
                @SuppressLint("InflateParams") NativeAppInstallAdView placedAdView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
                populateAppInstallAd(nativeAppInstallAd, placedAdView);
                // Existing children are removed first so the container only ever holds the newest
                // ad.
                rel_adaptive_view.removeAllViews();
                rel_adaptive_view.addView(placedAdView);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        // Loading is asynchronous; the handler above fills the container later, and a failed load
        // leaves it unchanged.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view before filling it; the casts assume the
     * google_native_banner layout uses these widget types for these ids.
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
        // The main image is set only when the ad supplies at least one image; otherwise the image
        // view keeps its layout content.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
