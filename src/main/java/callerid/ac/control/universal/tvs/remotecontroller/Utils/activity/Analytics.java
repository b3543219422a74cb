/*
 * Stores the last opened remote in a private SharedPreferences file so a later launch can reopen
 * it. Writers use commit, which writes before returning, and every getter returns an empty string
 * for a key never written. SplashActivity reads these values to choose and fill the screen it
 * opens.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.content.Context;
import android.content.SharedPreferences;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.MainApplication;

public class Analytics {

    /**
     * Looks the preferences up through the application instance on each call, so static code can
     * use it without a Context.
     */
    private static SharedPreferences getPrefs() {
        return MainApplication.getInstance().
                getSharedPreferences("TVRApplication", Context.MODE_PRIVATE);
    }

    /**
     * Kept under its own key, apart from remote_name, so setRemote does not overwrite it.
     */
    public static void setAppOpenRemote(String name) {
        getPrefs().edit().putString("remote_name_appopen", name).commit();
    }

    /** Records the remote that was opened, so that the next launch reopens it. */
    public static void setRemote(String remoteName, String index, String remoteId, String companyName, String mainName, String fileName) {
        getPrefs().edit().putString("remote_name", remoteName).putString("index", index).putString("remote_id", remoteId)
                .putString("company_name", companyName).putString("Main_name", mainName).putString("filename", fileName).commit();
    }

    public static String getCompanyName() {
        return getPrefs().getString("company_name", "");
    }
    public static String getFileName() {
        return getPrefs().getString("filename", "");
    }

    public static String getIndex() {
        return getPrefs().getString("index", "");
    }

    public static String getMainName() {
        return getPrefs().getString("Main_name", "");
    }

    public static String getRemoteId() {
        return getPrefs().getString("remote_id", "");
    }

    public static String getRemoteName() {
        return getPrefs().getString("remote_name", "");
    }

    public static String getAppOpenRemote() {
        return getPrefs().getString("remote_name_appopen", "");
    }
}
