package com.ixberel.media17.datastore;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 58 (record and post a short clip): a recorded clip handed to the clip store as a draft
 * (ClipDataStore.addDraft, as the clip post screen does) is uploaded with its caption and length
 * (ApiManager.uploadShortVideo); the draft turns uploaded, holds the posted clip, and the clip heads
 * the store's list.
 */
@RunWith(StartApp.Host.class)
public class ClipUploadTest {

    @Test
    public void draftIsUploadedAndListedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        String me = TestAccounts.signIn().userID;
        File video = new File(app.getCacheDir(), "clip.mp4");
        File picture = new File(app.getCacheDir(), "clip.jpg");
        Files.write(video.toPath(), "a few frames".getBytes());
        Files.write(picture.toPath(), "one frame".getBytes());

        ClipDataStore store = ClipDataStore.getStoreByName(null);
        DraftClipModel[] updated = new DraftClipModel[1];
        store.setDraftClipUpdateListener(draft -> updated[0] = draft);
        store.addDraft(video.getPath(), picture.getPath(), 0.5625f, 12.9f, "my first dance");
        waitFor(() -> updated[0] != null && updated[0].getUploadStatus() != 0, "the upload");

        assertEquals(1, updated[0].getUploadStatus());
        ClipModel clip = updated[0].getClip();
        assertEquals("my first dance", clip.getCaption());
        assertEquals(12, clip.getDuration());
        assertEquals(me, clip.getUserID());
        assertFalse(clip.getClipID().isEmpty());
        assertSame(clip, store.getStreamItems().get(0));
    }
}
