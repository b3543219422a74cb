/*
 * Runs on the UI thread for one tick of the second slot. It shuffles that slot's list in place,
 * then shows the new first entry's title and icon with the zoom animation. The first slot's
 * updater also shuffles this list, every 3 s.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import com.squareup.picasso.Picasso;

import java.util.Collections;

class SecondAdsRotationUpdater implements Runnable {
  final SecondAdsRotationTask task;

  SecondAdsRotationUpdater(SecondAdsRotationTask task) {
    this.task = task;
  }
  
  @Override
  public void run() {
    Collections.shuffle(this.task.secondAds);
    // Nothing to show while the list is empty
    if (this.task.secondAds.isEmpty()) {
      return;
    }
    this.task.secondTitle.setText(this.task.secondAds.get(0).getNativeTitle());
    Picasso.get().load(this.task.secondAds.get(0).getNativeIcon()).into(this.task.secondImage);
    this.task.secondImage.startAnimation(this.task.animation);
  }
}
