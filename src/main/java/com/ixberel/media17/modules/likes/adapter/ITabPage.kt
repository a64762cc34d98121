/*
 * Contract for a pager tab: a fragment factory and an integer resource.
 */
package com.ixberel.media17.modules.likes.adapter

import androidx.fragment.app.Fragment

interface ITabPage {

    fun createFragment(): Fragment

    fun getTitleRes(): Int

}
