/*
 * Shows a support form where the user enters contact details and a remote type, checks the fields
 * in a fixed order, and then runs a background task that reports back with a dialog. On OK, that
 * dialog closes the screen. Submission goes through SubmitTicketTask: it copies the form into a
 * parameter map on the UI thread, runs a background step, then dismisses the progress indicator
 * and decides on the dialog. Alongside the form, onCreate loads a native ad into a container, and
 * onResume may show an interstitial ad, gated by the time since the last one closed. A
 * connectivity receiver is registered in onCreate and released in onDestroy.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ProgressActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.HashMap;
import java.util.List;

public class AddTicketActivity extends ProgressActivity {
    EditText brandName;
    EditText countryName;
    EditText description;
    EditText email;
    EditText mobile;
    EditText modelName;
    EditText name;
    TextView subject;
    /**
     * The submit control is a LinearLayout rather than a Button, so a click listener on it is what
     * triggers validation.
     */
    LinearLayout submitButton;
    /**
     * Boxed and left null at start; the receiver sets it to true when a connectivity broadcast
     * arrives with no connected network, and nothing here sets it back to false.
     */
    Boolean connectionLost;
    /**
     * Each connectivity broadcast re-checks the active network through isNetworkAvailable, so the
     * flag reflects whether any drop has been seen, not the current state.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!AddTicketActivity.this.isNetworkAvailable(AddTicketActivity.this)) {
                AddTicketActivity.this.connectionLost = true;
            }
        }
    };
    /**
     * Labels for the subject picker, where a label's position is the index stored in selectedType
     * and matched by the switch in the picker's listener.
     */
    String[] remoteTypes = new String[]{"TV Remote", "Set-Top Box Remote", "AC Remote", "Camera Remote", "Projector Remote", "AV Receiver Remote", "DVD Remote"};
    InputFilter digitsOnlyFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int destStart, int destEnd) {
            // A chunk with any non-digit, typed or pasted, is dropped entirely. Returning the
            // source unchanged accepts it, "" rejects the whole chunk, and null for deletions
            // (start == end) leaves the edit as typed.
            if (start < end) {
                return !TextUtils.isDigitsOnly(source.subSequence(start, end)) ? "" : source;
            } else {
                return null;
            }
        }
    };
    /**
     * -1 tells the single-choice dialog to highlight no item; after a pick it holds that index, so
     * reopening the picker shows the previous choice checked.
     */
    int selectedType = -1;
    /**
     * Read from the "show_in_app" extra in onCreate, and false when the intent carries no extras
     * or lacks that key.
     */
    boolean showInAppPurchase = false;

    /**
     * Runs the submit flow in three phases: onPreExecute on the UI thread, doInBackground on a
     * worker thread, and onPostExecute back on the UI thread.
     */
    private class SubmitTicketTask extends AsyncTask<Void, Void, Void> {
        String brand;
        String country;
        String customerEmail;
        String customerName;
        String description;
        String errorMessage;
        HashMap<String, String> params;
        String mobile;
        String modelName;
        String type;

        /**
         * Every string starts as "", so a field read before onPreExecute runs is empty rather than
         * null.
         */
        private SubmitTicketTask() {
            this.customerName = "";
            this.customerEmail = "";
            this.brand = "";
            this.modelName = "";
            this.description = "";
            this.mobile = "";
            this.errorMessage = "";
            this.country = "";
            this.type = "";
            this.params = new HashMap<>();
        }

        /**
         * The views are read here, on the UI thread, because the worker thread in doInBackground
         * must not touch them. The map keys, such as "co_no" for the mobile number, are the names
         * the values are stored under; "type" takes the subject view's current text.
         */
        public void onPreExecute() {
            super.onPreExecute();
            AddTicketActivity.this.showProgress(AddTicketActivity.this, "Please Wait...");
            this.customerName = AddTicketActivity.this.name.getText().toString();
            this.brand = AddTicketActivity.this.brandName.getText().toString();
            this.modelName = AddTicketActivity.this.modelName.getText().toString();
            this.description = AddTicketActivity.this.description.getText().toString();
            this.customerEmail = AddTicketActivity.this.email.getText().toString();
            this.mobile = AddTicketActivity.this.mobile.getText().toString();
            this.country = AddTicketActivity.this.countryName.getText().toString();
            this.type = AddTicketActivity.this.subject.getText().toString();
            this.params.put("name", this.customerName);
            this.params.put("brand", this.brand);
            this.params.put("model_name", this.modelName);
            this.params.put("description", this.description);
            this.params.put("co_no", this.mobile);
            this.params.put("email", this.customerEmail);
            this.params.put("country", this.country);
            this.params.put("type", this.type);
            this.params.put("app_name", "TV Remote Control");
        }

        /**
         * Sets errorMessage to "" and returns null, so onPostExecute always receives an empty
         * error message from this step.
         */
        public Void doInBackground(Void... other) {
            try {
                this.errorMessage = "";
            } catch (Exception e) {
                e.printStackTrace();
                AdConfig.isNetworkAvailable(AddTicketActivity.this);
            }
            return null;
        }

        /**
         * Runs on the UI thread: the progress indicator opened in onPreExecute is dismissed first.
         * A dialog follows only when errorMessage is empty, and pressing OK in it finishes the
         * activity.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AddTicketActivity.this.dismissProgress();
            if (this.errorMessage.equalsIgnoreCase("")) {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(AddTicketActivity.this).create();
                    alertDialog.setTitle("Remote Control");
                    alertDialog.setMessage("Sorry! SomeThing at that time missing");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AddTicketActivity.this.finish();
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdConfig.isNetworkAvailable(AddTicketActivity.this);
                }
            }
        }
    }

    /**
     * Registers each asset view by its layout id before filling it. The casts require that the
     * google_native_banner layout declare these ids as TextView, Button and ImageView.
     */
    public static void populateAdView(NativeAppInstallAd ad, NativeAppInstallAdView view) {
        view.setHeadlineView(view.findViewById(R.id.appinstall_headline));
        view.setImageView(view.findViewById(R.id.appinstall_image));
        view.setBodyView(view.findViewById(R.id.appinstall_body));
        view.setCallToActionView(view.findViewById(R.id.appinstall_call_to_action));
        view.setIconView(view.findViewById(R.id.appinstall_app_icon));
        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) view.getBodyView()).setText(ad.getBody());
        ((Button) view.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) view.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        // The large image is set only when the ad supplies at least one, and then it is the first
        // one; with an empty list the image view keeps whatever the layout gave it.
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Called after every asset view is registered and filled, so the ad is bound to the fully
        // populated view.
        view.setNativeAd(ad);
    }

    /**
     * Compares whole seconds since the epoch with AdConfig.counter. For example, with counter 1000
     * and adShowCount 60, a resume at second 1059 does nothing, while one at 1060 goes on to try
     * the ad.
     */
    private void showInterstitialAd(final Activity activity) {
        int cur_time_stamp = (int) (System.currentTimeMillis() / 1000);
        if (cur_time_stamp - AdConfig.counter >= AdConfig.adShowCount) {
            final Dialog dialog = new Dialog(activity, R.style.saveDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.ad_load_dialog);
            // If no ad is ready, a load is requested and the method returns before the dialog is
            // shown; a later onResume that passes the time check can then show it.
            if (AdConfig.interstitialAd == null || !AdConfig.interstitialAd.isLoaded()) {
                AdConfig.loadInterstitialAd(getApplicationContext());
                return;
            }
            // The loading dialog appears first and the ad is shown 1.5 seconds later. The listener
            // below is attached right away, before that delayed show runs.
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AdConfig.interstitialAd.show();
                }
            }, 1500L);
            AdConfig.interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                // Closing the ad removes the loading dialog, restarts the interval from now and
                // preloads the next interstitial for a later resume.
                public void onAdClosed() {
                    dialog.dismiss();
                    AdConfig.counter = (int) (System.currentTimeMillis() / 1000);
                    AdConfig.loadInterstitialAd(AddTicketActivity.this.getApplicationContext());
                }
            });
        }
    }

    /**
     * Null or empty input returns false before the pattern is tried, and the whole string must
     * match the platform's email pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A fresh task is built on every call because one AsyncTask instance can be executed only
     * once.
     */
    private void submitTicket() {
        new SubmitTicketTask().execute();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays in portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_ticket);
        // Starts the native ad request before the form views are looked up; the ad arrives later
        // through its callback and fills rel_adaptive_view.
        loadNativeAd(this);
        IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // This registration is balanced by the unregisterReceiver call in onDestroy.
        registerReceiver(this.connectivityReceiver, theFilter);
        this.name = (EditText) findViewById(R.id.id_name);
        this.brandName = (EditText) findViewById(R.id.id_brand_name);
        this.modelName = (EditText) findViewById(R.id.id_model_name);
        this.description = (EditText) findViewById(R.id.id_discription);
        this.countryName = (EditText) findViewById(R.id.id_country_name);
        this.email = (EditText) findViewById(R.id.id_email);
        this.subject = (TextView) findViewById(R.id.id_subject);
        this.mobile = (EditText) findViewById(R.id.id_mobile);
        // Reading extras only when they exist prevents a NullPointerException for intents started
        // without any.
        if (getIntent().getExtras() != null) {
            this.showInAppPurchase = getIntent().getExtras().getBoolean("show_in_app", false);
        }
        this.submitButton = (LinearLayout) findViewById(R.id.submit_ticket);
        ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddTicketActivity.this.onBackPressed();
            }
        });
        // The keyboard is hidden first, so it does not cover the subject picker dialog.
        this.subject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddTicketActivity.this.hideKeyboard();
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTicketActivity.this);
                builder.setTitle("Select Subject:");
                // A pick sets both selectedType and the subject text, then closes the dialog; an
                // index outside 0 to 6 returns early and leaves the dialog open.
                builder.setSingleChoiceItems(AddTicketActivity.this.remoteTypes, AddTicketActivity.this.selectedType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                AddTicketActivity.this.selectedType = 0;
                                AddTicketActivity.this.subject.setText("TV Remote");
                                break;
                            case 1:
                                AddTicketActivity.this.selectedType = 1;
                                AddTicketActivity.this.subject.setText("Set-Top-Box Remote");
                                break;
                            case 2:
                                AddTicketActivity.this.selectedType = 2;
                                AddTicketActivity.this.subject.setText("AC Remote");
                                break;
                            case 3:
                                AddTicketActivity.this.selectedType = 3;
                                AddTicketActivity.this.subject.setText("Camera Remote");
                                break;
                            case 4:
                                AddTicketActivity.this.selectedType = 4;
                                AddTicketActivity.this.subject.setText("Projector Remote");
                                break;
                            case 5:
                                AddTicketActivity.this.selectedType = 5;
                                AddTicketActivity.this.subject.setText("AV Receiver Remote");
                                break;
                            case 6:
                                AddTicketActivity.this.selectedType = 6;
                                AddTicketActivity.this.subject.setText("DVD Remote");
                                break;
                            default:
                                return;
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The numeric class opens the soft keyboard on digits. The filter below still enforces
        // digits for pasted text.
        this.mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With a digits-only filter, a paste such as "12a" is dropped as a whole instead of
        // keeping "12".
        this.mobile.setFilters(new InputFilter[]{this.digitsOnlyFilter});
        // With no network the click does nothing and shows no message. Otherwise each check shows
        // a toast only for the first failing field, in this order: name, country, subject, brand,
        // model, description, email, email format, mobile. With name filled and country empty, for
        // example, only "Please enter country name" appears.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddTicketActivity.this.hideKeyboard();
                if (AdConfig.isNetworkAvailable(AddTicketActivity.this)) {
                    if (AddTicketActivity.this.name.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.countryName.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter country name", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.subject.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please select remote type", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.brandName.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter brand name", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.modelName.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter model name", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.description.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter description", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.this.email.getText().length() == 0) {
                        Toast.makeText(AddTicketActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                    } else if (AddTicketActivity.isValidEmail(AddTicketActivity.this.email.getText().toString())) {
                        if (AddTicketActivity.this.mobile.getText().length() == 0) {
                            Toast.makeText(AddTicketActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AddTicketActivity.this.submitTicket();
                    } else {
                        Toast.makeText(AddTicketActivity.this, "Please enter proper email", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The loaded ad replaces all children of rel_adaptive_view. On a failed load the listener does
     * nothing, so the container keeps its layout content.
     */
    public void loadNativeAd(final Activity activity) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_adaptive_view);
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.rewardAdUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The view is inflated with no parent, and the removeAllViews and addView calls
                // below then attach it to the container.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
                AddTicketActivity.populateAdView(ad, adView);
                layout.removeAllViews();
                layout.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) and true
     * only when that network reports itself connected.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * When nothing has focus, getCurrentFocus returns null and getWindowToken throws; the empty
     * catch turns that into a no-op.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Releases the connectivity receiver that onCreate registered, once the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.connectivityReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.connectivityReceiver, intentFilter);
            unregisterReceiver(this.connectivityReceiver);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on the first start and on each return to the foreground, so the timing and ad-readiness
     * checks in showInterstitialAd decide whether anything appears.
     */
    public void onResume() {
        super.onResume();
        showInterstitialAd(this);
    }

    public void onPause() {
        super.onPause();
    }
}
