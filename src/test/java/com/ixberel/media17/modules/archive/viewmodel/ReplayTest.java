package com.ixberel.media17.modules.archive.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment;
import com.ixberel.media17.modules.archive.model.ArchiveMetadata;
import com.ixberel.media17.modules.archive.repository.IArchivePlayerFragmentRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.TypeQualifier;
import org.koin.core.scope.Scope;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19 (JOBS-MAP §2): watch a stream replay - the replay page's view model (ArchivePlayerFragmentViewModel,
 * from the app's Koin graph) on a recorded stream that has ended: the view is reported once however often
 * the player asks, the like button likes it, and the refreshed metadata shows the finished replay liked.
 */
@RunWith(StartApp.Host.class)
public class ReplayTest {

    @Test
    public void anEndedRecordedStreamIsViewedOnceAndLiked() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        String token = BackendCalls.token();
        String liveId = BackendCalls.goLive(token, "replay night");
        String archiveId = BackendCalls.call("POST", "api/v1/lives/" + liveId + "/archive/recording?enable=1", "{}", token)
                .getAsJsonObject().get("archiveID").getAsString();
        BackendCalls.call("DELETE", "api/v1/lives/" + liveId, null, token);

        TestAccounts.signIn();
        IArchivePlayerFragmentRepository repository = KoinJavaComponent.get(IArchivePlayerFragmentRepository.class);
        ArchiveMetadata opened = TestAccounts.await((scope, c) -> repository.getArchiveMetadata(archiveId, c), "the replay's metadata");
        assertEquals(ArchiveMetadata.ArchiveState.SUCCESS, opened.getState());
        assertEquals(streamer.userID, opened.getUserID());

        // the view model lives in the replay fragment's Koin scope, as ArchivePlayerFragment gets it
        Scope fragmentScope = GlobalContext.INSTANCE.get().createScope("replay-" + archiveId,
                new TypeQualifier(Reflection.getOrCreateKotlinClass(ArchivePlayerFragment.class)), null);
        ArchivePlayerFragmentViewModel vm = fragmentScope.get(Reflection.getOrCreateKotlinClass(ArchivePlayerFragmentViewModel.class), null, null);
        List<Pair<Boolean, Integer>> likes = new ArrayList<>();
        vm.getPairEvent().observeForever(likes::add);
        vm.getArchiveMetadata().setValue(opened);
        vm.archiveViewed();
        vm.archiveViewed();
        vm.checkLikeArchive();
        TestAccounts.waitFor(() -> !likes.isEmpty(), "the like");
        assertEquals(new Pair<>(true, 1), likes.get(0));
        vm.archiveViewed();

        List<ArchiveMetadata> updated = new ArrayList<>();
        vm.getUpdatedMetadata().observeForever(updated::add);
        vm.updateArchiveInfo();
        TestAccounts.waitFor(() -> !updated.isEmpty(), "the refreshed replay");
        assertEquals("replay night", updated.get(0).getCaption());
        assertEquals(1, updated.get(0).getLikeCount());
        assertTrue(updated.get(0).getHasLiked());
        assertEquals(1, updated.get(0).getViewCount());
    }
}
