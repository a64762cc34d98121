/*
 * Fetches live-stream info of a given kind for a user and returns it as a typed object.
 * syncFromServer asks the API client for raw JSON, converts it with Gson into the caller's class
 * and reports the outcome on the caller's callback. A null body, a null conversion result and any
 * thrown exception each become an error. The utility is one shared instance reached through
 * getInstance.
 */
package com.ixberel.media17.fragment.live.utils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;

public class LiveInfoUtils {

  /**
   * Private so the holder class is the only creator of the instance.
   */
  private LiveInfoUtils() {}

  public static LiveInfoUtils getInstance() {
    return LiveInfoUtilsHelper.INSTANCE;
  }

  public enum LiveInfoType {

    /**
     * Each type's number is the value sent to the server as the info type.
     */
    PK(1),
    SPECIFIC(2),
    GROUP_CALL(3);

    private int typeValue;

    LiveInfoType(int typeValue) {
      this.typeValue = typeValue;
    }

    public int getTypeValue() {
      return typeValue;
    }
  }

  private static class LiveInfoUtilsHelper {
    /**
     * Created when the holder class is first loaded, which the JVM does lazily and only once, on
     * the first getInstance call.
     */
    private static final LiveInfoUtils INSTANCE = new LiveInfoUtils();
  }

  public interface ApiLiveInfosCallback<T> {
    void onResponse(T data);

    void onError(ResponseError error);
  }

  public <T> void syncFromServer(int userID, LiveInfoType liveInfoType, Class<T> clazz,
      ApiLiveInfosCallback<T> callback) {
    ApiClient.getInstance().getLiveInfos(userID, liveInfoType.getTypeValue(),
        new ResponseCallback<JsonElement>() {
          @Override
          public void onFailure(ResponseError error) {
            // With no callback, the result is dropped.
            if (null != callback) {
              callback.onError(error);
            }
          }

          @Override
          public void onSuccess(@Nullable JsonElement data) {
            try {
              if (null == callback) {
                return;
              }
              if (null == data) {
                ResponseError error = new ResponseError(
                    new Throwable("Get live info failed (data is null)."));

                callback.onError(error);
                return;
              }

              Gson gson = new Gson();
              // getAsJsonObject throws when the body is not a JSON object, such as an array, and
              // the catch below turns that into an error.
              T liveInfo = gson.fromJson(data.getAsJsonObject(), clazz);
              if (null == liveInfo) {
                callback.onError(
                    new ResponseError(new Throwable("Get live info failed (result data is null)."))
                );
                return;
              }
              callback.onResponse(liveInfo);
            } catch (Exception e) {
              LogDog.INSTANCE.logThrowable(e);
              callback.onError(new ResponseError(e));
            }
          }
        });
  }
}
