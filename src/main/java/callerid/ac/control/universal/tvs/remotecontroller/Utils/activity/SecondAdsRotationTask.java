/*
 * Timer task for the second house ad slot, scheduled every 5 s by MainActivity.setupAdSlides with
 * the entries after the seventh. The Timer thread must not touch views, so each tick only posts a
 * SecondAdsRotationUpdater to the UI thread.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;

import java.util.ArrayList;
import java.util.TimerTask;

class SecondAdsRotationTask extends TimerTask {
  final MainActivity mainActivity;
  final ArrayList<AdItem> secondAds;
  final TextView secondTitle;
  final SelectableRoundedImageView secondImage;
  final Animation animation;

  SecondAdsRotationTask(MainActivity mainActivity, ArrayList<AdItem> secondAds, TextView secondTitle, SelectableRoundedImageView secondImage, Animation animation) {
    this.mainActivity = mainActivity;
    this.secondAds = secondAds;
    this.secondTitle = secondTitle;
    this.secondImage = secondImage;
    this.animation = animation;
  }
  
  @Override
  public void run() {
    this.mainActivity.runOnUiThread(new SecondAdsRotationUpdater(this));
  }
}
