/*
 * Declares the getters through which live broadcast code reaches the top, center and center-right
 * view holders, the presenter, hosting activity, context, and the live and user models. Every
 * return type is nullable, so callers must handle null.
 */
package com.ixberel.media17.modules.livebroadcast.interfaces

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.livebroadcast.viewholder.CenterRightViewHolder
import com.ixberel.media17.modules.livebroadcast.viewholder.CenterViewHolder
import com.ixberel.media17.modules.livebroadcast.viewholder.TopViewHolder

interface LiveBroadcastViewProvider {
    fun getTopViewHolder(): TopViewHolder?
    fun getCenterViewHolder(): CenterViewHolder?
    fun getCenterRightViewHolder(): CenterRightViewHolder?
    fun getPresenter(): LiveBroadcastContract.LiveBroadcastPresenter?
    fun getActivity(): FragmentActivity?
    fun getContext(): Context?
    fun getLiveModel(): LiveModel?
    fun getUserModel(): UserModel?
}
