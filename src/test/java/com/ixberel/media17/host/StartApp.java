package com.ixberel.media17.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RobolectricTestRunner.RobolectricFrameworkMethod;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The app's host on this machine (not a test; CI's default run leaves it out): starts the app under
 * Robolectric as Android would - the manifest's Application, then the manifest's launcher (or the
 * activity named by -Dstart.activity, with -Dstart.extras=k=v,... and -Dstart.data=<uri>) - and follows
 * the activities that each one starts, up to -Dstart.max screens. A result that a finished activity
 * sets goes back to the one that started it for a result. The backend stand-in answers: it is started
 * on a free loopback port and named by the app's server setting (media17.server), unless that is set.
 * Each screen reached is saved as NN-Name.png, and its activity name as a line of screens.txt, in
 * -Dstart.out (default target/start).
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen
public class StartApp {

    private static final String PUBSUB_KEY_SETTING = "SecretConstant_oacfc4689028f0b48";

    /** Starts the backend stand-in before Robolectric creates the Application, which reads the server setting. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
            // The pub/sub stand-in (the backend's PubNub service) checks no key; the app's subscribe-key getter
            // (SecretConstant.resolveSecretForStateAlt) answers from this machine setting, and pubnub-gson ends
            // the process on an empty one.
            if (System.getProperty(PUBSUB_KEY_SETTING) == null && System.getenv(PUBSUB_KEY_SETTING) == null) {
                System.setProperty(PUBSUB_KEY_SETTING, "stand-in");
            }
            // so does the TV page's own client (TVWallHeaderView.initPubNub reads SecretConstant.getPubnubSubscribeKey)
            if (System.getProperty("SecretConstant_pubnubSubscribeKey") == null && System.getenv("SecretConstant_pubnubSubscribeKey") == null) {
                System.setProperty("SecretConstant_pubnubSubscribeKey", "stand-in");
            }
            if (System.getProperty("media17.server") == null) {
                try (ServerSocket free = new ServerSocket(0)) {
                    String port = String.valueOf(free.getLocalPort());
                    free.close();
                    Method main = Class.forName("backend.BackendServer").getMethod("main", String[].class);
                    main.invoke(null, (Object) new String[] {port});
                    System.setProperty("media17.server", "http://127.0.0.1:" + port + "/");
                    // the app's pub/sub clients reach the stand-in's TLS side: this JVM trusts its certificate
                    System.setProperty("javax.net.ssl.trustStore", System.getProperty("backend.trustStore"));
                    System.setProperty("javax.net.ssl.trustStorePassword", System.getProperty("backend.trustStorePassword"));
                    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                    // Defender's natives (lib17live-security stand-in) answer these settings: the stand-in's RSA public
                    // key, and an AES key and IV made for the run
                    java.security.SecureRandom random = new java.security.SecureRandom();
                    System.setProperty("Defender_puk", System.getProperty("backend.defenderPublicKey"));
                    System.setProperty("Defender_pk", new java.math.BigInteger(128, random).setBit(127).toString(16));
                    System.setProperty("Defender_iv", new java.math.BigInteger(128, random).setBit(127).toString(16));
                } catch (ReflectiveOperationException | IOException e) {
                    throw new InitializationError(e);
                }
            }
        }

        /** Android creates the manifest's content providers between attachBaseContext and onCreate; Robolectric only when told. */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object testEnvironment = ((AndroidSandbox) sandbox).getTestEnvironment();
            testEnvironment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(testEnvironment, true);
            // a phone's process: Retrofit's main-thread callbacks, EGL's handles, its graphics set up (PhoneProcess)
            Class<?> process = sandbox.getRobolectricClassLoader().loadClass("com.ixberel.media17.host.PhoneProcess");
            process.getMethod("start", boolean.class).invoke(null,
                    ((RobolectricFrameworkMethod) method).getConfiguration().get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE);
            // Koin's graph is a static of the sandbox (kept from one test to the next, like a process would not
            // keep it): each test's Application starts its own, as the app does once per process
            Class<?> koin = sandbox.getRobolectricClassLoader().loadClass("org.koin.core.context.GlobalContext");
            koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null));
            // so are the app's settings (Setting's stores, opened once): each test starts on a device where the app
            // has stored nothing yet, like its fresh files folder
            ClassLoader sandboxLoader = sandbox.getRobolectricClassLoader();
            if (sandboxLoader.loadClass("com.tencent.mmkv.MMKV").getMethod("getRootDir").invoke(null) != null) {
                Class<?> repository = sandboxLoader.loadClass("com.ixberel.media17.modules.setting.repository.BaseSettingRepository");
                Object settings = sandboxLoader.loadClass("com.ixberel.media17.modules.setting.Setting").getField("INSTANCE").get(null);
                for (java.lang.reflect.Field f : settings.getClass().getDeclaredFields()) {
                    if (repository.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        repository.getMethod("clear").invoke(f.get(settings));
                    }
                }
            }
            // androidx.startup's initializers (CoordinatorInitializer's and ExploreInitializer's Koin modules among them)
            // run again at each start, as in a new process: its AppInitializer is made once a process
            java.lang.reflect.Field startup = sandboxLoader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
            process.getMethod("started").invoke(null);
            // the avatar settings' stored values (VLivePreference's delegates) reach their store through Koin, found once: once the
            // test's Application has started its graph, they find it again there, as a new process's would
            Class<?> property = sandboxLoader.loadClass("com.ixberel.media17.preference.MMMKVDefaultProperty");
            for (java.lang.reflect.Field f : sandboxLoader.loadClass(
                    "com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference").getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || !property.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                Object stored = f.get(null);
                Class<?> base = sandboxLoader.loadClass("com.ixberel.media17.preference.DefaultPreferenceProperty");
                Object fresh = stored.getClass().getConstructor(String.class, Object.class, java.lang.reflect.Type.class).newInstance(
                        base.getMethod("getKey").invoke(stored), base.getMethod("getDefaultValue").invoke(stored),
                        base.getMethod("getType").invoke(stored));
                for (Class<?> c = stored.getClass(); c != base; c = c.getSuperclass()) {
                    for (java.lang.reflect.Field lazy : c.getDeclaredFields()) {
                        if (lazy.getType() != sandboxLoader.loadClass("kotlin.Lazy")) continue;
                        lazy.setAccessible(true);
                        lazy.set(stored, lazy.get(fresh));
                    }
                }
            }
        }

        /**
         * A process starts its Application once; Robolectric makes one a test in the same classes: what the process's end
         * would end goes with it (PhoneProcess.end), then Koin's global graph.
         */
        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            try {
                ClassLoader sandboxLoader = bootstrappedMethod.getDeclaringClass().getClassLoader();
                sandboxLoader.loadClass("com.ixberel.media17.host.PhoneProcess").getMethod("end").invoke(null);
                Class<?> koin = sandboxLoader.loadClass("org.koin.core.context.GlobalContext");
                koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.afterTest(method, bootstrappedMethod);
        }
    }

    private static final long WAIT_MS = Long.getLong("start.wait", 8000);

    private File out;
    private PrintWriter screens;
    private int count;

    @Test
    public void start() throws IOException {
        out = new File(System.getProperty("start.out", "target/start"));
        Files.createDirectories(out.toPath());
        int max = Integer.getInteger("start.max", 10);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer plays only sources it has been told of: every source is a plain second of media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        online(app);
        try (PrintWriter w = new PrintWriter(new File(out, "screens.txt"), StandardCharsets.UTF_8)) {
            screens = w;
            log("server " + System.getProperty("media17.server"));
            for (int i = Integer.getInteger("start.streams", 0); i > 0; i--) { // other users live at the stand-in: HOME's cards
                log("live " + TestRooms.newLive(TestAccounts.signUp()));
            }
            if (Boolean.getBoolean("start.signedIn")) { // a user signed up at the stand-in and signed in, as after the sign-in screen
                log("signed in " + TestAccounts.signIn().openID);
            }
            Intent first = firstIntent(app);
            if (first == null) {
                log("no launcher activity in the manifest");
                return;
            }
            Deque<Activity> stack = new ArrayDeque<>();
            Intent next = first;
            int requestCode = -1;
            while (next != null && count < max) {
                Activity parent = stack.peek();
                Activity activity = open(next);
                if (activity == null) {
                    break;
                }
                stack.push(activity);
                // every start, from an activity or the application context (requestCode -1 without a result)
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started == null && activity.isFinishing() && parent != null && requestCode >= 0) {
                    // back to the activity that asked for this one's result
                    stack.pop();
                    shadowOf(parent).receiveResult(next, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                    settle(parent);
                    started = shadowOf(parent).getNextStartedActivityForResult();
                    shot(parent);
                }
                next = started == null ? null : resolve(app, started.intent);
                requestCode = started == null ? -1 : started.requestCode;
            }
        }
    }

    /** The device is on a working Wi-Fi network (Robolectric's default network has no capabilities), which the app hears of. */
    public static void online(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (int c : new int[] {NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(capabilities).addCapability(c); // what a default request (the app's network callback) asks of a network
        }
        shadowOf(connectivity).setNetworkCallbacksEnabled(true); // the app's network callbacks hear it, as a phone's do
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private Intent firstIntent(Application app) {
        String name = System.getProperty("start.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                return null;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        String data = System.getProperty("start.data");
        if (data != null && !data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                intent.putExtra(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** The activity an intent names or, for an implicit one, the app's activity that resolves it. */
    private static Intent resolve(Application app, Intent intent) {
        if (intent.getComponent() == null) {
            ComponentName c = intent.resolveActivity(app.getPackageManager());
            if (c == null) {
                return null;
            }
            intent = new Intent(intent).setComponent(c);
        }
        return intent;
    }

    private Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(activity);
            shot(activity);
            return activity;
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            log(String.format("%02d %s FAILED: %s", ++count, name, trace));
            return null;
        }
    }

    /** Lets the main looper run (clock included) while the app's background work and the backend answer. */
    private static void settle(Activity activity) {
        long end = System.currentTimeMillis() + WAIT_MS;
        ShadowActivity shadow = shadowOf(activity);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shadow.peekNextStartedActivityForResult() != null) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void shot(Activity activity) throws IOException {
        String name = activity.getClass().getName();
        String file = String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w == 0 || h == 0) {
            DisplayMetrics m = activity.getResources().getDisplayMetrics();
            w = m.widthPixels;
            h = m.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(new File(out, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        log(String.format("%02d %s%s -> %s", count, name, activity.isFinishing() ? " (finishing)" : "", file));
    }

    private void log(String line) {
        System.out.println("[start] " + line);
        screens.println(line);
        screens.flush();
    }
}
