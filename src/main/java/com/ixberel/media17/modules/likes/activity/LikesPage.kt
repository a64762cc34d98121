/*
 * Defines the tab pages as singletons, each giving a fragment to create and an integer that
 * LikesActivity sets as the tab icon.
 */
package com.ixberel.media17.modules.likes.activity

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.likes.adapter.ITabPage
import com.ixberel.media17.modules.likes.fragment.ArchiveLikesFragment
import com.ixberel.media17.modules.likes.fragment.ClipLikesFragment
import com.ixberel.media17.modules.likes.fragment.PostLikesFragment

/**
 * Sealed, so the three objects below are every kind of page here.
 */
sealed class LikesPage : ITabPage {

    object PostLikesPage : LikesPage() {
        override fun getTitleRes(): Int {
            return 2131233093
        }

        override fun createFragment(): Fragment {
            return PostLikesFragment()
        }
    }

    object ClipLikesPage : LikesPage() {
        override fun getTitleRes(): Int {
            return 2131233071
        }

        override fun createFragment(): Fragment {
            return ClipLikesFragment()
        }
    }

    /**
     * Not in the pages list of LikesActivity, so it gets no tab there.
     */
    object ArchiveLikesPage : LikesPage() {
        override fun getTitleRes(): Int {
            return 2131233158
        }

        override fun createFragment(): Fragment {
            return ArchiveLikesFragment()
        }
    }
}
