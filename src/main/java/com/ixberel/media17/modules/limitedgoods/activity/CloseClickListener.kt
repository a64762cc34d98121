/*
 * Click handler that finishes the given purchase activity, closing that screen.
 */
package com.ixberel.media17.modules.limitedgoods.activity

import android.view.View

class CloseClickListener(private val activity: LimitedGoodsPurchaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
