/*
 * Opens AdConfig.privacyPolicyUrl with a VIEW intent and shows a toast when no app can handle it.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class PrivacyPolicyOpener {

    /** Opens the privacy policy page in the browser. */
    public static void openPrivacyPolicy(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.privacyPolicyUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No browser found", Toast.LENGTH_SHORT).show();
        }
    }
}
