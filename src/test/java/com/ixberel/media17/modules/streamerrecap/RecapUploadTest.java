package com.ixberel.media17.modules.streamerrecap;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.modules.streamerrecap.datastore.StreamerRecapDataStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 48 (streamer recap): a recorded recap (the screen recording itself needs MediaProjection, a
 * device part) handed to the streamer's recap store as a private draft (StreamerRecapDataStore.addDraft,
 * as the recorder does) is uploaded (ApiManager.uploadStreamerRecap) and comes back as the streamer's
 * private recap.
 */
@RunWith(StartApp.Host.class)
public class RecapUploadTest {

    /** The recap list screen as the store tells it. */
    static class RecapList implements StreamerRecapDataStore.RecapDataListener {
        volatile DraftClipModel draft;

        public void onItemsUpdated(List<Object> clips, boolean hasDraft) {}
        public void onItemsLoaded(List<Object> items) {}
        public void onDraftUpdated(DraftClipModel updated) { draft = updated; }
        public void onClipRemoved(ClipModel clip) {}
    }

    @Test
    public void recordedRecapIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        String me = TestAccounts.signIn().userID;
        File video = new File(app.getCacheDir(), "recap.mp4");
        File picture = new File(app.getCacheDir(), "recap.jpg");
        Files.write(video.toPath(), "highlights".getBytes());
        Files.write(picture.toPath(), "cover".getBytes());

        StreamerRecapDataStore store = StreamerRecapDataStore.getInstance(me);
        RecapList list = new RecapList();
        store.addListener(list);
        store.addDraft(app, video.getPath(), picture.getPath(), 0.5625f, 30f, "best of tonight", ClipModel.Visibility.PRIVATE);
        waitFor(() -> list.draft != null && list.draft.getUploadStatus() != 0, "the upload");

        assertEquals(1, list.draft.getUploadStatus());
        ClipModel recap = list.draft.getClip();
        assertEquals("best of tonight", recap.getCaption());
        assertEquals(30, recap.getDuration());
        assertEquals(me, recap.getUserID());
        assertEquals(ClipModel.Visibility.PRIVATE, recap.getVisibility());
    }
}
