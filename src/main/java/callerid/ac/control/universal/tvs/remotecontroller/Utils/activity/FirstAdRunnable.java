package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import com.squareup.picasso.Picasso;

import java.util.Collections;

/**
 * UI-thread step of the first slot: reshuffles and shows the new head of the first list.
 */
class FirstAdRunnable implements Runnable{
    final FirstAdTask task;

    FirstAdRunnable(FirstAdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Collections.shuffle(task.firstAds);
        // The second list is shuffled here too, so both slots reorder every 3 seconds.
        Collections.shuffle(task.secondAds);

        // Nothing to show while the list is empty; index 0 is also what a click on this slot opens.
        if (task.firstAds.isEmpty()) {
            return;
        }
        task.title.setText(task.firstAds.get(0).getNativeTitle());
        Picasso.get().load(task.firstAds.get(0).getNativeIcon()).into(task.image);
        task.image.startAnimation(task.animation);
    }

}
