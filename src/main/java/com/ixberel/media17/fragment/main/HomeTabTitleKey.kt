/*
 * A home tab title, given either as a key string or as a string resource.
 */
package com.ixberel.media17.fragment.main

import androidx.annotation.StringRes

sealed class HomeTabTitleKey {

    class I18nTitleKey(val key: String) : HomeTabTitleKey()

    class LocalTitleKey(@StringRes val titleRes: Int) : HomeTabTitleKey()
}
