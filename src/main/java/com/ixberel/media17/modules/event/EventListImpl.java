/*
 * Fetches the event list for one event type through ApiClient and passes the result to the view.
 * When the response is non-null, EventListUtils extracts the events of the requested type, and
 * they go to updateEventList only if at least one exists. An empty result, a null body or a
 * failure each end in onLoadFinished, so each completed request produces exactly one view call.
 * When apiClient is null, no request is made and the view is told nothing.
 */
package com.ixberel.media17.modules.event;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.event.interfaces.EventListContract;
import com.ixberel.media17.modules.event.model.Event;
import com.ixberel.media17.modules.event.model.EventMaps;
import com.ixberel.media17.modules.event.utils.EventListUtils;

import java.util.ArrayList;

public class EventListImpl implements EventListContract.EventListPresentor {

    private EventListContract.UpdateEventListView view;
    @Nullable
    private final ApiClient apiClient;

    public EventListImpl(EventListContract.UpdateEventListView view, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    public void loadEvents(@EventMaps.EventType final String eventType) {
        // With no client, no callback reaches the view, so the view keeps whatever loading state
        // it was showing.
        if (apiClient == null) {
            return;
        }
        apiClient.getEventList(eventType, new ResponseCallback<EventMaps>() {
            @Override
            public void onSuccess(@Nullable EventMaps eventMaps) {
                if (eventMaps != null) {
                    // The type passed to the request is reused here, so only events of that same
                    // type reach the view.
                    final ArrayList<Event> events = EventListUtils.INSTANCE.getEventsByType(eventType, eventMaps, true);
                    if (events.size() > 0) {
                        view.updateEventList(events);
                    } else {
                        view.onLoadFinished();
                    }
                } else {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                view.onLoadFinished();
            }
        });
    }
}
