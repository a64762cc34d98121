package com.ixberel.media17.modules.streamerschedule;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.modules.streamerschedule.repository.ScheduleRepositoryImpl;
import com.ixberel.media17.modules.streamerschedule.viewmodel.ScheduleResponseState;
import com.ixberel.media17.modules.streamerschedule.viewmodel.StreamerScheduleViewModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 47 (stream schedule): the schedule screen's view model (StreamerScheduleViewModel over
 * ScheduleRepositoryImpl, as StreamerScheduleFragment builds them) starts with an empty schedule, saves
 * a stream set for tomorrow (the backend gives it an id; the list comes back in milliseconds), and
 * finds it again on reload; a time already past is refused before anything is sent.
 */
@RunWith(StartApp.Host.class)
public class StreamScheduleTest {

    @Test
    public void scheduledStreamIsSavedAndReloaded() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String me = TestAccounts.signIn().userID;
        StreamerScheduleViewModel model = new StreamerScheduleViewModel(me, new ScheduleRepositoryImpl(ApiClient.getInstance()));
        waitFor(() -> model.getSchedules().getValue() != null, "the schedule");
        assertTrue(model.getSchedules().getValue().isEmpty());

        ScheduleModel past = new ScheduleModel();
        past.setTimestamp(System.currentTimeMillis() - 60_000);
        ArrayList<ScheduleModel> refused = new ArrayList<>();
        refused.add(past);
        model.saveSchedules(me, refused);
        waitFor(() -> model.getResponseState().getValue() instanceof ScheduleResponseState.Failure, "the check");
        assertEquals(new ScheduleResponseState.Failure(19000), model.getResponseState().getValue());

        long tomorrow = (System.currentTimeMillis() / 1000 + 86_400) * 1000;
        ScheduleModel stream = new ScheduleModel();
        stream.setTimestamp(tomorrow);
        model.addSchedule(stream);
        model.saveSchedules(me, model.getSchedules().getValue());
        waitFor(() -> model.getResponseState().getValue() instanceof ScheduleResponseState.Success, "the save");
        ScheduleResponseState.Success<?> saved = (ScheduleResponseState.Success<?>) model.getResponseState().getValue();
        assertEquals(200, saved.getResponseCode());
        ScheduleModel back = ((ArrayList<ScheduleModel>) saved.getData()).get(0);
        assertEquals(tomorrow, back.getTimestamp());
        assertEquals(me, back.getStreamerID());
        assertFalse(back.getScheduleID().isEmpty());

        model.reload();
        waitFor(() -> model.getResponseState().getValue() instanceof ScheduleResponseState.Success
                && ((ScheduleResponseState.Success<?>) model.getResponseState().getValue()).getResponseCode() == 0, "the reload");
        assertEquals(1, model.getSchedules().getValue().size());
        assertEquals(back.getScheduleID(), model.getSchedules().getValue().get(0).getScheduleID());
    }
}
