/*
 * Holds process-wide static state about the current broadcast: whether the streamer is contracted,
 * and the live stream id. It uses this state to draw the elapsed-time digits on six TickerViews
 * and to react to a crash or out-of-memory error. The report methods act only while the id is
 * positive. They may end the stream on the server through ApiManager, then record an exception and
 * mark the SELLogger session with the end reason plus a matching event. SELLogger reads
 * isContracted when it builds each session header.
 */
package com.ixberel.media17.modules.livebroadcast.utils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract;
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinConfigHelper;
import com.ixberel.media17.utils.Logs;
import com.robinhood.ticker.TickerView;

import java.util.HashMap;

public class StreamerUtils {

    private static boolean contracted;
    private static boolean liveStarted;
    /**
     * -1 means no stream. Only ids above 0 count as live, so 0 is also treated as not live.
     */
    private static int liveId = -1;

    /**
     * Holds the digit each ticker showed last, kept across calls so the next call can animate from
     * it. These fields are static, so every set of views passed in shares them.
     */
    private static String lastSecondOnes = "0";
    private static String lastSecondTens = "0";
    private static String lastMinuteOnes = "0";
    private static String lastMinuteTens = "0";
    private static String lastHourOnes = "0";
    private static String lastHourTens = "0";

    public static void setContracted(boolean contracted) {
        StreamerUtils.contracted = contracted;
    }

    public static void setLiveId(int liveId) {
        StreamerUtils.liveId = liveId;
        if (liveId > 0) {
            liveStarted = true;
        }
    }

    public static boolean isContracted() {
        return contracted;
    }

    public static boolean isLive() {
        return liveId > 0;
    }

    /**
     * duration is in seconds. Each of the six views shows one decimal digit of hours, minutes or
     * seconds.
     */
    public static void updateDurationViews(
            int duration,
            TickerView tvSecondOnes,
            TickerView tvSecondTens,
            TickerView tvMinuteOnes,
            TickerView tvMinuteTens,
            TickerView tvHourOnes,
            TickerView tvHourTens) {
        try {
            // Example: 3725 gives hourUnit 1, secUnit 5 and minUnit (3725 - 3600) / 60 = 2, shown
            // as 01:02:05.
            int hourUnit = duration / 3600;
            int secUnit = duration % 60;
            int minUnit = (duration - hourUnit * 3600) / 60;

            Logs.debug("StreamerUtils", "updateStreamerTime", "duration: " + duration);
            Logs.debug("StreamerUtils", "updateStreamerTime", hourUnit + ":" + minUnit + ":" + secUnit);

            int secOnes = secUnit % 10;
            // The character list is the previous digit followed by the new one, for example "45"
            // when going from 4 to 5. This limits the ticker to those two characters, so it
            // scrolls straight from old to new.
            String secOnesList = lastSecondOnes + String.valueOf(secOnes);
            lastSecondOnes = String.valueOf(secOnes);
            tvSecondOnes.setCharacterLists(secOnesList);
            tvSecondOnes.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvSecondOnes.setText(String.valueOf(secOnes));

            int secTens = secUnit / 10;
            String secTensList = lastSecondTens + String.valueOf(secTens);
            lastSecondTens = String.valueOf(secTens);
            tvSecondTens.setCharacterLists(secTensList);
            tvSecondTens.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvSecondTens.setText(String.valueOf(secTens));

            int minOnes = minUnit % 10;
            String minOnesList = lastMinuteOnes + String.valueOf(minOnes);
            lastMinuteOnes = String.valueOf(minOnes);
            tvMinuteOnes.setCharacterLists(minOnesList);
            tvMinuteOnes.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvMinuteOnes.setText(String.valueOf(minOnes));

            int minTens = minUnit / 10;
            String minTensList = lastMinuteTens + String.valueOf(minTens);
            lastMinuteTens = String.valueOf(minTens);
            tvMinuteTens.setCharacterLists(minTensList);
            tvMinuteTens.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvMinuteTens.setText(String.valueOf(minTens));

            int hourOnes = hourUnit % 10;
            String hourOnesList = lastHourOnes + String.valueOf(hourOnes);
            lastHourOnes = String.valueOf(hourOnes);
            tvHourOnes.setCharacterLists(hourOnesList);
            tvHourOnes.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvHourOnes.setText(String.valueOf(hourOnes));

            int hourTens = hourUnit / 10;
            String hourTensList = lastHourTens + String.valueOf(hourTens);
            lastHourTens = String.valueOf(hourTens);
            tvHourTens.setCharacterLists(hourTensList);
            tvHourTens.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
            tvHourTens.setText(String.valueOf(hourTens));
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Does nothing unless a stream is live. The end-stream request is sent only when
     * RejoinConfigHelper reports rejoin disabled; otherwise no such request is made here.
     */
    public static void reportCrash(Throwable e) {
        try {
            if (liveId > 0) {
                if (RejoinConfigHelper.isDisabled())
                    ApiManager.deleteLiveStream(

                        liveId,
                        null,
                        null,
                        LiveBroadcastContract.EndStreamReasonType.CRASH,
                        "streaming_crash",
                        null);

                // The wrapper message carries liveId, contracted, the original message (or "null")
                // and the time in milliseconds, and keeps e as the cause.
                Logs.recordException(new Exception("Crash liveId=" + liveId + ", contracted=" + contracted
                    + ", exception=" + (e != null ? e.getMessage() : "null") + ", time=" + System.currentTimeMillis(), e));

                // The result is set before the event is logged. Both calls do nothing when
                // SELLogger is disabled, and updateResult also needs an open session header.
                SELLogger.getInstance()
                    .updateResult(LiveBroadcastContract.EndStreamReasonType.CRASH.toString());
                // The title constant also serves as the event type. The details map is an
                // anonymous HashMap subclass holding the crash time.
                SELLogger.getInstance().logEvent(SELConstants.EventTitle.CRASH,
                    SELConstants.EventTitle.CRASH,
                    new HashMap<String, Object>() {{
                        put("crashTime", SELUtils.getCurrentTimestamp());
                    }});
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
        }
    }

    /**
     * Same flow as reportCrash, with the out-of-memory reason and labels. Its recorded message
     * leaves out e's message and keeps e only as the cause.
     */
    public static void reportOutOfMemory(Throwable e) {
        try {
            if (liveId > 0) {
                if (RejoinConfigHelper.isDisabled())
                    ApiManager.deleteLiveStream(
                        liveId,
                        null,
                        null,
                        LiveBroadcastContract.EndStreamReasonType.OUT_OF_MEMORY,
                        "streaming_oom",
                        null);


                Logs.recordException(new Exception("OutOfMemory liveId=" + liveId + ", contracted=" + contracted
                    + ", time=" + System.currentTimeMillis(), e));

                SELLogger.getInstance().updateResult(LiveBroadcastContract.EndStreamReasonType.OUT_OF_MEMORY.toString());
                SELLogger.getInstance().logEvent(SELConstants.EventTitle.MEMORY_WARNING,
                    SELConstants.EventTitle.MEMORY_WARNING,
                    new HashMap<String, Object>() {{
                        put("OOMTime", SELUtils.getCurrentTimestamp());
                    }});
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
        }
    }
}
