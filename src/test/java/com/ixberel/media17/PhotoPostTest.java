package com.ixberel.media17;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvolor.core.utils.network.RetryTask;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 57 (publish a photo post): the picture and its thumbnail are uploaded as the filter screen does
 * (AppLogic.uploadFiles), which lets the post screen publish at once (loader at 100); the post is
 * published as CameraPostActivity.startUpload does (CameraPostRetryTask -> ApiManager.publishPost) and
 * heads the user's own news feed with its caption and picture.
 */
@RunWith(StartApp.Host.class)
public class PhotoPostTest {

    @Test
    public void photoIsUploadedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account me = TestAccounts.signIn();
        String name = UUID.randomUUID() + ".jpg";
        byte[] picture = new byte[64 * 1024];
        Arrays.fill(picture, (byte) 'p');
        Files.write(new File(Singleton.getInstance().getMediaDir() + name).toPath(), picture);
        Files.write(new File(Singleton.getInstance().getMediaDir() + "THUMBNAIL_" + name).toPath(), picture);

        AppLogic.getInstance().uploadFiles(app, new ArrayList<>(Arrays.asList(name, "THUMBNAIL_" + name)));
        waitFor(() -> AppLogic.getInstance().getLoader() == 100, "the photo upload");
        assertTrue(AppLogic.getInstance().getLoadEnd());

        Boolean[] published = new Boolean[1];
        new CameraPostRetryTask("sunset at the pier", "[]", "[]", name, "", "image", new RetryTask.RetryResultListener<Boolean>() {
            public boolean waitResult() { return true; }
            public void onResult(Boolean result) { published[0] = result; }
            public void onFailure() { published[0] = false; }
        }).startTask();
        waitFor(() -> published[0] != null, "the post");
        assertTrue(published[0]);

        FeedListResult[] feed = new FeedListResult[1];
        ApiClient.getInstance().getFeedListResult(10, "", new ResponseCallback<FeedListResult>() {
            public void onSuccess(FeedListResult result) { feed[0] = result; }
            public void onFailure(ResponseError error) {}
        });
        waitFor(() -> feed[0] != null, "the news feed");
        FeedModel post = feed[0].getFeeds().get(0).getPost();
        assertEquals("sunset at the pier", post.getCaption());
        assertEquals(name, post.getPicture());
        assertEquals(me.userID, post.getUserInfo().getUserID());
    }
}
