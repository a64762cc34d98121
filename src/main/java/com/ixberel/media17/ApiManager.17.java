package com.ixberel.media17;

import android.os.Handler;
import com.fenvolor.core.api.utils.PxErrorHandler;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;
import com.perimeterx.msdk.CaptchaResultCallback;
import com.perimeterx.msdk.PXResponse;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import org.koin.java.KoinJavaComponent;

@Deprecated
public class ApiManager {
	private static final Lazy<EDManager> edManager = KoinJavaComponent.e(EDManager.class);
	private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.e(OkHttpClient.class);
	private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.e(TraceIdInterceptor.class);
	private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.e(IdentifyHandler.class);
	private static String pendingTag = "";
	private final Set<Call> activeCalls = new HashSet<>();
	private final boolean enabled;
	private static ResponseErrMsgDialogFragment errorDialogFragment = null;
	private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.e(LogEventManager.class);
	private static DatabaseLogic databaseLogic;

	static Handler mainHandler;

	public interface APIManagerCallback {
	}

	public enum StreamType {
		chunk, rtmp, webrtc, blab
	}

	public enum Method {
		GET, POST, DELETE, PATCH
	}

	public enum PostFeedType {
		ALL(1), POST(2), LIVE(3);

		private final int mValue;

		PostFeedType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * Runnable posted to the main thread after a request ends; a null value or key leaves the
	 * empty-string default.
	 */
	private static class HandleUIThread implements Runnable {
		private APIManagerCallback callback;
		public boolean cancelable = false;
		public boolean dismissable = false;
		private boolean shouldNotify;
		public String fromSource = "";
		public int maxCount = 0;
		public int delayMillis = 0;

		private String cacheKey = "";
		private String cacheValue = "";
		public String extraInfo = "";

		public boolean finished = false;

		public HandleUIThread(APIManagerCallback callback, boolean shouldNotify, String value) {
			this.callback = callback;
			this.shouldNotify = shouldNotify;
			if (value != null)
				cacheValue = value;
		}

		public HandleUIThread(APIManagerCallback callback, boolean shouldNotify, String value, String key) {
			this.callback = callback;
			this.shouldNotify = shouldNotify;
			if (value != null)
				cacheValue = value;
			if (key != null)
				cacheKey = key;
		}

		public HandleUIThread(APIManagerCallback callback, String fromSource) {
			this.callback = callback;
			this.fromSource = fromSource;
		}

		public HandleUIThread(APIManagerCallback callback, boolean isCancelable, boolean isDismissable) {
			this.callback = callback;
			this.cancelable = isCancelable;
			this.dismissable = isDismissable;
		}

		@Override
		public void run() {

		}
	}

	/**
	 * Base for API requests: subclasses parse in handleResponse, and the matching UI task is
	 * posted on the main thread afterwards.
	 */
	public static abstract class APICallback implements okhttp3.Callback {
		private APIManagerCallback callback;
		private String url;
		private String tag;
		private long startTime;
		private HandleUIThread uiTask = null;
		private Call call;

		public APICallback(APIManagerCallback callback, String url, String tag) {
			this.callback = callback;
			this.url = url;
			this.tag = tag;
			// Start time for the elapsed milliseconds reported with failed requests.
			startTime = Singleton.getCurrentTimeMillis();
		}

		protected abstract void handleResponse(final Response response) throws Exception;

		protected void onError(IOException e) throws Exception {

		}

		/**
		 * Creates a default task on first use, so a task set earlier through setUiTask is the one
		 * that gets posted.
		 */
		private HandleUIThread obtainUiTask() {
			if (uiTask == null) {
				uiTask = new HandleUIThread(callback, false, "");
			}
			return uiTask;
		}

		protected Call getCall() {
			return call;
		}

		protected void setUiTask(HandleUIThread task) {
			uiTask = task;
		}

