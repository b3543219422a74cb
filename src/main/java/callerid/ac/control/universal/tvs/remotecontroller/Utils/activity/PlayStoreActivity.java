/*
 * Shows a promo screen with an auto-scrolling pager and dot indicator above a three-column grid of
 * app entries taken from the shared static list AdConfig.adModels. onCreate wires the back button
 * and calls loadAppData. loadAppData reuses the list if it already has entries, or fetches it with
 * a Volley POST and parses the "data" array into AdItem objects, leaving out the entry whose
 * package name equals this app's. setupViews needs the list filled first, so on the fetch path it
 * runs from the response callback.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AutoScrollViewPager;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.promo.DownloadAdapter;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.promo.PromoPagerAdapter;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreActivity extends AppCompatActivity {

    /**
     * Builds the pager and the grid from whatever AdConfig.adModels holds at call time.
     */
    private void setupViews() {
        AutoScrollViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.startAutoScroll();
        // Pages advance every 3000 ms, wrap around at the end because of setCycle, and pause while
        // touched.
        viewPager.setInterval(3000L);
        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setAdapter(new PromoPagerAdapter(getSupportFragmentManager()));
        DotsIndicator indicator = findViewById(R.id.dots_indicator);
        indicator.setViewPager(viewPager);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ArrayList<AdItem> model = new ArrayList<>();
        // With a null or empty list the grid gets no layout manager or adapter and stays blank.
        if (AdConfig.adModels != null && AdConfig.adModels.size() > 0) {
            // The first four entries (indices 0 to 3) are left out of the grid. A list of 10
            // entries gives 6 grid items, and a list of 4 or fewer gives an empty grid with the
            // adapter still set.
            for (int i = 4; i < AdConfig.adModels.size(); i++) {
                model.add(AdConfig.adModels.get(i));
            }
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new DownloadAdapter(this, model));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //ads data load
        loadAppData(PlayStoreActivity.this);

    }


    public void loadAppData(Context context) {
        // Creates the list when it is null so the size check below cannot throw.
        if (AdConfig.adModels == null) AdConfig.adModels = new ArrayList<>();
        // Fetches only when the list is empty, so a filled list is shared across visits without a
        // new request.
        if (AdConfig.adModels.size() < 1) {
            AdConfig.adModels = new ArrayList<>();
            StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                    AdConfig.nativeDataUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            AdItem ad = new AdItem();
                            ad.setPackageName(obj.getString("package_name"));
                            ad.setAppLink(obj.getString("app_link"));
                            ad.setNativeBanner(obj.getString("native_banner"));
                            ad.setNativeIcon(obj.getString("native_icon"));
                            ad.setNativeTitle(obj.getString("native_title"));
                            ad.setNativeDesc(obj.getString("native_desc"));
                            // Drops the entry that advertises this app itself.
                            if (!context.getPackageName().equals(ad.getPackageName())) {
                                AdConfig.adModels.add(ad);
                            }
                        }
                        // Views are built only after the whole array parses; on a JSONException or
                        // a network error, setupViews is never called for this load.
                        setupViews();

                    } catch (JSONException e) {
                        // A part-read list is not kept, so the next load fetches it again.
                        AdConfig.adModels = new ArrayList<>();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form parameters of the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("appkey", "YOUR_APP_KEY");
                    params.put("device", "0");
                    return params;
                }
            };
            // Each fetch creates a new request queue bound to the given context.
            Volley.newRequestQueue(context).add(mStringRequest);
        } else {
            // Cached path: the list already has entries, so the views are built at once.
            setupViews();
        }
    }

}
