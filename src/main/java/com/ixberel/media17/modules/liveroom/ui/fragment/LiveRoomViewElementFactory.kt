/*
 * Maps live-room view element types to new fragments that render them. createFragment matches the
 * argument against the five objects of the nested sealed LiveRoomViewElementType and returns the
 * result of that fragment class's newInstance().
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.base.ui.view.IViewElementType

class LiveRoomViewElementFactory : IViewElementFactory{
    override fun createFragment(type: IViewElementType): BaseViewElementFragment<*> {
        // The parameter is typed as the general IViewElementType, so the when needs an else
        // branch; any type other than these five objects throws a plain Exception instead of
        // returning.
        return when (type) {
            is LiveRoomViewElementType.LiveRoomBottomBarElement ->
                LiveRoomBottomBarFragment.newInstance()
            is LiveRoomViewElementType.LiveRoomCommentElement ->
                LiveRoomCommentModuleFragment.newInstance()
            is LiveRoomViewElementType.LiveRoomStreamerInfoElement ->
                LiveRoomStreamerInfoFragment.newInstance()
            is LiveRoomViewElementType.LiveRoomGiftBoxElement ->
                LiveRoomGiftBoxModuleFragment.newInstance()
            is LiveRoomViewElementType.LiveRoomShareElement ->
                LiveRoomShareFragment.newInstance()
            else -> throw Exception("LiveRoomViewElementFactory create Don't match this view type")
        }
    }

    /**
     * Each object passes its own name as tag, so LiveRoomShareElement's tag is the string
     * "LiveRoomShareElement".
     */
    sealed class LiveRoomViewElementType(override val tag: String) : IViewElementType {
        object LiveRoomStreamerInfoElement : LiveRoomViewElementType("LiveRoomStreamerInfoElement")
        object LiveRoomCommentElement : LiveRoomViewElementType("LiveRoomCommentElement")
        object LiveRoomBottomBarElement : LiveRoomViewElementType("LiveRoomBottomBarElement")
        object LiveRoomGiftBoxElement : LiveRoomViewElementType("LiveRoomGiftBoxElement")
        object LiveRoomShareElement : LiveRoomViewElementType("LiveRoomShareElement")
    }
}
