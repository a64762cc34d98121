/*
 * Handles the exchange button: users whose settings allow exchanging goods get the exchange
 * screen, and others see an error banner.
 */
package com.ixberel.media17.modules.limitedgoods.activity

import android.content.Intent
import android.view.View

import com.ixberel.media17.R
import com.ixberel.media17.modules.setting.Setting

class ExchangeClickListener(private val activity: LimitedGoodsPurchaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(Setting.getUserSetting().canExchangeGoods()){
            val intent = Intent()
            intent.setClass(activity, LimitedGoodsExchangeActivity::class.java)
            activity.startActivity(intent)
        }else{
            // The refusal is shown as an error through the activity's own message banner.
            activity.showMessage(activity.getString(R.string.no_right_message_exchange_goods),true)

        }
    }
}
