/*
 * Shows two kinds of update prompt to the calling activity. checkUpdate asks UpdateChecker whether
 * the store has a newer version. If so, and the screen is still open, it shows the dismissible
 * logo dialog, and it then calls fetchUpdateInfo. fetchUpdateInfo POSTs the package name to
 * AdConfig.appDataUrl with Volley and copies three update fields into AdConfig. It then shows the
 * non-cancelable update dialog when update_app is "yes". All methods are static and work on the
 * activity passed in, and all shared state lives in AdConfig. Because onFailed is empty, a failed
 * store check never reaches fetchUpdateInfo.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import callerid.ac.control.universal.tvs.remotecontroller.R;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.store.UpdateChecker;

public class UpdateHelper extends Activity{


    /**
     * Reads AdConfig.updateImage and updateLink when it runs, so those fields must be filled
     * first; fetchUpdateInfo fills them before calling this. The dialog cannot be cancelled, and
     * its only action opens the link.
     */
    public static void showUpdateDialog(final Activity activity) {
        final Dialog dialog = new Dialog(
                activity, R.style.saveDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_page);

        ImageView update_app_img = (ImageView) dialog
                .findViewById(R.id.app_update_img);
        ImageView update_now = (ImageView) dialog
                .findViewById(R.id.update_now);
        Glide.with(activity).load(AdConfig.updateImage).into(update_app_img);

        update_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Concatenating with "" turns a null updateLink into the text "null" instead of
                // passing null to Uri.parse.
                Uri uri = Uri.parse("" + AdConfig.updateLink);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the link in its own task and document and keep it out of the
                // back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no activity handles the flagged intent, the same link is retried once without
                // flags; when no app opens it either, the user is told.
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException anf) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + AdConfig.updateLink)));
                    } catch (ActivityNotFoundException again) {
                        Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        dialog.show();

    }



    /**
     * Cancelable dialog that shows the drawable resource id passed as logo. The cancel image
     * dismisses it, and the update row opens this app's store page.
     */
    public static void showLogoDialog(final Activity activity, int logo) {
        final Dialog dialog = new Dialog(
                activity, R.style.UserDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_layout);

        ImageView cancel = (ImageView) dialog
                .findViewById(R.id.cancel);
        ImageView logoView = (ImageView) dialog
                .findViewById(R.id.logo);
        RelativeLayout update = dialog.findViewById(R.id.update);
        logoView.setImageResource(logo);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });


        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        uri));
            }
        });


        dialog.show();

    }



    /**
     * package_name is not given to UpdateChecker; it is only passed on to fetchUpdateInfo for the
     * server request.
     */
    public static void checkUpdate(final Activity activity, final int logo, final String package_name) {
        UpdateChecker appUpdate = new UpdateChecker(activity);
        appUpdate.setListener(new UpdateChecker.Listener() {
            @Override
            public void onFailed(final UpdateChecker.UpdateError checker) {}

            @Override
            public void onResult(UpdateChecker.UpdateInfo updater, Boolean response) {

                String updateString = "";
                String appName = updater.getAppName();
                updateString += "appName : " + appName;
                String newVersion = updater.getNewVersion();
                updateString += "\n" + "newversion : " + newVersion;
                String currentVersion = updater.getCurrentVersion();
                updateString += "\n" + "currentVersion : " + currentVersion;
                String updateUrl = updater.getUpdateUrl();
                updateString += "\n" + "updateUrl : " + updateUrl;
                String updateavilable = Boolean.toString(response);
                updateString += "\n" + "updateavilable : " + updateavilable;
                // A screen that was left while the check ran gets no dialog.
                if(response && !activity.isFinishing()){
                    showLogoDialog(activity, logo);
                }

                updateString += "\n" + "updatescreen : " + AdConfig.updateApp;

                // Runs whether or not a store update was found, so the server's update dialog can
                // appear alone or on top of the logo dialog.
                fetchUpdateInfo(activity, package_name);


            }

        });
        appUpdate.check();

    }



    public static void fetchUpdateInfo(final Activity activity, final String package_name){

        // Each call creates a new Volley queue. Volley delivers onResponse on the main thread, so
        // the dialog can be shown directly from it.
        RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest mRequest = new StringRequest(Request.Method.POST,
                AdConfig.appDataUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                try{

                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"data":[{...}]} and uses only the first element. A missing array,
                    // an empty array or a missing key throws JSONException, which is swallowed. A
                    // field assigned before the throw keeps its value: if update_image is absent,
                    // updateApp is set but updateImage and updateLink stay as they were.
                    jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);

                    // The ""-checks mean a field filled earlier in the process is never
                    // overwritten by a later response.
                    if(AdConfig.updateApp.equals("")) {
                        AdConfig.updateApp = jsonObject.getString("update_app");
                    }

                    if(AdConfig.updateImage.equals("")) {
                        AdConfig.updateImage = jsonObject.getString("update_image");
                    }

                    if(AdConfig.updateLink.equals("")) {
                        AdConfig.updateLink = jsonObject.getString("update_link");
                    }

                    // Only the exact lowercase string "yes" shows the update dialog, and only on a
                    // screen that is still open.
                    if(AdConfig.updateApp.equals("yes") && !activity.isFinishing()){

                        showUpdateDialog(activity);
                    }


                }  catch ( JSONException e ) {
                }

            }
        }, new Response.ErrorListener()

        {
            // Network and server errors are ignored: there is no retry, and the AdConfig fields
            // stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {

            // Volley form-encodes this map as the POST body, sending a single package_name entry.
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", package_name);

                return params;
            }
        };
        queue.add(mRequest);
    }



}
