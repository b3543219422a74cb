/*
 * Runs on the UI thread for each tick of the first slot. It shuffles both shared ad lists in
 * place, then shows the new first entry's title, loads its icon with Picasso and replays the zoom
 * animation.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import com.squareup.picasso.Picasso;

import java.util.Collections;

class FirstAdsRotationUpdater implements Runnable {
  final FirstAdsRotationTask task;

  FirstAdsRotationUpdater(FirstAdsRotationTask task) {
    this.task = task;
  }
  
  @Override
  public void run() {
    Collections.shuffle(this.task.firstAds);
    Collections.shuffle(this.task.secondAds);
    // Nothing to show while the list is empty
    if (this.task.firstAds.isEmpty()) {
      return;
    }
    this.task.firstTitle.setText(this.task.firstAds.get(0).getNativeTitle());
    Picasso.get().load(this.task.firstAds.get(0).getNativeIcon()).into(this.task.firstImage);
    this.task.firstImage.startAnimation(this.task.animation);
  }
}
