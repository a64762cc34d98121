/*
 * Wraps a list of log entries so that Gson writes them under the JSON key "logs".
 */
package com.ixberel.media17.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiLogs {
    @SerializedName("logs")
    private List<ApiLogsData> logsList;

    public ApiLogs(List<ApiLogsData> logsData) {
        this.logsList = logsData;
    }
}
