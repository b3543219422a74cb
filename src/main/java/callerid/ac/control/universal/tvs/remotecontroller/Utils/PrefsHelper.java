/*
 * Stores string values in one private preference file named by prefsName. getValue returns "" for
 * a key never written. putValue uses commit(), which writes synchronously and blocks the calling
 * thread until the write finishes.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private static String prefsName = "remote_control_shared_prefs";

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static String getValue(Context ctx, String key) {
		return getPrefs(ctx).getString(key, "");
	}

	public static void putValue(Context ctx, String key, String value) {
		getPrefs(ctx).edit().putString(key, value).commit();
	}

}
