/*
 * Koin definition that builds LiveRoomCommentModuleViewModel from the two ICommentParser bindings
 * qualified "LiveCommentParser" and "GiftCommentParser".
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.ui.commentparser.ICommentParser
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentModuleViewModel
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * Definition parameters are ignored, and both parsers are spread into the vararg constructor, live
 * parser first.
 */
val LiveRoomCommentModuleViewModelDefinition: Definition<LiveRoomCommentModuleViewModel> = { _ ->
    LiveRoomCommentModuleViewModel(
        *arrayOf(
            get<ICommentParser>(named("LiveCommentParser")),
            get<ICommentParser>(named("GiftCommentParser"))
        )
    )
}
