/*
 * Base activity that owns at most one non-cancelable ProgressDialog in a public field.
 * showProgress builds a dialog only when none exists. dismissProgress closes a showing dialog and
 * clears the field, so the next show builds a fresh one. Exceptions from either method are printed
 * and not rethrown.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class ProgressActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void dismissProgress() {
        try {
            // Only a dialog that is currently showing is dismissed and cleared; otherwise the
            // field is left as it is.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showProgress(Activity activity, String message) {
        try {
            // Calls made while a dialog object exists are ignored, even if they pass a different
            // message.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                // show() is skipped on an activity that is finishing, because adding a dialog
                // window then can fail. The dialog object is still kept in the field.
                if (!activity.isFinishing())
                    progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
