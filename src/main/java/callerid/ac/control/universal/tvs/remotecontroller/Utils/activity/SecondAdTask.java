/*
 * Timer job for the second ad slot. Each tick it hands a SecondAdRunnable to the activity's UI
 * thread, which shuffles secondAds and shows its first entry, because views may only be touched
 * there.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import java.util.ArrayList;
import java.util.TimerTask;

class SecondAdTask extends TimerTask{
    final SelecetMainActivity activity;
    final ArrayList<AdItem> secondAds;
    final TextView title;
    final SelectableRoundedImageView image;
    final Animation animation;
    SecondAdTask(SelecetMainActivity activity, ArrayList<AdItem> secondAds, TextView title, SelectableRoundedImageView image, Animation animation) {
        this.activity = activity;
        this.secondAds = secondAds;
        this.title = title;
        this.image = image;
        this.animation = animation;
    }

    @Override
    public void run() {
        // This runs on the timer's background thread, so it only posts the work and touches no
        // view itself.
        activity.runOnUiThread(new SecondAdRunnable(this));
    }

}
