package com.ixberel.media17.modules.authentication.view

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.fenvolor.core.ui.view.SimpleToast
import com.fenvolor.core.ui.view.makeToastForFragment

/**
 * The toast of the authentication screens: a Snackbar over the screen while the anchor view the
 * caller provides is alive, else a plain toast; applyCustomStyle tints the icon with the theme
 * colour of the default style.
 */
internal fun Fragment.showToast(
    @StringRes stringResId: Int,
    applyCustomStyle: Boolean = false,
    anchorViewProvider: (() -> View?)? = null
): SimpleToast = makeToastForFragment(
    stringResId,
    applyThemeIconTintColor = applyCustomStyle,
    tryAsSnackbar = anchorViewProvider?.invoke() != null
)
