/*
 * Saves a list of RemoteItem in the default SharedPreferences under one key. Each item is turned
 * into a JSON string by Gson. The strings are then joined with a fixed separator into a single
 * value. Both save methods reject a null key before anything is written.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class ListPrefStore {
    private SharedPreferences preferences;

    public ListPrefStore(Context activity) {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Throws NullPointerException for a null key; each save method calls this first.
     */
    public void checkNotNull(String key) {
        if (key == null)
            throw new NullPointerException();
    }

    public void saveItems(String key, ArrayList<RemoteItem> list) {
        checkNotNull(key);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        ArrayList<String> values = new ArrayList<>();

        // A null list throws here. An empty list gives an empty values list, which stores "".
        for (RemoteItem item : list) {
            String s = gson.toJson(item);
            values.add(s);
        }
        saveStrings(key, values);
    }

    public void saveStrings(String key, ArrayList<String> values) {
        checkNotNull(key);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller does not wait for the write.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", values.toArray(new String[values.size()]))).apply();
    }

}
