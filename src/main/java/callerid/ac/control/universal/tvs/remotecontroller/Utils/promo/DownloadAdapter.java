/*
 * Shows a list of AdItem entries as item_download rows, each with an icon loaded by Glide and a
 * title. Tapping a row opens the item's app link through an ACTION_VIEW intent. The adapter keeps
 * the list reference it was given and reads it by position when binding and when clicked.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>{

    Activity activity;
    LayoutInflater inflater;
    List<AdItem> items;
    /**
     * Holds the row that onCreateViewHolder inflated most recently; each call overwrites it.
     */
    View layout;

    public DownloadAdapter(Activity activity,  List<AdItem> items) {
        this.activity=activity;
        this.items = items;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override

    public void onBindViewHolder( @NonNull DownloadViewHolder myViewHolder, final int i) {

        Glide.with(activity).load(items.get(i).getNativeIcon()).into(myViewHolder.iv_apps);
        myViewHolder.nameTv.setText(items.get(i).getNativeTitle());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the position captured when this row was bound, so the item is looked up
                    // in the list as it is at tap time.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(i).getAppLink()));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) { }
            }
        });



    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the XML layout params apply.
        layout = inflater.inflate(R.layout.item_download, viewGroup, false);
        return new DownloadViewHolder(layout);
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_apps;
        TextView nameTv;
        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_apps = itemView.findViewById(R.id.img_thumb);
            // Both views are looked up once per holder, so binding only sets their contents.
            nameTv = itemView.findViewById(R.id.txt_app_name);
        }
    }


}
