/*
 * Stand-in for the app store's update check (an app-store service; not served here). It answers
 * "no update" with this app's own name and version; only a test's own call to
 * answerUpdateAvailable makes it answer otherwise.
 */
package stubs.store;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UpdateChecker {
    private static boolean updateAvailable = false;

    /** For tests: what every later check answers. */
    public static void answerUpdateAvailable(boolean available) {
        updateAvailable = available;
    }

    public interface Listener {
        void onFailed(UpdateError error);

        void onResult(UpdateInfo info, Boolean updateAvailable);
    }

    public static class UpdateError {
    }

    public static class UpdateInfo {
        private final String appName, newVersion, currentVersion, updateUrl;

        UpdateInfo(String appName, String newVersion, String currentVersion, String updateUrl) {
            this.appName = appName;
            this.newVersion = newVersion;
            this.currentVersion = currentVersion;
            this.updateUrl = updateUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }

    private final Activity activity;
    private Listener listener;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the store's check does. */
    public void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String version;
                try {
                    version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onFailed(new UpdateError());
                    return;
                }
                String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
                listener.onResult(new UpdateInfo(name, version, version,
                        "market://details?id=" + activity.getPackageName()), updateAvailable);
            }
        });
    }
}
