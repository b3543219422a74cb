/*
 * Lists the favourite files, keeping only names that split into three "@" parts with a known
 * remote-file prefix, and shows each one as "Device name (Company)". A tap splits the file name
 * into intent extras and starts the remote screen that TYPES gives for its prefix. The static
 * currentRemote is shared with the remote screens: each screen fills it through showing, and
 * createShortcut reads it.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.RemoteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved remotes: the favourites PairedActivity wrote to files/Favourites as
 * "Company@Device name@remote file_index.txt". The remote file's prefix tells the type.
 */
public class SelectRemoteActivity extends AppCompatActivity {

    /** The remote on screen, which a remote screen's "create shortcut" pins. */
    public static RemoteItem currentRemote;

    // remote file prefix, splash type key, folder, icon drawable, remote screen
    static final Object[][] TYPES = {
            {"fonts", "ac", "font/", "ac", ACREMOTEActivity.class},
            {"objects", "tv", "objects/", "tv", TVREMOTEActivity.class},
            {"sounds", "stb", "sngmp/", "stb", STBREMOTEActivity.class},
            {"customs", "dvd", "cust/", "dvd", DVDREMOTEActivity.class},
            {"animations", "av", "ani/", "av", AVREMOTEActivity.class},
            {"projects", "proj", "proj/", "proj", PROREMOTEActivity.class},
            {"controls", "CAMERA", "controls/", "camera", CAMERAREMOTEActivity.class}};

    /**
     * Sorted, filtered file names; list positions index straight into this list.
     */
    List<String> favourites = new ArrayList<>();

    /** Called by each remote screen as it opens, whichever way it was opened. */
    public static void showing(Intent intent, String icon) {
        // The index defaults to 0 when the intent has no "index" extra.
        currentRemote = new RemoteItem(intent.getStringExtra("remote_name"), icon, intent.getStringExtra("file"),
                intent.getStringExtra("remote"), intent.getStringExtra("Company"), intent.getIntExtra("index", 0));
    }

    /**
     * Returns the first TYPES row whose prefix starts the name, or null for an unknown prefix; for
     * example, "objects3_5.txt" matches the TV row.
     */
    static Object[] typeOf(String remoteFile) {
        for (Object[] type : TYPES) {
            if (remoteFile.startsWith((String) type[0])) {
                return type;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ac);
        ((TextView) findViewById(R.id.header_select)).setText("My Remotes");
        findViewById(R.id.ed_search).setVisibility(View.GONE);
        findViewById(R.id.id_cross).setVisibility(View.GONE);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.listviewACBrand);
        TextView noDataView = findViewById(R.id.nodata);
        // list() gives null when the folder does not exist, which leaves the list empty and shows
        // the no-data view.
        String[] files = new File(getFilesDir(), "Favourites").list();
        if (files != null) {
            // Sorting by the whole name orders the entries by company first, so the order stays
            // the same from launch to launch.
            Arrays.sort(files);
            for (String file : files) {
                String[] parts = file.split("@");
                // This filter is what lets open() take parts[2] and use typeOf's result without
                // checking.
                if (parts.length == 3 && typeOf(parts[2]) != null) {
                    favourites.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (String file : favourites) {
            names.add(file.split("@")[1] + " (" + file.split("@")[0] + ")");
        }
        noDataView.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.tv_list_item, R.id.txt_tvbranname, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                open(favourites.get(position));
            }
        });
    }

    /** Opens the favourite's remote screen and records it for the next launch. */
    private void open(String file) {
        String[] parts = file.split("@");
        // For example, "objects3_5.txt" becomes "objects3_5", which is cut at the last '_' into
        // index "5" and remote "objects3.txt". The name needs a numeric index after an underscore.
        String remoteFile = parts[2].substring(0, parts[2].length() - ".txt".length());
        int cut = remoteFile.lastIndexOf('_');
        String index = remoteFile.substring(cut + 1);
        String remote = remoteFile.substring(0, cut) + ".txt";
        Object[] type = typeOf(parts[2]);
        Intent intent = new Intent(this, (Class<?>) type[4]);
        intent.putExtra("index", Integer.parseInt(index));
        intent.putExtra("remote", remote);
        intent.putExtra("remote_name", parts[1]);
        intent.putExtra("main", parts[1]);
        intent.putExtra("Company", parts[0]);
        intent.putExtra("folder", (String) type[2]);
        intent.putExtra("file", file);
        intent.putExtra("filespace", "notshortcut");
        Analytics.setRemote((String) type[1], index, remote, parts[1], parts[0], file);
        startActivity(intent);
    }
}
