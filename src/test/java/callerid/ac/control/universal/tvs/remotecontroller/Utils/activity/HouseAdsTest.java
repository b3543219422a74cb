package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import callerid.ac.control.universal.tvs.remotecontroller.R;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.AutoScrollViewPager;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.ads.AdItem;
import start.AppStart;
import stubs.server.PublisherServer;
import stubs.store.UpdateChecker;

/** House ads, the promo store, the update check and the main menu's own parts, against the local publisher server. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh before each test and stopped after it, so the request log covers one test
     * only.
     */
    private PublisherServer publisher;

    @Before
    public void publisherWithNineAdsAndOneOfThisApp() throws Exception {
        publisher = PublisherServer.start();
        for (int i = 1; i <= 9; i++) {
            publisher.ad("com.example.app" + i, "App " + i);
        }
        // An ad for this app's own package is served so the test can check that it is filtered
        // out.
        publisher.ad(app.getPackageName(), "This App");
        // AdConfig keeps static state shared across tests, so it is reset here; an empty list
        // makes the menu fetch the ads again.
        AdConfig.adModels = new ArrayList<>();
        AdConfig.updateApp = AdConfig.updateImage = AdConfig.updateLink = "";
        // The update checker answers no by default; the forced-update tests set it to yes.
        UpdateChecker.answerUpdateAvailable(false);
    }

    @After
    public void stopPublisher() {
        publisher.stop();
    }

    @Test
    public void mainMenuSlotsShowTheServedAdsWithoutThisAppRotateAndOpenTheShownOne() throws Exception {
        Activity menu = mainMenuWithAds();
        // None of the kept ads may carry this app's package.
        for (AdItem ad : AdConfig.adModels) {
            assertFalse(app.getPackageName().equals(ad.getPackageName()));
        }
        TextView first = menu.findViewById(R.id.txt_first_ad);
        TextView second = menu.findViewById(R.id.txt_second_ad);
        assertTrue(idleUntil(() -> first.length() > 0 && second.length() > 0));
        // The first slot shows one of the first seven ads and the second slot one of the last two,
        // so the nine are split seven and two between the slots.
        assertTrue(first.getText().toString().matches("App [1-7]"));
        assertTrue(second.getText().toString().matches("App [89]"));
        // Icons are requested from the server under names ending in -icon.png, and served looks
        // for them in the request log.
        assertTrue(idleUntil(() -> served("-icon.png")));

        Set<String> shown = new HashSet<>();
        // Set.add is true only for a new title, so the wait ends once the first slot has shown two
        // different titles, which proves it rotates.
        assertTrue(idleUntil(() -> shown.add(first.getText().toString()) && shown.size() > 1));
        // Tapping the slot opens the link of the ad shown at that moment, matched by its title
        // through linkOf.
        menu.findViewById(R.id.relative_first_ads).performClick();
        assertEquals(linkOf(first), Shadows.shadowOf(menu).getNextStartedActivity().getDataString());

        // Offline, a tap on the second slot shows a toast instead of opening anything.
        offline(menu);
        menu.findViewById(R.id.relative_second_ads).performClick();
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listIsFetchedOnlyWhileEmptyAndTheBigAdOpensTheAdItShows() throws Exception {
        mainMenuWithAds();
        // A second main menu, the store and the category screen are opened on top of the filled
        // list, and none of them should fetch it again.
        Activity again = AppStart.open(new Intent(app, MainActivity.class));
        AppStart.open(new Intent(app, PlayStoreActivity.class));
        Activity categories = AppStart.open(new Intent(app, SelecetMainActivity.class));
        TextView categorySlot = categories.findViewById(R.id.txt_first_ad);
        assertTrue(idleUntil(() -> categorySlot.getText().toString().matches("App [1-7]")));
        // each main menu asks for the update info: the second one's answer means its requests are done
        assertTrue(idleUntil(() -> publisher.requests.stream().filter(r -> r.contains(PublisherServer.APP_DATA)).count() == 2));
        // The ad list was asked for once, by the first menu, since AdConfig.adModels was already
        // filled for the others.
        assertEquals(1, publisher.requests.stream().filter(r -> r.contains(PublisherServer.NATIVE_DATA)).count());
        // The first request sent carries an appkey parameter.
        assertTrue(publisher.requests.get(0).contains("appkey="));

        // The big ad of the second menu opens the link that matches the title it displays.
        RelativeLayout slot = again.findViewById(R.id.rel_adaptive_view);
        TextView title = slot.findViewById(R.id.ad_title);
        slot.findViewById(R.id.install_now).performClick();
        assertEquals(linkOf(title), Shadows.shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoStorePagesByItselfAndGridsTheAdsFromTheFifthOn() throws Exception {
        Activity store = AppStart.open(new Intent(app, PlayStoreActivity.class));
        AutoScrollViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(idleUntil(() -> pager.getAdapter() != null));
        // The pager holds four pages, the first showing the first ad's title, and the grid holds
        // every ad after those four.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(AdConfig.adModels.get(0).getNativeTitle(), ((TextView) pager.findViewById(R.id.txt_title)).getText().toString());
        // Three idle seconds on the main looper are expected to advance the pager by exactly one
        // page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = store.findViewById(R.id.recycler_view);
        assertEquals(AdConfig.adModels.size() - 4, grid.getAdapter().getItemCount());
    }

    @Test
    public void firstTimeAdDialogComesFromTheGiftAfterTheFirstLaunch() throws Exception {
        Activity menu = mainMenuWithAds();
        // No first-time dialog comes up on its own at this launch; a tap on the gift view brings
        // it up.
        assertNull(showingDialogWith(R.id.txt_install));
        menu.findViewById(R.id.linear_gift).performClick();
        Dialog dialog = showingDialogWith(R.id.txt_install);
        assertEquals(AdConfig.adModels.get(0).getNativeTitle(), ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.txt_install).performClick();
        // Its install button opens the first ad's app link.
        assertEquals(AdConfig.adModels.get(0).getAppLink(), Shadows.shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpdateDialogWhenThePublisherSaysNo() throws Exception {
        // publisher.update serves the update answer and link for this package; an answer of no
        // means neither update dialog appears.
        publisher.update(app.getPackageName(), "no", "market://details?id=new.version");
        AppStart.open(new Intent(app, MainActivity.class));
        assertTrue(idleUntil(() -> AdConfig.updateApp.equals("no")));
        // The update request names the app through a package_name parameter.
        assertTrue(publisher.requests.stream().anyMatch(r -> r.contains("package_name=" + app.getPackageName())));
        assertNull(showingDialogWith(R.id.update_now));
        assertNull(showingDialogWith(R.id.update));
    }

    @Test
    public void forcedUpdateDialogWhenThePublisherSaysYesAndItsButtonOpensTheLink() throws Exception {
        publisher.update(app.getPackageName(), "yes", "market://details?id=new.version");
        UpdateChecker.answerUpdateAvailable(true);
        Activity menu = AppStart.open(new Intent(app, MainActivity.class));
        // Both update dialog views are expected among the shown dialogs, and update_now opens the
        // served link.
        assertTrue(idleUntil(() -> showingDialogWith(R.id.update_now) != null));
        assertTrue(showingDialogWith(R.id.update) != null);
        showingDialogWith(R.id.update_now).findViewById(R.id.update_now).performClick();
        assertEquals("market://details?id=new.version", Shadows.shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpdateDialogOnAMenuLeftBeforeTheAnswerCame() throws Exception {
        publisher.update(app.getPackageName(), "yes", "market://details?id=new.version");
        UpdateChecker.answerUpdateAvailable(true);
        // The Picasso content provider is set up by hand before the menu is built directly with
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The menu is finished right after create, before the update answer arrives; once AdConfig
        // holds yes, neither update dialog may be showing.
        Robolectric.buildActivity(MainActivity.class).create().get().finish();
        assertTrue(idleUntil(() -> AdConfig.updateApp.equals("yes")));
        assertNull(showingDialogWith(R.id.update_now));
        assertNull(showingDialogWith(R.id.update));
    }

    @Test
    public void anAdLinkThatNoAppOpensIsToldInsteadOfCrashing() throws Exception {
        mainMenuWithAds();
        Activity menu = AppStart.open(new Intent(app, MainActivity.class));
        Activity letsStart = AppStart.open(new Intent(app, RemoteLetsStartActivity.class).putExtra("remote", "fonts4.txt")
                .putExtra("folder", "font/").putExtra("type", "AC").putExtra("remote_name", "Daikin").putExtra("data", "fromassets"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With checkActivities on, starting an intent that no activity resolves fails, as on a
        // device with no app for the link.
        Shadows.shadowOf(app).checkActivities(true);
        // The menu and the let's start screen must both catch that failure and show the same
        // toast.
        for (Activity screen : new Activity[]{menu, letsStart}) {
            ShadowToast.reset();
            screen.findViewById(R.id.rel_adaptive_view).findViewById(R.id.install_now).performClick();
            assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leftMenusStopTheirPollRotationsAndNetworkReceiver() throws Exception {
        // Counts the Timer threads before the menu starts so the checks hold whatever earlier
        // tests left running.
        long before = timerThreads();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // the internet poll and the two slot rotations
        assertTrue(idleUntil(() -> AdConfig.adModels.size() == 9 && timerThreads() == before + 3));
        // Two offline and online rounds: each time the offline dialog must show with exactly one
        // receiver registered, and the receiver's broadcast must clear the flag.
        for (int episode = 0; episode < 2; episode++) {
            offline(app);
            assertTrue(idleUntil(() -> networkReceivers(menu.get()).size() == 1 && menu.get().internetDialogShown));
            online(app);
            // delivered to this menu's receiver alone: other tests' menus may have theirs registered
            networkReceivers(menu.get()).get(0).onReceive(menu.get(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertFalse(menu.get().internetDialogShown);
        }
        // each reconnect set the slots up again: their rotations were replaced, not added
        assertTrue(idleUntil(() -> timerThreads() == before + 3));
        assertEquals(1, networkReceivers(menu.get()).size());
        // Destroying the menu must stop all three timers and unregister its receiver.
        menu.destroy();
        assertTrue(idleUntil(() -> timerThreads() == before && networkReceivers(menu.get()).isEmpty()));

        // The category screen starts two more timers, and its destroy must stop them as well.
        ActivityController<SelecetMainActivity> categories = Robolectric.buildActivity(SelecetMainActivity.class).setup();
        assertEquals(before + 2, timerThreads());
        categories.destroy();
        assertTrue(idleUntil(() -> timerThreads() == before));
    }

    @Test
    public void overflowMenuOpensPrivacyShareAndRateAndTheAdIconOpensTheStore() throws Exception {
        Activity menu = AppStart.open(new Intent(app, MainActivity.class));
        // Menu entries by place: 0 opens the privacy policy URL, 1 a share chooser whose text ends
        // with this app's details query, 2 this app's store page.
        assertEquals(AdConfig.privacyPolicyUrl, menuEntry(menu, 0).getDataString());
        Intent share = menuEntry(menu, 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=" + app.getPackageName()));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), menuEntry(menu, 2).getDataString());
        // Offline, the rate entry opens nothing and shows the connection toast.
        offline(menu);
        assertNull(menuEntry(menu, 2));
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());

        // The ad icon opens the promo store activity.
        menu.findViewById(R.id.iv_main_ad).performClick();
        assertEquals(PlayStoreActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogStaysUntilTheNetworkIsBack() throws Exception {
        offline(app);
        AppStart.open(new Intent(app, MainActivity.class));
        // Opened offline, the menu shows a dialog holding img_views; tapping it while still
        // offline only shows a toast and keeps the dialog up.
        assertTrue(idleUntil(() -> showingDialogWith(R.id.img_views) != null));
        Dialog dialog = showingDialogWith(R.id.img_views);
        dialog.findViewById(R.id.img_views).performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Once online, the same tap dismisses the dialog.
        online(app);
        dialog.findViewById(R.id.img_views).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Opens the main menu and waits until AdConfig.adModels holds the nine ads of other packages.
     */
    private Activity mainMenuWithAds() throws InterruptedException {
        Activity menu = AppStart.open(new Intent(app, MainActivity.class));
        assertTrue(idleUntil(() -> AdConfig.adModels.size() == 9));
        return menu;
    }

    private boolean served(String suffix) {
        synchronized (publisher.requests) {
            return publisher.requests.stream().anyMatch(r -> r.contains(suffix));
        }
    }

    /** The link of the served ad whose title the view shows. */
    private static String linkOf(TextView title) {
        // Served titles are App n for package com.example.appn, so the link is rebuilt from the
        // text after App; App 3 gives the details link for com.example.app3.
        return "market://details?id=com.example.app" + title.getText().toString().substring("App ".length());
    }

    private static Dialog showingDialogWith(int viewId) {
        // Returns the first shown dialog that is still showing and contains the view id, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Picks an entry (by its place) of the overflow menu as it pops up; what it opened, if anything. */
    private static Intent menuEntry(Activity menu, int place) {
        menu.findViewById(R.id.iv_main_feedback).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is either the list itself or a group whose first child is the list.
        ListView entries = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // performItemClick with a null view picks the entry at that place.
        entries.performItemClick(null, place, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(menu).getNextStartedActivity();
    }

    private static void offline(Context context) {
        // A null active network is what the screens treat as offline.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void online(Context context) {
        // A connected Wi-Fi network info serves as being online.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Live java.util.Timer threads: the menus' polls and ad rotations. */
    private static long timerThreads() {
        // java.util.Timer names its threads Timer-n, so counting the live ones with that prefix
        // counts running timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** The network receivers the menu has registered (other tests' menus may have theirs). */
    private List<BroadcastReceiver> networkReceivers(Activity menu) {
        // Matches on the registering context, which is the menu's base context, and on the
        // NetworkChangeReceiver type.
        return Shadows.shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.context == menu.getBaseContext() && r.broadcastReceiver instanceof MainActivity.NetworkChangeReceiver)
                .map(r -> r.broadcastReceiver).collect(Collectors.toList());
    }
}