		@Override
		public final void onFailure(final Call call, final IOException e) {
			String msg = e.getMessage();
			if (msg == null) {
				msg = "";
			}
			// Every message containing this phrase is reduced to the bare phrase, so the logged
			// text no longer varies with the rest of the message.
			if (msg.contains("No address associated with hostname")) {
				msg = "No address associated with hostname";
			}
			String apiUrl = ServerIp.getInstance().getApiUrl();
			String apiLog = apiUrl + "api/v1/logs";
			// Failures of the log endpoint itself are not sent to the log endpoint.
			if (!apiLog.equals(url))
				sendApiLog(msg, url, tag, Singleton.getCurrentTimeMillis() - startTime);

			try {
				String apiHost = apiUrl + "api/v1/config/hosts";
				if (apiHost.equals(url)) {// fetching the host list failed: reset it so it is fetched again next time
					String nullString = "";
					Setting.getDeviceSetting().setHostList(nullString);
					Setting.getDeviceSetting().setHostConfig(nullString);
					databaseLogic.setPubnubOrigin("app-origin.example");
				}
			} catch (Exception e1) {
				LogDog.instance.logThrowable(e1);
			}

			try {
				// Stored before onError runs so that getCall() returns this call inside it.
				this.call = call;
				onError(e);
			} catch (Exception e1) {
				LogDog.instance.logThrowable(e1);
			}

			// mainHandler must be assigned before any request completes.
			if (callback != null)
				mainHandler.post(obtainUiTask());
		}

		// A successful response or a pending captcha returns without posting the UI task.
		@Override
		public final void onResponse(final Call call, final Response response) {
			try {
				try {
					try {
						int responseCode = response.code();
						if (420 == responseCode) {// check RTMP
							ErrorResponse errorResponse = parseErrorResponse(response);
							// The second argument is true only for requests to the rtmp endpoint.
							handleErrorResponse(errorResponse, url.contains("api/v1/rtmp"));
						} else if (401 == responseCode) {// check locking user
							if (!Setting.getUserSetting().getUserId().isEmpty()) {
								ErrorResponse errorResponse = parseErrorResponse(response);
								// An error body that cannot be parsed is reported as code 0.
								postToMainThread(null != errorResponse ? errorResponse.getErrorCode() : 0);
							}
						} else if (403 == responseCode) {
							String responseStr = readResponseBody(response);
							ResponseError error = new ResponseError(null, responseStr);
							// A 403 without a captcha payload falls through to normal handling
							// below.
							if (403 == error.getStatusCode() && null != error.getPxResponse()) {
								LogDog.instance.withTag("ApiManager").info("found PERIMETER_X_ERROR_CODE call:" + call.request().l());
								PXResponse pxResponse = error.getPxResponse();
								this.call = call;

								PxErrorHandler.handleResponse(pxResponse, new CaptchaResultCallback() {
									@Override
									public void onCallback(CaptchaResultCallback.Result result, CaptchaResultCallback.CancelReason cancelReason) {
										try {
											if (CaptchaResultCallback.Result.SUCCESS == result) {
												// Only a solved captcha replaces the default task; a
												// cancelled or failed one still posts the default.
												setUiTask(new HandleUIThread(callback, false, "msg_perimeterx_captcha"));
											}

											if (callback != null) {
												mainHandler.post(obtainUiTask());
											}
										} catch (Exception e) {
											LogDog.instance.warnThrowable(e);
										}
									}
								});

								// The UI task is posted from the captcha callback instead; the
								// finally block still closes the response first.
								return;
							}
						}
					} catch (Exception e) {
						LogDog.instance.logThrowable(e);
					}

					// Reached even if the status checks above threw, since their exceptions are
					// only logged.
					this.call = call;
					handleResponse(response);

					if (response.isSuccessful()) {
						return;
					}

					String apiLog = ServerIp.getInstance().getApiUrl() + "api/v1/logs";

					if (!apiLog.equals(url))
						sendApiLog(String.valueOf(response.code()), url, tag, Singleton.getCurrentTimeMillis() - startTime);
				} catch (Exception e) {
					LogDog.instance.logThrowable(e);
				}

			} catch (OutOfMemoryError e) {
				// Caught so that a response too large to handle still reaches the close and the UI
				// post.
				LogDog.instance.logThrowable(e);
			} finally {
				// Closed on every path, including the early returns above.
				if (null != response && null != response.body()) {
					response.close();
				}
			}

			if (callback != null)
				mainHandler.post(obtainUiTask());
		}
	}
}
