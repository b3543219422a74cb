/*
 * Scroller whose startScroll durations are multiplied by a settable factor, which is 1 by default.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
    // multiplier applied to scroll durations
    private double scrollFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * No range check: 0 makes every scroll take no time, and values below 1 speed scrolling up.
     */
    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
            int duration) {
        // Scale the requested duration by the factor
        super.startScroll(startX, startY, dx, dy, (int) (scrollFactor * duration));
    }
}
