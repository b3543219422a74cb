/*
 * Receives home-key and recent-apps events forwarded by ActivityLoader.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

public interface LifecycleCallback {
    void onRecentApps();
    void onHomeKey();
}
