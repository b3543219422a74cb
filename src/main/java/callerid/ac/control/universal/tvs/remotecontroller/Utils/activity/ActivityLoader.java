/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps calls on a
 * LifecycleCallback. An owner creates it with a Context, sets the callback (which also creates the
 * receiver) and then calls register. register does nothing until a callback has been set, so that
 * order is required. unregister removes the same receiver again.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ActivityLoader {

    private LifecycleCallback callback;
    /**
     * Only this one broadcast action reaches the receiver.
     */
    private IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    private Context context;

    private SystemDialogReceiver receiver;

    public ActivityLoader(Context context) {
        this.context = context;
    }

    public void register() {
        // Without a receiver there is nothing to register, and any exception from registration is
        // swallowed.
        if (receiver != null) {
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception ignored) {

            }
        }
    }

    /** Called when the owner is destroyed, so the receiver no longer holds or calls it. */
    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {

            }
        }
    }

    /** A callback set again reaches the receiver already registered instead of a second one. */
    public void setLifecycleCallback(LifecycleCallback callback) {
        this.callback = callback;

        if (receiver == null) {
            receiver = new SystemDialogReceiver();
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The "reason" extra picks the call: "homekey" goes to onHomeKey and "recentapps"
                // to onRecentApps. Any other value, a missing extra or an unset callback is
                // ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (callback == null) {
                        return;
                    }
                    if (reason.equals("homekey")) {
                        callback.onHomeKey();
                    } else if (reason.equals("recentapps")) {
                        callback.onRecentApps();
                    }
                }
            }
        }
    }
}
