/*
 * Fetches network info from the API and stores it in the user settings. On a non-null success,
 * fetchNetworkInfo optionally passes the IP to AppLogic and then calls saveNetworkInfo, which
 * writes the IP, ISO code and CDN base URL. Failures, and exceptions thrown while starting the
 * request, are dropped.
 */
package com.ixberel.media17.modules.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.Constants;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.common.model.NetworkInfoModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;

public class NetworkInfoUtils {

    public static void fetchNetworkInfo(boolean updateIp) {
        try {
            ApiClient.getInstance().getNetworkInfo(new ResponseCallback<NetworkInfoModel>() {
                @Override
                public void onSuccess(@Nullable NetworkInfoModel result) {
                    // A null result saves nothing, so the settings keep their earlier values.
                    if (result == null) return;
                    String ip = result.getIp();
                    // The IP goes to AppLogic only when the caller asks for it and the IP is
                    // non-empty; the settings are saved either way.
                    if (updateIp && ip.length() != 0) {
                        AppLogic.getInstance().updateUserIp(ip);
                    }
                    DatabaseLogic databaseLogic = DatabaseLogic.getSharedInstance();
                    saveNetworkInfo(databaseLogic, result);
                }

                @Override
                public void onFailure(ResponseError error) {
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void saveNetworkInfo(@NonNull DatabaseLogic databaseLogic, @NonNull NetworkInfoModel result) {
        String ip = result.getIp();
        String isoCode = result.getIsoCode();

        Setting.getUserSetting().putString2("CDN_BASE_URL", Constants.getCdnBaseUrl());

        Setting.getUserSetting().setIp(ip);
        Setting.getUserSetting().setIsoCode(isoCode);
        // Region name and coordinates are reset to empty and -1.0 on every save instead of coming
        // from the result.
        Setting.getUserSetting().setRegionName("");
        Setting.getUserSetting().setLatitude(-1.0F);
        Setting.getUserSetting().setLongitude(-1.0F);
    }

}
