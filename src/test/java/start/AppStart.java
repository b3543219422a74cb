package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import stubs.server.PublisherServer;

/**
 * The host's part of a start, as the launcher does it: start the publisher's stand-in server on this
 * machine with a few sample house ads and AC brands, launch the app's launcher activity on a phone with an IR
 * emitter, let it run until no new screen opens and the house ads are in, then print the screen on
 * top and its texts and save a picture of it to target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * This is the application whose providers are set up. When a test gets a new application, they
     * are set up again.
     */
    private static Object providersOf;

    @Test
    public void start() throws Exception {
        PublisherServer publisher = PublisherServer.start().ad("com.example.torch", "Torch Light")
                .ad("com.example.weather", "Weather Now").ad("com.example.notes", "Quick Notes").sampleAcBrands();
        Activity screen = launch();
        // The result is not checked: after twenty seconds, the screen is printed as it is.
        idleUntil(() -> ((TextView) screen.findViewById(R.id.txt_first_ad)).length() > 0);
        System.out.println("Screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which an unlaid-out view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        publisher.stop();
    }

    /** Runs the main looper, where network answers arrive, until done holds or twenty seconds pass. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 2000 rounds of 10 ms sleeps are the twenty seconds. Idle time comes on top.
        for (int i = 0; i < 2000; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The sleep gives background threads time to post their answers to the main looper.
            Thread.sleep(10);
        }
        return false;
    }

    /** Launches the launcher activity and follows each screen it opens until the app settles. */
    public static Activity launch() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Without this feature, the app would see a phone with no IR emitter.
        Shadows.shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        Intent launcher = packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return settle(open(launcher));
    }

    /** Runs the main looper and opens the screens started from it, until none is. */
    public static Activity settle(Activity screen) {
        // At most 20 screens are followed, so screens that start each other cannot loop forever.
        for (int step = 0; step < 20; step++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A screen may be started from the activity or from the application context.
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component is not opened, and the current screen counts as the
            // settled one.
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            screen = open(next);
        }
        return screen;
    }

    /**
     * Opens the screen an intent names, as the system does: its URL connections are OkHttp's, as on
     * Android (the JDK's refuse what Android's take), and the libraries' providers exist first.
     */
    public static Activity open(Intent intent) {
        // The factory may be set only once in a JVM. A system property marks that across class
        // loaders, where a static field would be one per loader.
        if (System.getProperties().putIfAbsent("start.okHttpUrls", "set") == null) { // once a JVM
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        }
        if (RuntimeEnvironment.getApplication() != providersOf) {
            providersOf = RuntimeEnvironment.getApplication();
            // Picasso takes its context from this provider, so it is created before a screen can
            // load an image.
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component. settle passes only such intents.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
