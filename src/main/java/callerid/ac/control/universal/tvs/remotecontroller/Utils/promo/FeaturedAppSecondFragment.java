/*
 * Shows entry 1 of the shared AdConfig.adModels list as a promo card with icon, title, description
 * and a fixed rating. The card is filled and the install button wired only when the list has at
 * least two entries. A tap checks the network, then sends an ACTION_VIEW intent for the entry's
 * link, with a toast for no network or for a link that cannot be opened.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.promo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;

public class FeaturedAppSecondFragment extends Fragment {


    public FeaturedAppSecondFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.viewpager_top_view, container, false);
        ImageView imageView = view.findViewById(R.id.img_logo);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtRating = view.findViewById(R.id.txt_star);
        Button btnInstall = view.findViewById(R.id.txt_install);
        TextView txtDescription = view.findViewById(R.id.txt_description);


        // size() > 1 makes get(1) valid; with fewer entries, the layout's defaults stay and no
        // listener is set.
        if (AdConfig.adModels != null && AdConfig.adModels.size() > 1) {

            Glide.with(getActivity())
                    .load(AdConfig.adModels.get(1).getNativeIcon()).into(imageView);
            txtTitle.setText(AdConfig.adModels.get(1).getNativeTitle());
            txtDescription.setText(AdConfig.adModels.get(1).getNativeDesc());
            // The rating is a fixed string and is not taken from the ad entry.
            txtRating.setText("4.6");

            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If the network check fails, the tap only shows the connection toast.
                    if (AdConfig.isNetworkAvailable(getActivity())) {
                        try {
                            // The link is read from adModels at tap time, not when the view was
                            // built.
                            Uri uri = Uri.parse(AdConfig.adModels.get(1).getAppLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK starts the target in a task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            // Catches any exception from parsing or starting, including when no
                            // app can handle the link.
                            Toast.makeText(getActivity(), "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return view;

    }


}
