package com.ixberel.media17.fragment.main.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 18 (JOBS-MAP §2): TV shows / VOD - a "vod" push or link opens a show through VodUseCase (as
 * MenuActivity_V2 does): a show on air plays, one past its expiry says so, one not shown in the user's
 * region is refused, an unknown one is not found.
 */
@RunWith(StartApp.Host.class)
public class TvShowTest {

    private static String vod(String extra) {
        String id = "vod-" + UUID.randomUUID();
        BackendCalls.call("POST", "admin/vods", "{\"vodID\":\"" + id + "\",\"title\":\"Cooking " + id
                + "\",\"vodURL\":\"https://cdn.example/" + id + ".m3u8\"" + extra + "}", null);
        return id;
    }

    private static VodUseCase.Status load(String vodId) {
        VodUseCase useCase = new VodUseCase();
        List<VodUseCase.Status> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        useCase.getStatus().observeForever(got::add);
        useCase.loadVod(vodId);
        TestAccounts.waitFor(() -> !got.isEmpty(), "the show " + vodId);
        return got.get(0);
    }

    @After
    public void mainThreadAsUsual() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void showsPlayUnlessExpiredOrOutOfRegion() {
        StartApp.online(RuntimeEnvironment.getApplication());
        // On a device Retrofit answers on the main thread; on this JVM it takes the caller's OkHttp thread,
        // where LiveData refuses setValue: every thread counts as the main one here.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return true; }
        });
        TestAccounts.signIn();
        Setting.getUserSetting().setUserRegion("TW");
        long now = System.currentTimeMillis() / 1000;
        String onAir = vod(",\"expiredTime\":" + (now + 3600) + ",\"regionMode\":\"include\",\"regions\":[\"TW\",\"JP\"]");
        String expired = vod(",\"expiredTime\":" + (now - 60));
        String elsewhere = vod(",\"regionMode\":\"exclude\",\"regions\":[\"TW\"]");

        VodUseCase.Status playing = load(onAir);
        assertTrue(playing instanceof VodUseCase.Status.VodValid);
        assertEquals("https://cdn.example/" + onAir + ".m3u8", ((VodUseCase.Status.VodValid) playing).getVod().getVodURL());
        assertTrue(load(expired) instanceof VodUseCase.Status.VodExpired);
        assertEquals(VodUseCase.Status.UserIPRestricted.INSTANCE, load(elsewhere));
        assertEquals(VodUseCase.Status.VodNotFound.INSTANCE, load("vod-none-" + now));
    }
}
