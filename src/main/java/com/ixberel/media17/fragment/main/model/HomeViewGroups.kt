package com.ixberel.media17.fragment.main.model

import com.ixberel.media17.fragment.main.page.AbstractHomePage

/**
 * Pairs a home page with an integer title and an optional i18n title string.
 */
data class HomeViewGroups(val title: Int, val i18nTitle: String = "", val page: AbstractHomePage)
