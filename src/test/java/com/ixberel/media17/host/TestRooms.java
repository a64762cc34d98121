package com.ixberel.media17.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamIJKActivity;
import com.ixberel.media17.activity.LiveStreamTraviaActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewTriviaHolder;
import com.ixberel.media17.service.MainProcessService;
import com.ixberel.media17.service.PlayerProcessService;
import com.ixberel.media17.view.CommentEditTextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the room tests need around the app (not through it): a streamer's live stream, the operator's gift
 * catalogue and point grants, and plain reads of what the backend stand-in holds. Accounts come from
 * {@link TestAccounts}. {@link #openFromHome} is the way into a room that a person takes: the main menu, a tap on HOME's
 * live card, the screens that tap opens.
 */
public final class TestRooms {

    private TestRooms() {}

    /** The caption of the stream that {@link #newLive} started last: the card {@link #openFromHome} taps. */
    private static String newest;

    /** A new live stream of a new streamer (who went live at the backend, not through this app). */
    public static int newLive(TestAccounts.Account streamer) {
        return newLive(streamer, new JsonObject());
    }

    /** As {@link #newLive(TestAccounts.Account)}, with the stream's other settings as the app sends them in body. */
    public static int newLive(TestAccounts.Account streamer, JsonObject body) {
        body.addProperty("caption", newest = "live of " + streamer.openID);
        return call("POST", "api/v1/lives", token(streamer), body).getAsJsonObject().get("liveStreamID").getAsInt();
    }

    /** The streamer ends the stream. */
    public static void endLive(TestAccounts.Account streamer, int live) {
        call("DELETE", "api/v1/lives/" + live, token(streamer), null);
    }

    /**
     * A gift the operator puts in the catalogue (named "gift of {point} {id}"), with its animation package (a zip of
     * the gift's folder of frames) on the stand-in's CDN, where the app downloads it before it sends the gift; its id.
     */
    public static String newGift(int point) {
        String id = "g" + System.nanoTime();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(id + "/"));
            for (int frame = 1; frame <= 24; frame++) { // two seconds of frames, named as the app's are: plain squares
                out.putNextEntry(new ZipEntry(id + "/" + frame));
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        JsonObject file = new JsonObject();
        file.addProperty("name", id + ".zip");
        file.addProperty("base64", Base64.getEncoder().encodeToString(zip.toByteArray()));
        call("POST", "admin/giftFiles", null, file);
        JsonObject gift = new JsonObject();
        gift.addProperty("giftID", id);
        gift.addProperty("name", "gift of " + point + " " + id);
        gift.addProperty("point", point);
        gift.addProperty("zipPngURL", System.getProperty("media17.server") + "giftFiles/" + id + ".zip");
        gift.addProperty("zipPNGFilename", id); // the package's folder, which the room's animation plays
        try {
            gift.addProperty("zipPngMD5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.toByteArray()))));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        call("POST", "admin/gifts", null, gift);
        return id;
    }

    /**
     * An animation package the operator puts on the CDN and in the list the app syncs at its start (files/list): a zip
     * of one frame, named "1" as the app's frames are, a plain square.
     */
    public static void newAnimation(String animationID) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("1"));
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            out.closeEntry();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        JsonObject file = new JsonObject();
        file.addProperty("animationID", animationID);
        file.addProperty("base64", Base64.getEncoder().encodeToString(zip.toByteArray()));
        call("POST", "admin/animations", null, file);
    }

    /** Points the operator grants (nothing is ever bought at the stand-in). */
    public static void grantPoints(TestAccounts.Account user, int point) {
        JsonObject body = new JsonObject();
        body.addProperty("userID", user.userID);
        body.addProperty("point", point);
        call("POST", "admin/points", null, body);
    }

    /** The user's point balance at the backend. */
    public static int points(TestAccounts.Account user) {
        return call("GET", "api/v1/money", token(user), null).getAsJsonObject().getAsJsonArray("balances")
                .get(0).getAsJsonObject().get("amount").getAsInt();
    }

    /** An access token of the user, from a sign-in at the backend. */
    public static String token(TestAccounts.Account user) {
        return OperatorCalls.token(user);
    }

    /** What a room needs around the app: a gift catalogue at the backend and the player process's service. */
    public static void roomReady() {
        // a backend's gift catalogue is never empty (from an empty one the room asks for the catalogue again and again)
        if (call("GET", "api/v1/gifts", null, null).getAsJsonObject().getAsJsonArray("gifts").size() == 0) newGift(1);
        // the player process's service answers a bind as on a phone: its component and the binder of its onBind
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerProcessService.class),
                Robolectric.buildService(PlayerProcessService.class).create().get().onBind(new Intent()));
        // and the main process's, which tells the room's page there (LiveStreamActivity) that the room closed
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainProcessService.class),
                Robolectric.buildService(MainProcessService.class).create().get().onBind(new Intent()));
    }

    /** A plain request to the backend stand-in; an error status fails the test. */
    public static JsonElement call(String method, String path, String token, JsonObject body) {
        String text = TestAccounts.call(method, path, body == null ? null : body.toString(), token);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
    }

    /**
     * Whether a part of the view is on the screen (it has a size and its parents don't cut it off) and its middle is
     * not covered by a view drawn after it with an opaque background.
     */
    public static boolean onScreen(View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(shown)) return false;
        int[] middle = middle(v, shown);
        return drawnOver(v, middle[0], middle[1]) == null;
    }

    /** Whether the shown text view below root that holds exactly this text (ProfileMore.shown) is on the screen. */
    public static boolean onScreen(View root, String text) {
        View shown = ProfileMore.shown(root, text);
        return shown != null && onScreen(shown);
    }

    /**
     * Whether the text view's words can be read (contrast 4.5:1) on what its background draws, over the white page: its
     * background tint where one is laid over the whole background (AppCompat's, which a MaterialButton passes on to a
     * shape that its code sets), else the background's own colour (a MaterialButton's own shape: its tint).
     */
    public static boolean readable(TextView v) {
        Drawable background = v.getBackground();
        int drawn = background == null ? Color.TRANSPARENT : background.getColorFilter() != null && v.getBackgroundTintList() != null
                ? v.getBackgroundTintList().getColorForState(v.getDrawableState(), Color.TRANSPARENT) : painted(background);
        return ColorUtils.calculateContrast(v.getCurrentTextColor(), ColorUtils.compositeColors(drawn, Color.WHITE)) >= 4.5;
    }

    /** The colour that a drawable fills with (a selector: its current one's; layers: the topmost filled one's, a ripple's mask aside). */
    private static int painted(Drawable d) {
        ColorStateList fill = d instanceof MaterialShapeDrawable ? (((MaterialShapeDrawable) d).getTintList() != null
                ? ((MaterialShapeDrawable) d).getTintList() : ((MaterialShapeDrawable) d).getFillColor())
                : d instanceof GradientDrawable ? ((GradientDrawable) d).getColor()
                : d instanceof ColorDrawable ? ColorStateList.valueOf(((ColorDrawable) d).getColor()) : null;
        if (fill != null) return fill.getColorForState(d.getState(), fill.getDefaultColor());
        if (d instanceof DrawableWrapper) return painted(((DrawableWrapper) d).getDrawable());
        if (d.getCurrent() != d) return painted(d.getCurrent());
        for (int i = d instanceof LayerDrawable ? ((LayerDrawable) d).getNumberOfLayers() - 1 : -1; i >= 0; i--) {
            int color = ((LayerDrawable) d).getId(i) == android.R.id.mask ? 0 : painted(((LayerDrawable) d).getDrawable(i));
            if (Color.alpha(color) > 0) return color;
        }
        return Color.TRANSPARENT;
    }

    /**
     * A person's tap on a control, as a finger lands: it waits until the control is shown on the screen (as
     * getGlobalVisibleRect tells), and fails the test when it never is (off the screen, of no size, hidden or cut off by
     * its parents) or when the topmost view that takes a tap at the middle of its shown part is not the control or
     * inside it, or is a view inside it that does nothing with the tap (no click listener of its own: it keeps the tap
     * from the control), or a view drawn after it with an opaque background covers that middle (another view covers
     * it); then taps the view that takes the tap there.
     */
    public static void tap(View control) {
        tap(control, control);
    }

    /** As {@link #tap(View)}, the finger landing on the middle of where, a view inside the control (a tab's icon). */
    public static void tap(View control, View where) {
        android.graphics.Rect shown = new android.graphics.Rect();
        TestAccounts.waitFor(() -> where.isShown() && where.getGlobalVisibleRect(shown), "the control " + where + ", on the screen");
        int[] middle = middle(where, shown);
        View hit = topmost(control.getRootView(), middle[0], middle[1]);
        View inside = hit;
        while (inside != null && inside != control) inside = inside.getParent() instanceof View ? (View) inside.getParent() : null;
        org.junit.Assert.assertTrue("a finger on " + where + " lands on " + hit + (inside == control ? ", which does nothing with the tap" : ""),
                inside == control && (hit == control || hit.hasOnClickListeners()));
        View over = drawnOver(where, middle[0], middle[1]);
        org.junit.Assert.assertNull(where + " lies under " + over + ", drawn after it with an opaque background", over);
        hit.performClick();
    }

    /** The middle of v's shown part (getGlobalVisibleRect, in its window) as a point of the screen. */
    private static int[] middle(View v, android.graphics.Rect shown) {
        int[] screen = new int[2], window = new int[2];
        v.getLocationOnScreen(screen);
        v.getLocationInWindow(window);
        return new int[] {shown.centerX() + screen[0] - window[0], shown.centerY() + screen[1] - window[1]};
    }

    /** Whether the view is visible and the point x,y of the screen lies within it. */
    private static boolean at(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight();
    }

    /**
     * The view drawn after v (after it or one of its parents among their siblings, in the order of their Z and then of
     * their place) with an opaque background over the point x,y of the screen, or null.
     */
    private static View drawnOver(View v, int x, int y) {
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                boolean after = sibling.getZ() > child.getZ() || sibling.getZ() == child.getZ() && i > parent.indexOfChild(child);
                View over = after ? opaqueAt(sibling, x, y) : null;
                if (over != null) return over;
            }
        }
        return null;
    }

    private static View opaqueAt(View view, int x, int y) {
        if (!at(view, x, y) || view.getAlpha() < 1) return null;
        android.graphics.drawable.Drawable background = view.getBackground();
        if (background != null && background.getOpacity() == android.graphics.PixelFormat.OPAQUE) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View over = opaqueAt(((ViewGroup) view).getChildAt(i), x, y);
            if (over != null) return over;
        }
        return null;
    }

    private static View topmost(View view, int x, int y) {
        if (!at(view, x, y)) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = topmost(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        return view.isClickable() ? view : null;
    }

    /**
     * Waits until heard says the room shows it, making the call again every 3 s meanwhile: the room's channel
     * subscription may not have started yet, and a subscriber hears only what comes after it.
     */
    public static void waitForHeard(java.util.function.BooleanSupplier heard, Runnable call, String what) {
        long[] sent = {0};
        TestAccounts.waitFor(() -> {
            if (heard.getAsBoolean()) return true;
            if (System.currentTimeMillis() - sent[0] > 3000) {
                call.run();
                sent[0] = System.currentTimeMillis();
            }
            return false;
        }, what);
    }

    /** The main menu on HOME; its first live card tapped; the screens that opens, followed up to the room (a trivia one's too). */
    public static ActivityController<? extends Activity> openFromHome() {
        return openFromHome(() -> {});
    }

    /** As {@link #openFromHome()}, with what happens elsewhere while HOME shows the card, before the tap. */
    public static ActivityController<? extends Activity> openFromHome(Runnable beforeTap) {
        roomReady();
        // the launcher (whose start fetches the hosts, the pub/sub origin among them) opens the main menu on HOME
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = {null};
        TestAccounts.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null, "the main menu");
        Activity menu = Robolectric.buildActivity(MenuActivity_V2.class, next[0]).setup().get();
        View[] card = new View[1];
        TestAccounts.waitFor(() -> (card[0] = liveCard(menu.getWindow().getDecorView())) != null, "the live card on HOME");
        beforeTap.run();
        // HOME's pager turns to its default tab (the hot list) after the tabs come, as its frames scroll it
        for (View v = card[0]; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v instanceof ViewPager) turned((ViewPager) v);
        }
        tap(card[0]);
        return roomFrom(menu);
    }

    /** The screens that the activity's tap opens, followed up to the room (a trivia one's too). */
    public static ActivityController<? extends Activity> roomFrom(Activity from) {
        Intent[] next = {null};
        Activity at = from;
        while (true) {
            Activity a = at;
            TestAccounts.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, "the screen after " + a);
            ActivityController<? extends Activity> opened;
            try {
                opened = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                        .asSubclass(Activity.class), next[0]).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (opened.get() instanceof LiveStreamIJKActivity || opened.get() instanceof LiveStreamTraviaActivity) return opened;
            at = opened.get();
        }
    }

    /**
     * The room's comment bar opened as a viewer opens it: a tap on the bottom bar's message tab ("say something"), the
     * tab the room's bottom pager is on.
     */
    public static CommentEditTextView openCommentBar(Activity room) {
        View[] tab = new View[1];
        TestAccounts.waitFor(() -> {
            View bottom = room.findViewById(R.id.fragmentViewHolderBottomLayer);
            TabLayout tabs = bottom == null ? null : bottom.findViewById(R.id.tab_layout);
            TabLayout.Tab message = tabs == null ? null : tabs.getTabAt(0);
            return room.findViewById(R.id.commentEditTextView) != null && message != null && message.isSelected()
                    && (tab[0] = message.getCustomView()) != null && tab[0].isShown() && onScreen(tab[0]);
        }, "the bottom bar's message tab, on screen");
        tap(tab[0]);
        CommentEditTextView[] bar = new CommentEditTextView[1];
        TestAccounts.waitFor(() -> (bar[0] = room.findViewById(R.id.commentEditTextView)).isShown(), "the comment bar, opened");
        return bar[0];
    }

    /** The launcher opened as a person opens the app; the main menu (on HOME) that it starts. */
    public static Activity openMenu() {
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = {null};
        TestAccounts.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null, "the main menu");
        return Robolectric.buildActivity(MenuActivity_V2.class, next[0]).setup().get();
    }

    /**
     * A tap on a main menu button, a tab on its icon (its first view) (the bar drops taps within 250 ms of real time
     * after its own HOME tap at start).
     */
    public static void tapMenu(Activity menu, int viewId) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View button = menu.findViewById(viewId);
        tap(button, button instanceof ViewGroup ? ((ViewGroup) button).getChildAt(0) : button);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main menu's CAMERA on a phone with a back and a front camera (camera, microphone, media and notification
     * permissions granted), then this entry of the create dialog (ll_broadcast, ll_publish, ll_clip); the menu.
     */
    public static MenuActivity_V2 tapCreate(int entry) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestAccounts.waitForConfigFeatures(); // CAMERA reads feature 100 when tapped
        tapMenu(menu, R.id.view_main_menu_camera_image);
        View[] button = {null};
        TestAccounts.waitFor(() -> { // with server feature 100 (STREAMER_UI_REFRESH) CAMERA starts the broadcast screen itself
            if (shadowOf(menu).peekNextStartedActivity() != null) return true;
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && (button[0] = f.getView().findViewById(entry)) != null && button[0].isShown()) return true;
            }
            return false;
        }, "the create dialog's entry");
        if (shadowOf(menu).peekNextStartedActivity() == null) tap(button[0]);
        return menu;
    }

    /** The screen that this one started last, opened (created, started, resumed). */
    public static Activity next(Activity from) {
        return opened(ProfileMore.nextStarted(from, "the screen after " + from));
    }

    /** The launcher opened with the intent, and each screen it leads to, up to the first of that class. */
    public static Activity follow(Intent launch, Class<? extends Activity> to) {
        Activity at = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        while (!to.isInstance(at)) {
            Activity from = at;
            Intent[] next = new Intent[1];
            TestAccounts.waitFor(() -> (next[0] = started(from)) != null, "the screen after " + from);
            at = opened(next[0]);
        }
        return at;
    }

    /** The screen the activity started, or that the app started from its own context, or null. */
    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the intent names, opened (created, started, resumed). */
    private static Activity opened(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The cover of the newest stream's card in HOME's hot list (scrolled on to, as a person does), or null. */
    private static View liveCard(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeLiveAdapter) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof LiveViewHolder && showing(holder.itemView, newest) != null) return ((LiveViewHolder) holder).image;
                if (holder instanceof LiveViewTriviaHolder) return ((LiveViewTriviaHolder) holder).photo; // shows its prize, not the caption
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = liveCard(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The first fragment of the type under the manager, its fragments' own included. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T found = fragment(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view of this type in the activity's window, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The window's first layout (a phone's screen: 720 x 1480 pixels) at once, as a phone lays a new screen out
     * before an answer comes over its network; here the stand-in's answers come back before the first frame.
     */
    public static void layOut(Activity activity) {
        layOut(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
    }

    /** A window's decor laid out on the phone's screen: EXACTLY its height, or AT_MOST it (a dialog's window). */
    public static void layOut(View decor, int heightMode) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1480, heightMode));
        decor.layout(0, 0, 720, decor.getMeasuredHeight());
    }

    /**
     * A pager turned to its current page, as the frames that this host does not draw turn it (its computeScroll): its
     * scroll reaches the left of the laid-out child that holds that item (the child's layout params' package-private
     * position), wherever the pager's first layout put its pages.
     */
    public static void turned(ViewPager pager) {
        Field position;
        try {
            position = ViewPager.LayoutParams.class.getDeclaredField("position");
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
        position.setAccessible(true);
        TestAccounts.waitFor(() -> {
            pager.computeScroll();
            try {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i);
                    ViewPager.LayoutParams lp = (ViewPager.LayoutParams) page.getLayoutParams();
                    if (!lp.isDecor && position.getInt(lp) == pager.getCurrentItem()) {
                        return page.getWidth() > 0 && pager.getScrollX() == page.getLeft();
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return false;
        }, "the pager turned to its page " + pager.getCurrentItem());
    }

    /** Whether a shown text view of the activity's window holds this text. */
    public static boolean shows(Activity activity, String text) {
        return showing(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first shown text view below v that holds this text, or null. */
    public static TextView showing(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The comments published on the room's channel at the stand-in (message type 3), oldest first. */
    public static List<String> comments(int live) {
        List<String> texts = new ArrayList<>();
        for (JsonElement m : call("GET", "v2/subscribe/k/media17." + live + "/0?tt=1", null, null)
                .getAsJsonObject().getAsJsonArray("m")) {
            JsonObject d = m.getAsJsonObject().getAsJsonObject("d");
            if (d.get("type").getAsInt() == 3) texts.add(d.getAsJsonObject("commentMsg").get("content").getAsString());
        }
        return texts;
    }
}
