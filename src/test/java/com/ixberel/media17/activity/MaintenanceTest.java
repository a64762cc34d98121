/*
 * Robolectric tests that switch the backend's maintenance announcement, version status and picture
 * announcement through HTTP operator calls, then build the launcher, the maintenance screen or the
 * main menu and check what they show or start. Each test sets backend state first, builds
 * activities next, and then polls the main looper until a dialog appears or an intent is started.
 * The backend state and the device setting's maintenance flag are shared across tests, and
 * endMaintenance resets both after each one. The private helpers search a view tree for text, take
 * an activity's next started intent, read a private static field, and poll with looper idling.
 */
package com.ixberel.media17.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.AnnouncementDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.ui.view.dialog.fragment.ForceNotifyUIDialogFragment;
import com.ixberel.media17.modules.setting.Setting;

import kotlin.Lazy;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * JOBS-MAP job 77 "Maintenance, forced update, announcements": while the backend announces a maintenance,
 * the app stores it, launch leads to the maintenance screen with the announcement, and once it ends the
 * screen goes on to sign-in; the main menu's version check during a maintenance says the service is down.
 */
@RunWith(StartApp.Host.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MaintenanceTest {

    /**
     * Runs after every test, pass or fail, so the next test never starts with a maintenance,
     * version notice or announcement left on the backend. The stored maintenance flag is cleared
     * as well.
     */
    @After
    public void endMaintenance() throws IOException {
        // The local operator targets the backend's "announcement" path, the maintenance one. That
        // is a different path from "admin/announcement", which the picture announcement test sets.
        operator("DELETE", null);
        com.ixberel.media17.host.TestAccounts.operator("DELETE", "admin/versionStatus", null);
        // StartActivity writes this flag to the device settings, and it outlives the activity.
        // Left on, it would steer the next test's launch to the maintenance screen.
        Setting.getDeviceSetting().setMaintenanceEnabled(false);
        com.ixberel.media17.host.TestAccounts.operator("DELETE", "admin/announcement", null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launchDuringMaintenanceShowsItThenGoesToSignIn() throws IOException, ReflectiveOperationException {
        StartApp.online(RuntimeEnvironment.getApplication());
        // A random suffix makes the title unique, so the title check can pass only with this
        // test's announcement and not with one left over from an earlier run.
        String title = "Upgrade " + UUID.randomUUID();
        operator("PUT", "{\"title\":\"" + title + "\",\"description\":\"Back at 6\",\"image\":\"\"}");

        // Built with the launcher's own MAIN/LAUNCHER intent. setup() runs create, start and
        // resume, which sends the launcher's config and maintenance requests.
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits until the launcher has started something after its backend answers, then takes
        // that intent.
        Intent next = startedBy(start);
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
        // The launcher has stored the maintenance state in the device settings, and the end of
        // this test expects it cleared again.
        assertTrue(Setting.getDeviceSetting().isMaintenance());

        // The screen is built from the launcher's own intent, so it gets whatever extras the
        // launcher passed with it.
        ActivityController<MaintenanceActivity> screen = Robolectric.buildActivity(MaintenanceActivity.class, next).setup();
        assertEquals(title, ((TextView) screen.get().findViewById(R.id.title)).getText().toString());
        assertEquals("Back at 6", ((TextView) screen.get().findViewById(R.id.message)).getText().toString());
        // the checks sent while it was on (StartActivity's own, which keeps only the stored answer) are answered first:
        // one answered after the end would store the maintenance again
        OkHttpClient client = ((Lazy<OkHttpClient>) field(ApiManager.class, "okHttpClient")).getValue();
        // The client is read from ApiManager's private static Lazy. Calling getValue() creates it
        // if nothing has yet, and the check then sees no running calls. The test waits until no
        // in-flight call's path ends in "/announcement".
        waitFor(() -> client.dispatcher().runningCalls().stream().noneMatch(c -> c.request().url().encodedPath().endsWith("/announcement")));

        // The maintenance ends at the backend before the resume, so the check the screen sends on
        // coming back to the front sees it ended.
        operator("DELETE", null);
        screen.pause().resume();   // it asks the backend again when it comes back to the front
        // The resumed screen starts sign-in, finishes itself, and clears the stored flag. All
        // three are checked.
        Intent after = startedBy(screen.get());
        assertTrue(after.getComponent().getClassName(), after.getComponent().getClassName().endsWith("GuestModeActivityV2"));
        assertTrue(screen.get().isFinishing());
        assertTrue(!Setting.getDeviceSetting().isMaintenance());
    }

    /** The main menu checks the version status as it starts; during a maintenance it says the service is down. */
    @Test
    public void mainMenuDuringMaintenanceSaysServiceDown() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        com.ixberel.media17.host.TestAccounts.signIn();
        operator("PUT", "{\"title\":\"t\",\"description\":\"Down for work\",\"image\":\"\"}");
        // Built without visible(), so the dialog is looked for through its fragment's view and not
        // through on-screen checks.
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        // Polls the fragment list until a ForceNotifyUIDialogFragment has a view whose tree holds
        // both the operator's words and the button text.
        waitFor(() -> menu.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ForceNotifyUIDialogFragment && f.getView() != null
                        && shown((android.view.View) f.getView(), "Down for work")
                        && shown((android.view.View) f.getView(), "OK"))); // its one button, in words
    }

    /**
     * A version notice with a link: the main menu's dialog offers Later, which closes it, and Open, which opens the link;
     * the operator's next notice shows on the same phone.
     */
    @Test
    public void mainMenuShowsAVersionNoticeWithItsLink() {
        StartApp.online(RuntimeEnvironment.getApplication());
        com.ixberel.media17.host.TestAccounts.signIn();
        com.ixberel.media17.host.TestAccounts.operator("PUT", "admin/versionStatus",
                "{\"type\":\"notice\",\"version\":\"99999\",\"text\":\"New features inside\",\"link\":\"https://news.example/app\"}");
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        // The lambda needs an effectively final holder. compareAndSet keeps the first matching
        // fragment, so later polls cannot swap it for another.
        AtomicReference<ForceNotifyUIDialogFragment> dialog = new AtomicReference<>();
        com.ixberel.media17.host.TestAccounts.waitFor(() -> menu.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof ForceNotifyUIDialogFragment && f.getView() != null && shown(f.getView(), "New features inside")
                        && dialog.compareAndSet(null, (ForceNotifyUIDialogFragment) f)), "the version notice");
        TextView later = dialog.get().requireView().findViewById(R.id.noti_left_button), open = dialog.get().requireView().findViewById(R.id.noti_right_button);
        assertEquals("Later", later.getText().toString());
        assertEquals("Open", open.getText().toString());
        assertTrue(com.ixberel.media17.host.TestRooms.onScreen(later));
        // After the tap, the loop drains every queued started intent and keeps the last
        // ACTION_VIEW one. Other starts may be queued ahead of the link's.
        com.ixberel.media17.host.TestRooms.tap(open);
        AtomicReference<Intent> link = new AtomicReference<>();
        com.ixberel.media17.host.TestAccounts.waitFor(() -> {
            for (Intent i; (i = shadowOf(menu).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) link.set(i);
            }
            return link.get() != null;
        }, "the notice's link");
        assertEquals("https://news.example/app", link.get().getDataString());

        // The second notice has no version or link. A fresh MenuActivity_V2 in the same process
        // serves as the phone's next start, so the backend's new status must reach it.
        com.ixberel.media17.host.TestAccounts.operator("PUT", "admin/versionStatus", "{\"type\":\"notice\",\"text\":\"Second notice\"}");
        MenuActivity_V2 again = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();   // the same phone's next start
        com.ixberel.media17.host.TestAccounts.waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof ForceNotifyUIDialogFragment && f.getView() != null && shown(f.getView(), "Second notice")), "the second notice");
    }

    /**
     * A forced update for the app's version: the main menu's version check shows it in a dialog that can't be put
     * away; its button opens the update's link and closes the app.
     */
    @Test
    public void mainMenuForcesAnUpdate() {
        StartApp.online(RuntimeEnvironment.getApplication());
        com.ixberel.media17.host.TestAccounts.signIn();
        com.ixberel.media17.host.TestAccounts.operator("PUT", "admin/versionStatus",
                "{\"type\":\"forceUpdate\",\"version\":\"99999\",\"text\":\"Update to go on\",\"link\":\"https://update.example/app\"}");
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().visible().get();
        AtomicReference<ForceNotifyUIDialogFragment> dialog = new AtomicReference<>();
        com.ixberel.media17.host.TestAccounts.waitFor(() -> menu.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof ForceNotifyUIDialogFragment && f.getView() != null && shown(f.getView(), "Update to go on")
                        && dialog.compareAndSet(null, (ForceNotifyUIDialogFragment) f)), "the forced update");
        // A cancelable dialog could be put away with back or an outside tap, and the forced update
        // must prevent that.
        assertTrue(!dialog.get().isCancelable());

        android.widget.TextView update = dialog.get().getView().findViewById(R.id.noti_bottom_button);
        // Compared against the app's string resource rather than a literal, so the check follows
        // the text in use.
        assertEquals(menu.getString(R.string.string_7f121d12), update.getText().toString());
        assertTrue(!dialog.get().getView().findViewById(R.id.noti_left_button).isShown()
                && !dialog.get().getView().findViewById(R.id.noti_right_button).isShown());   // one button: the update's
        com.ixberel.media17.host.TestRooms.tap(update);
        AtomicReference<Intent> link = new AtomicReference<>();
        com.ixberel.media17.host.TestAccounts.waitFor(() -> {
            for (Intent i; (i = shadowOf(menu).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) link.set(i);
            }
            return link.get() != null;
        }, "the update's link");
        assertEquals("https://update.example/app", link.get().getDataString());
        // Besides opening the link, the button finishes the menu, which is the "closes the app"
        // part.
        assertTrue(menu.isFinishing());
    }

    /**
     * The operator's announcement, its picture on the CDN that config/hosts names: the main menu's first opening fetches
     * the picture, the next one shows it in the announcement dialog (which shows only with the picture on the phone), its
     * open control and its skip with its count-down on the screen, the open control closing it and opening its target (an
     * iap one's purchase dialog); one within its cool-down shows none.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void mainMenuShowsTheAnnouncementOnceInItsCoolDown() throws ReflectiveOperationException {
        StartApp.online(RuntimeEnvironment.getApplication());
        com.ixberel.media17.host.TestAccounts.signIn();
        // Uploads the announcement's picture under the name "notice.png", the name the
        // announcement below refers to.
        com.ixberel.media17.host.TestAccounts.operator("POST", "admin/giftFiles", "{\"name\":\"notice.png\",\"base64\":"
                + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\"}");
        // endTime is in epoch seconds: milliseconds / 1000 plus 3600 puts it one hour ahead.
        // displaySecond 30 drives the skip count-down, and coolDownMin 60 is the window the third
        // opening falls within.
        com.ixberel.media17.host.TestAccounts.operator("PUT", "admin/announcement", "{\"type\":\"iap\",\"image\":\"notice.png\","
                + "\"displaySecond\":30,\"coolDownMin\":60,\"endTime\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");

        // The first opening only fetches the picture into the Singleton's cache. Its dialog shows
        // only once the picture is already on the phone.
        ActivityController<MenuActivity_V2> first = Robolectric.buildActivity(MenuActivity_V2.class).setup();
        waitFor(() -> com.ixberel.media17.Singleton.getInstance().getCachedImage("notice.png") != null);
        first.pause().stop().destroy();

        ActivityController<MenuActivity_V2> second = Robolectric.buildActivity(MenuActivity_V2.class).setup();
        waitFor(() -> second.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnnouncementDialogFragment
                && f.getView() != null && ((AnnouncementDialogFragment) f).getDialog().isShowing()));
        AnnouncementDialogFragment notice = com.ixberel.media17.host.TestRooms.fragment(second.get().getSupportFragmentManager(),
                AnnouncementDialogFragment.class);
        TextView skip = notice.requireView().findViewById(R.id.skipButton);
        // Either 30 or 29 is accepted, because the count-down may tick once while the test waits
        // for the dialog.
        assertTrue(skip.getText().toString().matches("Skip \\((30|29)\\)") && com.ixberel.media17.host.TestRooms.onScreen(skip));
        assertTrue(com.ixberel.media17.host.TestRooms.onScreen(notice.requireView(), "Open the announcement"));
        // overlayView is the announcement's open control. Tapping it closes the dialog and starts
        // the target, and for an "iap" announcement that target is LoadFragmentActivity with
        // PURCHASE_DIALOG_FRAGMENT.
        com.ixberel.media17.host.TestRooms.tap(notice.requireView().findViewById(R.id.overlayView));
        waitFor(() -> notice.getDialog() == null || !notice.getDialog().isShowing());
        Intent target = startedBy(second.get());
        assertEquals(LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name(), target.getStringExtra("BUNDLE_GOTO_PAGE"));
        LoadFragmentActivity purchase = Robolectric.buildActivity(LoadFragmentActivity.class, target).setup().visible().get();
        waitFor(() -> com.ixberel.media17.host.TestRooms.fragment(purchase.getSupportFragmentManager(),
                com.ixberel.media17.fragment.dialog.PurchaseDialogFragment.class) != null);
        second.pause().stop().destroy();

        ActivityController<MenuActivity_V2> third = Robolectric.buildActivity(MenuActivity_V2.class).setup();
        // The menu's private announcementRequested flag is read by reflection. The wait needs both
        // the flag set and no "/announcement" call in flight, so a missing dialog means the
        // cool-down held, not that the answer had not arrived.
        Field requested = MenuActivity_V2.class.getDeclaredField("announcementRequested");
        requested.setAccessible(true);
        OkHttpClient client = ((Lazy<OkHttpClient>) field(ApiManager.class, "okHttpClient")).getValue();
        waitFor(() -> {
            try {
                return requested.getBoolean(third.get()) && client.dispatcher().runningCalls().stream()
                        .noneMatch(c -> c.request().url().encodedPath().endsWith("/announcement"));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Runs every task already posted to the main looper, so a dialog posted from the answer
        // would be added before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AnnouncementDialogFragment));
        third.pause().stop().destroy();
    }

    /**
     * Depth-first over the tree. It is true as soon as any TextView's text equals the string
     * exactly (contentEquals also accepts spanned text), and false for any other leaf.
     */
    private static boolean shown(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (!(v instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The operator's switch on the backend stand-in (no app code calls it). */
    private static void operator(String method, String json) throws IOException {
        // The path is appended straight to the media17.server system property, so that property
        // must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + "announcement").openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode() sends the request and reads the status. Any status below 300 passes,
        // and anything else fails the test.
        assertTrue(c.getResponseCode() < 300);
        c.disconnect();
    }

    /**
     * get(null) reads a static field, so this works only for static fields, such as ApiManager's
     * client.
     */
    private static Object field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * peekNextStartedActivity() waits without consuming. getNextStartedActivity() then removes the
     * intent, so a later call sees the next start.
     */
    private static Intent startedBy(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls for up to 20 seconds of wall time. Each round advances the main looper's clock 100 ms,
     * running its due tasks, then sleeps 50 ms so network threads can progress. The sleep alone
     * caps it at about 400 rounds.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000; // as TestAccounts.waitFor
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the deadline, so one met at the last moment
        // passes. Otherwise assertNotNull fails with "timed out".
        assertNotNull("timed out", done.getAsBoolean() ? Boolean.TRUE : null);
    }
}
