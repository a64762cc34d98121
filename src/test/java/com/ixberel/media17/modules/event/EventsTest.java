package com.ixberel.media17.modules.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.fragment.main.viewmodel.EventPageViewModel;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.event.interfaces.EventListContract;
import com.ixberel.media17.modules.event.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16 (JOBS-MAP §2): events - ShowAllEventsActivity's presenter (EventListImpl) lists the events in
 * progress, and the HOME event page (EventPageViewModel, from the app's Koin graph) lists them with the
 * ended ones after a separator, marked as ended.
 */
@RunWith(StartApp.Host.class)
public class EventsTest {

    private static String event(long endsInSeconds) {
        String title = "event " + UUID.randomUUID();
        long now = System.currentTimeMillis() / 1000;
        BackendCalls.call("POST", "admin/events", "{\"ID\":" + (int) (Math.random() * 1_000_000_000) + ",\"title\":\"" + title
                + "\",\"bannerURL\":\"banner.png\",\"descriptionURL\":\"https://event.example/\",\"startTime\":" + (now - 3600)
                + ",\"endTime\":" + (now + endsInSeconds) + "}", null);
        return title;
    }

    private static List<String> titles(List<?> events) {
        List<String> titles = new ArrayList<>();
        for (Object e : events) titles.add(((Event) e).getTitle());
        return titles;
    }

    @Test
    public void eventsInProgressAreListedAndEndedOnesComeAfter() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        String running = event(86_400);
        String over = event(-60);

        List<List<?>> shown = new ArrayList<>();
        new EventListImpl(new EventListContract.UpdateEventListView() {
            public void updateEventList(ArrayList list) { shown.add(list); }
            public void onLoadFinished() { shown.add(new ArrayList<>()); }
        }, ApiClient.getInstance()).loadEvents("1");
        TestAccounts.waitFor(() -> !shown.isEmpty(), "the event list");
        assertTrue(titles(shown.get(0)).contains(running));
        assertFalse(titles(shown.get(0)).contains(over));

        EventPageViewModel page = KoinJavaComponent.get(EventPageViewModel.class);
        List<PageStatus> statuses = new ArrayList<>();
        page.getStatus().observeForever(statuses::add);
        page.fetchData();
        TestAccounts.waitFor(() -> statuses.stream().anyMatch(s -> s instanceof EventPageViewModel.EventLoadComplete), "the event page");
        List<Event> cells = statuses.stream().filter(s -> s instanceof EventPageViewModel.EventLoadComplete)
                .map(s -> ((EventPageViewModel.EventLoadComplete) s).getCellList()).findFirst().get();
        int separator = -1;
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).separateLine) separator = i;
        List<String> all = titles(cells);
        assertTrue(all.indexOf(running) >= 0 && all.indexOf(running) < separator);
        assertTrue(all.indexOf(over) > separator);
        assertTrue(cells.get(all.indexOf(over)).alreadyEnd);
        assertEquals(1, cells.stream().filter(e -> e.separateLine).count());
    }
}
