/*
 * Contract that maps a HomeTab to its HomeTabTitleKey.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.fragment.main.model.HomeTab

interface GetHomeTabTitle {
    fun getTitleKey(homeTab: HomeTab): HomeTabTitleKey
}
