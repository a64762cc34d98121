package com.ixberel.media17.modules.clip.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ixberel.media17.datastore.ClipDataStore;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.modules.clip.args.ClipFragmentArgs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17 (JOBS-MAP §2): watch short clips - the clip page's view model (ClipFragmentViewModel, from the
 * app's Koin graph) counts a view and likes and unlikes a clip another user posted; the backend holds
 * the counts.
 */
@RunWith(StartApp.Host.class)
public class WatchClipTest {

    @Test
    public void aWatchedClipIsCountedLikedAndUnliked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.signIn();
        File video = new File(app.getCacheDir(), "watch.mp4");
        Files.write(video.toPath(), "a few frames".getBytes());
        DraftClipModel[] posted = new DraftClipModel[1];
        ClipDataStore store = ClipDataStore.getStoreByName(null);
        store.setDraftClipUpdateListener(draft -> posted[0] = draft);
        store.addDraft(video.getPath(), video.getPath(), 0.5625f, 8f, "street dance");
        TestAccounts.waitFor(() -> posted[0] != null && posted[0].getUploadStatus() != 0, "the clip to be posted");
        ClipModel posted0 = posted[0].getClip();
        String clipId = posted0.getClipID();

        TestAccounts.signIn();
        // as ClipFragmentV2 gets it: with its arguments (the clip opened)
        ClipFragmentViewModel vm = KoinJavaComponent.get(ClipFragmentViewModel.class, null,
                () -> ParametersHolderKt.parametersOf(new ClipFragmentArgs(posted0, false)));
        List<String> viewed = new ArrayList<>();
        List<Pair<Boolean, Integer>> likes = new ArrayList<>();
        vm.getClipIdLiveData().observeForever(viewed::add);
        vm.getLikeStateLiveData().observeForever(likes::add);

        vm.clipViewed(clipId);
        vm.clipLike(clipId);
        TestAccounts.waitFor(() -> !viewed.isEmpty() && !likes.isEmpty(), "the view and the like");
        assertEquals(clipId, viewed.get(0));
        assertEquals(new Pair<>(true, 1), likes.get(0));
        vm.clipUnlike(clipId, 1);
        TestAccounts.waitFor(() -> likes.size() > 1, "the unlike");
        assertEquals(new Pair<>(false, 0), likes.get(1));

        JsonObject clip = BackendCalls.call("POST", "api/v1/clips/" + clipId + "/view", "{}", BackendCalls.token()).getAsJsonObject();
        assertEquals(2, clip.get("viewCount").getAsInt());
        assertEquals(0, clip.get("likeCount").getAsInt());
    }
}
