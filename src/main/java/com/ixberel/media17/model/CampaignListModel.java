/*
 * Holds the event list for the go-live screen as plain data with getters only. The three lists
 * start empty rather than null. Two of them, event and events, share the same element type but are
 * returned separately.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The events (campaigns) a streamer can join when going live, with their tags; promotionIndex
 * points at the event to promote.
 */
public class CampaignListModel {
    private ArrayList<Event> event = new ArrayList<>();
    private ArrayList<Event> events = new ArrayList<>();
    private ArrayList<EventTag> tags = new ArrayList<>();
    private int promotionIndex;
    private boolean isNotEligibleForAllEvents;
    private String instructionURL;

    public ArrayList<Event> getEvent() {
        return event;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public ArrayList<EventTag> getTags() {
        return tags;
    }

    /**
     * Defaults to 0 when never set, and nothing here checks it against the size of either list.
     */
    public int getPromotionIndex() {
        return promotionIndex;
    }

    public boolean isNotEligibleForAllEvents() {
        return isNotEligibleForAllEvents;
    }

    public String getInstructionURL() {
        return instructionURL;
    }

    public static class Event {
        private int id;
        private String name;
        private List<String> tagIDs;
        private String bannerURL;
        private String descriptionURL;
        private String instructionURL;

        /**
         * getId and getID return the same field, so callers may use either name.
         */
        public int getId() {
            return id;
        }

        public int getID() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getTagIDs() {
            return tagIDs;
        }

        public String getBannerURL() {
            return bannerURL;
        }

        public String getDescriptionURL() {
            return descriptionURL;
        }

        /**
         * Each event carries its own instructionURL besides the one on the list.
         */
        public String getInstructionURL() {
            return instructionURL;
        }
    }
}
