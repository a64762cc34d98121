// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one hit: custom dimensions first, then an event or a screen view, which is handed to a
 * tracker. The one-letter members are the names the app calls.
 */
public class TrackHelper {
    private final Map<String, String> params = new LinkedHashMap<>();

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /** Sets custom dimension {@code id}; a null value removes it. */
    public TrackHelper dimension(int id, String value) {
        if (value == null) {
            params.remove("dimension" + id);
        } else {
            params.put("dimension" + id, value);
        }
        return this;
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    /** A screen view of the given path. */
    public ScreenBuilder f(String path) {
        return new ScreenBuilder(this, path);
    }

    Map<String, String> copyParams() {
        return new LinkedHashMap<>(params);
    }

    public static class EventBuilder {
        private final Map<String, String> params;

        EventBuilder(TrackHelper helper, String category, String action) {
            params = helper.copyParams();
            params.put("e_c", category);
            params.put("e_a", action);
        }

        /** Event name. */
        public EventBuilder d(String name) {
            if (name != null) {
                params.put("e_n", name);
            }
            return this;
        }

        /** Event value. */
        public EventBuilder e(Float value) {
            if (value != null) {
                params.put("e_v", String.valueOf(value));
            }
            return this;
        }

        /** Hands the event to the tracker. */
        public void c(Tracker tracker) {
            tracker.track(params);
        }
    }

    public static class ScreenBuilder {
        private final Map<String, String> params;

        ScreenBuilder(TrackHelper helper, String path) {
            params = helper.copyParams();
            params.put("url", path);
        }

        /** Screen title. */
        public ScreenBuilder d(String title) {
            if (title != null) {
                params.put("action_name", title);
            }
            return this;
        }

        /** Hands the screen view to the tracker. */
        public void c(Tracker tracker) {
            tracker.track(params);
        }
    }
}
