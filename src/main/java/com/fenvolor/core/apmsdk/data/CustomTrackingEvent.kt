package com.fenvolor.core.apmsdk.data

/**
 * 自定义上报事件；
 * CustomTrackingEvent event = new CustomTrackingEvent();
 * event.putValue("it","xx");
 * event.putValue("key","value");
 */
open class CustomTrackingEvent : TrackingEvent() {

    /**
     * This companion allows companion extension functions to be declared for this class.
     */
    companion object {

    }
}
