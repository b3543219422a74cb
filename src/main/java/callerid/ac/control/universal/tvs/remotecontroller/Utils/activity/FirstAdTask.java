/*
 * Timer job for the first ad slot. Each tick it posts a FirstAdRunnable to the activity's UI
 * thread. That runnable reshuffles both ad lists and shows the head of firstAds in the given title
 * and image views.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import java.util.ArrayList;
import java.util.TimerTask;

class FirstAdTask extends TimerTask{

    final SelecetMainActivity activity;
    final ArrayList<AdItem> firstAds;
    /**
     * This is the same list object that SecondAdTask holds, so the rotations of both slots reorder
     * it.
     */
    final ArrayList<AdItem> secondAds;
    final TextView title;
    final SelectableRoundedImageView image;
    final Animation animation;
    FirstAdTask(SelecetMainActivity activity, ArrayList<AdItem> firstAds, ArrayList<AdItem> secondAds, TextView title, SelectableRoundedImageView image, Animation animation) {
        this.activity = activity;
        this.firstAds = firstAds;
        this.secondAds = secondAds;
        this.title = title;
        this.image = image;
        this.animation = animation;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FirstAdRunnable(this));
    }

}
