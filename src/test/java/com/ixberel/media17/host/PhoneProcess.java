package com.ixberel.media17.host;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolor.core.utils.CoroutineExecutor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.game.GameConfigUtils;
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils;
import com.ixberel.media17.modules.guestmode.activity.IntroActivity;
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils;
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper;
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenConfigUtil;
import com.pubnub.api.PubNub;

import io.ably.lib.realtime.AblyRealtime;
import okhttp3.OkHttpClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * What a phone's process gives the app and what its end takes away, for each test that {@link StartApp.Host} runs
 * (called in the test's sandbox, whose classes are the app's): {@link #start} before the Application is created,
 * {@link #started()} after, {@link #end()} after the test.
 */
public final class PhoneProcess {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Set<Thread> threadsAtStart = Set.of();
    private static Activity resumed;
    private static List<String> appClassNames;

    private PhoneProcess() {}

    /** What Android gives a process before the app's code runs. */
    public static void start(boolean nativeGraphics) throws ReflectiveOperationException, IOException {
        // Retrofit 2.9 picks its platform once, from java.vm.name: on ART ("Dalvik") it calls back on the main looper.
        // Only Retrofit is told so; OkHttp, jjwt and Rhino, which read the same name, keep the JVM's.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, PhoneProcess.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // EGL14's native class initialiser, which Robolectric skips, sets the EGL_NO_* handles to handle 0
        if (EGL14.EGL_NO_CONTEXT == null) {
            EGL14.EGL_NO_CONTEXT = handle(EGLContext.class);
            EGL14.EGL_NO_DISPLAY = handle(EGLDisplay.class);
            EGL14.EGL_NO_SURFACE = handle(EGLSurface.class);
        }
        // the start host's native graphics set up their JNI class references at the first picture file decoded, and on an
        // app's thread (a room's animation frames, decoded on Dispatchers.IO) that ends the JVM (JniConstants: "Class not
        // found: java/nio/FloatBuffer"): a phone has its graphics set up before the app starts, so they are loaded here
        // (Robolectric would as it creates the Application) and a small picture file is decoded on the main thread
        if (nativeGraphics) {
            DefaultNativeRuntimeLoader.injectAndLoad();
            File png = File.createTempFile("picture", ".png");
            ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
            BitmapFactory.decodeFile(png.getPath());
            Files.delete(png.toPath());
        }
        threadsAtStart = Collections.newSetFromMap(new IdentityHashMap<>());
        threadsAtStart.addAll(Thread.getAllStackTraces().keySet());
    }

    private static <T> T handle(Class<T> type) throws ReflectiveOperationException {
        Constructor<T> c = type.getDeclaredConstructor(long.class);
        c.setAccessible(true);
        return c.newInstance(0L);
    }

    /** Keeps the test's activities (for {@link #end()} and {@link #screen()}). */
    public static void started() {
        ACTIVITIES.clear();
        resumed = null;
        // a new process shows dialogs: what an earlier test's room (its picture-in-picture entry, a game gift
        // dialog) blocked after that test's end does not carry over
        DialogLogic.isStopAllDialogShowing = false;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                ACTIVITIES.add(a);
                // the first-run intro's carousel (IntroCarouselLayout) turns for ever, and an unpaused choreographer
                // draws its next frame at once, so the main looper never idles: from the intro on, frames come as the
                // clock moves, as a phone draws them
                if (a instanceof IntroActivity) ShadowChoreographer.setPaused(true);
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { resumed = a; }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    /**
     * What the end of the process ends: the live message clients (PubNub, Ably) that the app still holds - from its
     * Koin graph, its activities, its classes' statics and the threads the test started - are closed and the calls of
     * its OkHttp clients cancelled (their kept-alive connections closed); the app's own statics that tests showed to
     * carry over get a new process's values.
     */
    public static void end() throws ReflectiveOperationException, IOException, InterruptedException {
        List<OkHttpClient> clients = new ArrayList<>();
        Deque<Object> todo = new ArrayDeque<>(closeScreens());
        todo.add(GlobalContext.INSTANCE);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!threadsAtStart.contains(t)) {
                todo.add(t);
            }
        }
        todo.addAll(appStatics());
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        while (!todo.isEmpty() && seen.size() < 1_000_000) {
            Object o = todo.pop();
            if (!seen.add(o)) {
                continue;
            }
            if (o instanceof PubNub) {
                ((PubNub) o).forceDestroy();
            } else if (o instanceof AblyRealtime) {
                ((AblyRealtime) o).close();
            } else if (o instanceof OkHttpClient) {
                ((OkHttpClient) o).dispatcher().cancelAll();
                clients.add((OkHttpClient) o);
            } else if (o instanceof Object[]) {
                for (Object e : (Object[]) o) {
                    if (e != null) todo.push(e);
                }
            } else {
                for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                    if (followed(c.getName()) || o instanceof Thread && c == Thread.class) {
                        for (Field f : c.getDeclaredFields()) {
                            push(todo, f, o);
                        }
                    }
                }
            }
        }
        // a cancelled call whose answer had come runs its callback on, which posts to the main looper (a late
        // getSelfInfo set the previous test's user): the process ends once they are done, and the looper's reset
        // after the test drops what they posted; its sockets close with it (a kept-alive one that the stand-in has
        // since closed failed the next test's first gift download, whose client does not retry)
        long until = System.currentTimeMillis() + 5_000;
        for (OkHttpClient client : clients) {
            while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
            client.connectionPool().evictAll();
        }
        // the app's process-wide coroutines (CoroutineExecutor.launchIO: an ended stream's retry loop among them) end
        Field scope = CoroutineExecutor.class.getDeclaredField("scope");
        scope.setAccessible(true);
        JobKt.cancelChildren(((CoroutineScope) scope.get(null)).getCoroutineContext().get(Job.Key), (CancellationException) null);
        ACTIVITIES.clear();
        resumed = null;
        AppLogic.getInstance().markActivityStopped(); // hasStartedActivity false, no dialog listener
        // the last room's opening time: the next test's clock starts again below it, where a tap would be a repeat
        Field opened = AppLogic.class.getDeclaredField("mGoToLiveStreamTime");
        opened.setAccessible(true);
        opened.setLong(AppLogic.getInstance(), 0L);
        AppLogic.getInstance().setWatchingStream(false); // no room is open in a new process
        DialogLogic.isStopAllDialogShowing = false;
        // no snackbar is queued in a new process: one a closed screen left current (the app's toast-style bars stay
        // until dismissed) held the next test's bar back, and that waiting bar, held weakly, was dropped when collected
        // (TvShowTest's not-found message after RedEnvelopeTest's rooms)
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        AppLogic.mDeepLinkToLoaded = false; // the next launch's link is read (StartActivity clears it at launch)
        // no stream is live in a new process: a stream still marked live (its end's answer not yet back) would have
        // DefaultExceptionHandler end it again (DELETE lives/{id}) at each uncaught exception of the next tests
        StreamerUtils.setLiveId(-1);
        // the loyalty point config, the group call config, the room's game list and the green screen switch, read once a
        // process (LoyaltyPointConfigHelper's, GroupCallUtils', GameConfigUtils' and StreamerGreenScreenConfigUtil's
        // lazies), are read again by a new one
        readAgain(LoyaltyPointConfigHelper.class, "configLazy$delegate", "configLazy_delegate$lambda$0");
        readAgain(GroupCallUtils.class, "configurationLazy", "configurationLazy$lambda$0");
        readAgain(GameConfigUtils.class, "gameItemListLazy", "gameItemListLazy$lambda$0");
        readAgain(StreamerGreenScreenConfigUtil.class, "config$delegate", "config_delegate$lambda$0");
        // the server's words (config/i18n), which DatabaseLogic parses once a process, are read again by a new one
        Field words = DatabaseLogic.class.getDeclaredField("rawTranslationMap");
        words.setAccessible(true);
        words.set(DatabaseLogic.getInstance(), null);
    }

    /** The lazy in this static field is read again at its next use, by its own initializer. */
    private static void readAgain(Class<?> owner, String field, String initializerMethod) throws ReflectiveOperationException {
        Field config = owner.getDeclaredField(field);
        config.setAccessible(true);
        Object lazy = config.get(null);
        Method read = owner.getDeclaredMethod(initializerMethod);
        read.setAccessible(true);
        Field initializer = lazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(lazy, (Function0<Object>) () -> {
            try {
                return read.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
    }

    /**
     * The process's end closes its screens: each activity still open (a room with its pools and timers among them)
     * leaves its window and is paused, stopped and destroyed, newest first, so that nothing of it runs on in the next
     * test's main looper.
     */
    private static List<Activity> closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(ACTIVITIES);
        Collections.reverse(open);
        for (Activity a : open) {
            View decor = a.getWindow() == null ? null : a.getWindow().peekDecorView();
            List<Runnable> steps = List.of(
                    () -> { if (decor != null && decor.isAttachedToWindow()) a.getWindowManager().removeViewImmediate(decor); },
                    () -> instrumentation.callActivityOnPause(a),
                    () -> instrumentation.callActivityOnStop(a),
                    () -> instrumentation.callActivityOnDestroy(a));
            for (Runnable step : steps) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a step that this screen's state refuses (already paused or stopped): the next one still runs
                }
            }
        }
        return open;
    }

    /** Library and app objects are followed; the JDK's and Android's own only through collections and threads. */
    private static boolean followed(String name) {
        for (String p : new String[] {"java.", "javax.", "sun.", "jdk.", "android.", "com.android.", "dalvik.", "libcore.", "org.robolectric."}) {
            if (name.startsWith(p)) {
                return name.startsWith("java.util.");
            }
        }
        return true;
    }

    private static void push(Deque<Object> todo, Field f, Object owner) {
        if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers()) != (owner == null)) {
            return;
        }
        try {
            f.setAccessible(true);
            Object v = f.get(owner);
            if (v != null) todo.push(v);
        } catch (RuntimeException | IllegalAccessException e) {
            // a field of a module that is not opened: nothing of the app's is kept there
        }
    }

    /** The statics of the app's classes that this sandbox has loaded and initialised (reading one starts no class). */
    private static List<Object> appStatics() throws ReflectiveOperationException, IOException {
        if (appClassNames == null) {
            Path root = Paths.get(URI.create(ClassLoader.getSystemResource("com/ixberel/media17/business/AppLogic.class")
                    .toString().replaceFirst("com/ixberel/media17/business/AppLogic.class$", "")));
            try (Stream<Path> files = Files.walk(root)) {
                appClassNames = files.map(f -> root.relativize(f).toString())
                        .filter(n -> n.endsWith(".class") && n.matches("com/(ixberel|fenvolor|garvaren)/.*"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).collect(Collectors.toList());
            }
        }
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        ClassLoader loader = PhoneProcess.class.getClassLoader();
        Deque<Object> statics = new ArrayDeque<>();
        for (String name : appClassNames) {
            Class<?> c = (Class<?>) findLoaded.invoke(loader, name);
            if (c != null && !unsafe.shouldBeInitialized(c)) {
                try {
                    for (Field f : c.getDeclaredFields()) {
                        push(statics, f, null);
                    }
                } catch (LinkageError e) {
                    // a class whose fields name a missing class holds nothing that was made
                }
            }
        }
        return new ArrayList<>(statics);
    }

    /** What the screen shows: the resumed activity and the texts of its shown views (for a test's failure). */
    public static String screen() {
        if (resumed == null) {
            return "no activity";
        }
        StringBuilder texts = new StringBuilder(resumed.getClass().getSimpleName()).append(':');
        texts(resumed.getWindow().getDecorView(), texts);
        return texts.length() > 600 ? texts.substring(0, 600) + "..." : texts.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
