/*
 * On every broadcast it receives, creates a WeChat API handle and registers this app under
 * Constants.WECHAT_APP_ID; the intent's contents are ignored.
 */
package com.ixberel.media17;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.WECHAT_APP_ID);
	}
}
