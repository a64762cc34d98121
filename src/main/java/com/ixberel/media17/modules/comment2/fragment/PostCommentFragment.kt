/*
 * Post variant of the shared comment screen. It keys the list by the post ID from its launch
 * arguments, hides the comment count and keeps the base class's own view creation.
 */
package com.ixberel.media17.modules.comment2.fragment

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.modules.comment2.args.PostCommentActivityArgs
import com.ixberel.media17.modules.comment2.viewmodel.PostCommentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @Description 貼文留言列表
 **/
@GenericLogEventPage(page = "Comment.List")
class PostCommentFragment : BaseCommentFragment() {

    override val viewModel: PostCommentViewModel by viewModel()

    private val args: PostCommentActivityArgs by BundleArgsCreator(PostCommentActivityArgs::class.java)

    /**
     * lazy delays reading args until sourceId is first used.
     */
    override val sourceId by lazy {
        args.postID
    }
    override val isCountShown: Boolean = false
}
