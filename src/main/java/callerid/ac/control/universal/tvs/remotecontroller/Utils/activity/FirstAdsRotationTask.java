/*
 * Timer task for the first house ad slot, scheduled every 3 s by MainActivity.setupAdSlides. Each
 * tick runs on the Timer's own thread, so it only posts a FirstAdsRotationUpdater to the UI
 * thread, and that updater does the shuffle and the redraw.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import java.util.ArrayList;
import java.util.TimerTask;

class FirstAdsRotationTask extends TimerTask {
  final MainActivity mainActivity;
  /**
   * The second slot's list, kept here so this slot's updater can also reshuffle it on every 3 s
   * tick.
   */
  final ArrayList<AdItem> firstAds;
  final ArrayList<AdItem> secondAds;
  final TextView firstTitle;
  final SelectableRoundedImageView firstImage;
  final Animation animation;

  FirstAdsRotationTask(MainActivity mainActivity, ArrayList<AdItem> firstAds, ArrayList<AdItem> secondAds, TextView firstTitle, SelectableRoundedImageView firstImage, Animation animation) {
    this.mainActivity = mainActivity;
    this.firstAds = firstAds;
    this.secondAds = secondAds;
    this.firstTitle = firstTitle;
    this.firstImage = firstImage;
    this.animation = animation;
  }
  
  @Override
  public void run() {
    this.mainActivity.runOnUiThread(new FirstAdsRotationUpdater(this));
  }
}
