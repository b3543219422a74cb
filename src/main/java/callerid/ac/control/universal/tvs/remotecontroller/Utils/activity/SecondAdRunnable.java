package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import com.squareup.picasso.Picasso;

import java.util.Collections;

/**
 * UI-thread step of the second slot: reshuffles the second list and shows its head.
 */
class SecondAdRunnable implements Runnable {
    final SecondAdTask task;

    SecondAdRunnable(SecondAdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Collections.shuffle(task.secondAds);

        // Nothing to show while the list is empty, as it is with fewer than eight ad models in total.
        if (task.secondAds.isEmpty()) {
            return;
        }
        task.title.setText(task.secondAds.get(0).getNativeTitle());
        Picasso.get().load(task.secondAds.get(0).getNativeIcon()).into(task.image);
        task.image.startAnimation(task.animation);
    }
}
