/*
 * Sends game events to the batch log uploader. Each public method puts its own fields into a map
 * and passes it to sendLog. sendLog adds the action, a fixed type and a timestamp, wraps
 * everything in an ApiLogsData and queues it with BatchUploadLogLogic at priority 0. Exceptions
 * thrown inside sendLog are caught and logged, so they do not reach the caller. Each public method
 * builds its map before sendLog's try block, so an error there, such as a null gameMeta in
 * logGameMeta, does reach the caller.
 */
package com.ixberel.media17.modules.gamegift.utils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.utils.BatchUploadLogLogic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GameLogUtils {

    /**
     * Marker for action parameters with source retention only. It is dropped at compile time and
     * does not limit which strings can be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameLogActionType {
    }

    /**
     * Builds a new SimpleDateFormat on every call because that class cannot be safely shared
     * between threads. The result includes milliseconds and uses the device's default locale and
     * time zone.
     */
    private static String formatTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static void logGameMeta(@GameLogActionType String action, GiftMetaModel.GameMetaModel gameMeta) {
        // The double-brace initializer creates an anonymous HashMap subclass. It reads gameMeta's
        // getters at once, during construction, so the logged values are those at call time.
        sendLog(action, new HashMap<String, Object>() {
            {
                put("jackpotAmount", gameMeta.getJackpotAmount());
                put("sender", gameMeta.getSenderID());
                put("gameID", gameMeta.getGameID());
            }
        });
    }

    public static void logGameId(@GameLogActionType String action, String gameId) {
        sendLog(action, new HashMap<String, Object>() {
            {
                put("gameID", gameId);
            }
        });
    }

    public static void logGameScore(@GameLogActionType String action, String gameId, int score, float x, float y) {
        sendLog(action, new HashMap<String, Object>() {
            {
                put("gameID", gameId);
                put("score", score);
                // The coordinates are logged as text while score stays an int; for example, 1.5f
                // becomes the string "1.5".
                put("x", String.valueOf(x));
                put("y", String.valueOf(y));
            }
        });
    }

    public static void logGameResult(@GameLogActionType String action, boolean paid, int lastScore, int lastRank) {
        sendLog(action, new HashMap<String, Object>() {
            {
                put("paid", paid);
                put("lastScore", lastScore);
                put("lastRank", lastRank);
            }
        });
    }

    private static void sendLog(@GameLogActionType String action, @Nullable Map<String, Object> params) {
        try {
            Map<String, Object> param = new HashMap<>();
            // These base keys are written first and putAll runs afterwards, so a caller map that
            // holds action, type or time would overwrite these values.
            param.put("action", action);
            param.put("type", "game_log");
            param.put("time", formatTimestamp());
            // A null params map still sends a log with only the action, type and time keys.
            if (params != null) {
                param.putAll(params);
            }
            ApiLogsData data = new ApiLogsData(param, "game_log", ApiLogsData.Category.LOG.toString());
            BatchUploadLogLogic.getInstance().logWithPriority(0, data);
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }
}
