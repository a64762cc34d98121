/*
 * Holds the fixed string values used as UTM campaign parameters for source, medium and content.
 * Each enum's toString returns its stored string rather than the constant name, so callers use
 * toString() to get the value that goes into a URL. Content entries containing %s are templates
 * that need one value filled in before use.
 */
package com.ixberel.media17.utils.gacampaign;

import org.jetbrains.annotations.NotNull;

public class UTMParameter {

    public enum Medium {
        FULLPAGE("fullpage"),
        BANNER("banner"),
        DIALOG("dialog");

        private String value;
        Medium(String value) {
            this.value = value;
        }
        @NotNull
        @Override
        public String toString() {
            return value;
        }
    }

    public enum Source {
        M17APP("streamapp");

        private String value;
        Source(String value) {
            this.value = value;
        }
        @NotNull
        @Override
        public String toString() {
            return value;
        }
    }

    public enum Content {
        TAB_EVENT_TOP("tab-event-top"),
        /**
         * Template with one %s slot, which CampaignHelper.getEventRegularTab fills with the tab
         * name.
         */
        TAB_EVENT_REGULAR("tab-event-%s"),
        STREAM_ROOM_GIFTBOX_EVENT("stream-room-giftbox-event"),
        TAB_HOTV1_TOP("tab-hotv1-top"),
        TAB_HOTV1_MKT("tab-hotv1-mkt"),
        TAB_HOTV1_BELT("tab-hotv1-belt"),
        TAB_HOTV1_CAROUSEL("tab-hotv1-carousel"),
        TAB_HOTV3_TOP("tab-hotv3-top"),
        ANNOUNCEMENT("announcement"),
        /**
         * Template whose %s slot CampaignHelper.getStreamSetupCampaign fills with the live id.
         */
        STREAM_SETUP("stream-setup-%s"),
        TOP_EVENT_LONGPRESS("top-event-longpress");

        private String value;
        Content(String value) {
            this.value = value;
        }
        @NotNull
        @Override
        public String toString() {
            return value;
        }
    }

}
