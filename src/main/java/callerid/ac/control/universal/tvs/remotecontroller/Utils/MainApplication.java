package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.app.Application;

/**
 * The application; it keeps itself reachable for code that has no context at hand.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        // Null until onCreate has run in this process.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
