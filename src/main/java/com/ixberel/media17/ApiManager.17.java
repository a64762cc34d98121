package com.ixberel.media17;

import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;

@Deprecated
public class ApiManager {
	private static ResponseErrMsgDialogFragment errorDialogFragment = null;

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

}
