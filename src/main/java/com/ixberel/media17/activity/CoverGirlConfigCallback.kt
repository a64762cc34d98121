/*
 * Handles the results of a cover-girl configuration request for StartActivity. onCovergirlConfig
 * stores the cover-girl model and, when one can be derived from the welcome page's android entry,
 * saves a system resource URL in device settings. onConfigResult records whether the system is
 * overloaded and schedules a stored market bulletin or an overload notice to be posted three
 * seconds later. It then tells the optional ConfigCallback that configuration is ready.
 */
package com.ixberel.media17.activity

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CoverGirlModel
import com.ixberel.media17.model.WelcomePageModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider

class CoverGirlConfigCallback internal constructor(
    private val callback: StartActivity.ConfigCallback?,
    private val activity: StartActivity
) : ApiManager.CovergirlConfigCallback {
    private fun postSystemOverloadNotice() {
        NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.SystemOverload))
    }

    private fun postMarketBulletin(marketBulletin: String) {
        val result = Intent()
        result.putExtra("INTENT_MARTKET_BULLETIN", marketBulletin)
        NotifyProvider.getInstance()
            .post(ActivityNotify(181120, result))
    }

    override fun onCovergirlConfig(coverGirlModel: CoverGirlModel?, welcomePageModel: WelcomePageModel?) {
        AppLogic.getInstance().updateCoverGirl(activity, coverGirlModel)
        val systemResourceUrl = AppLogic.getInstance().getSystemResourceUrl(activity, welcomePageModel?.android)
        if (systemResourceUrl != null) {
            Setting.getDeviceSetting().setSystemResourceUrl(systemResourceUrl)
        }
    }

    override fun onConfigResult(success: Boolean, code: Int) {
        // Only a failure with code 521 counts as overload; for example success=false with code 500
        // still takes this branch and clears the flag.
        if (success || code != 521) {
            Setting.getDeviceSetting().systemOverloaded = (false)
            val marketBulletin = Setting.getUserSetting().marketBulletin
            if (!TextUtils.isEmpty(marketBulletin)) {
                Handler().postDelayed({
                    this.postMarketBulletin(marketBulletin)
                }, 3000)
                // The bulletin is cleared at once, before the delayed post runs, so it is shown
                // only once; the lambda already holds the value.
                Setting.getUserSetting().marketBulletin = ("")
            }
        } else {
            Setting.getDeviceSetting().systemOverloaded = (true)
            try {
                // Handler() binds to the current thread's looper; the catch logs the exception it
                // throws when this thread has none.
                Handler().postDelayed({ this.postSystemOverloadNotice() }, 3000.toLong())
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }

        }
        // onReady runs right away in both branches, without waiting for the delayed posts.
        if (callback != null) {
            callback.onReady()
        }
    }
}
