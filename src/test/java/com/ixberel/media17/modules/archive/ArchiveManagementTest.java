package com.ixberel.media17.modules.archive;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.archive.model.ArchiveMetadata;
import com.ixberel.media17.modules.archive.repository.IArchiveManagementRepository;
import com.ixberel.media17.modules.archive.viewmodel.ArchiveManagementViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 52 (manage stream archives): the archive management view model (over the app's repository from
 * Koin, as ArchiveManagementActivity gets it) lists the archive the streamer's live stream is recording;
 * cancelling its auto-publish keeps it private (visibility 2), so it stays on the page once the stream
 * has ended and the archive is finished.
 */
@RunWith(StartApp.Host.class)
public class ArchiveManagementTest {

    @Test
    public void recordedStreamIsListedAndKeptBack() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        String device = token(me); // the broadcasting device
        String live = JsonParser.parseString(postAs(device, "api/v1/lives", "{\"caption\":\"Friday night\"}"))
                .getAsJsonObject().get("liveStreamID").getAsString();
        postAs(device, "api/v1/lives/" + live + "/archive/recording?enable=1", "{}");

        ArchiveManagementViewModel model = new ArchiveManagementViewModel(KoinJavaComponent.get(IArchiveManagementRepository.class));
        model.getArchiveManagementData(me.userID);
        waitFor(() -> !model.getArchiveList().getValue().isEmpty(), "the archive list");
        ArchiveMetadata archive = model.getArchiveList().getValue().get(0).getArchive();
        assertEquals("Friday night", archive.getCaption());
        assertEquals(ArchiveMetadata.ArchiveState.RECORDING, archive.getState());

        boolean[] cancelled = {false};
        model.getPublishCancelled().observeForever(event -> cancelled[0] = true); // an event without a value
        model.cancelAutoPublish(archive.getArchiveID());
        waitFor(() -> cancelled[0] && model.getArchiveList().getValue().get(0).getArchive().getVisibility() == 2,
                "the archive kept private");

        postAs(device, "api/v1/lives", "{\"caption\":\"next\"}"); // a new stream ends the recorded one
        model.fetchArchiveMetadata(archive.getArchiveID());
        waitFor(() -> model.getArchiveList().getValue().get(0).getArchive().getState() == ArchiveMetadata.ArchiveState.SUCCESS,
                "the finished archive");
        assertEquals(1, model.getArchiveList().getValue().size());
    }
}
