/*
 * Sets a toast's vertical content padding to the fragment's sheet height, read each time the
 * callback runs.
 */
package com.ixberel.media17.modules.authentication.view

import com.fenvolor.core.ui.view.SimpleToast

internal class AuthenticationFragmentInitObserver1Toast1( private val fragment : AuthenticationFragment ) : ( SimpleToast ) -> Unit {
    override fun invoke(it: SimpleToast) {
        it.setContentPaddingVertical( fragment.getSheetHeightOf() )
    }
}
