/*
 * Binds an interaction view model to the comment edit view inside a container, with state moving
 * both ways. bind builds a view holder over the container and installs CommentDelegate, so user
 * actions flow to the model. It also observes the model's visibility and text LiveData, so state
 * flows back to the view. Visibility changes either show and focus the edit view or hide it and
 * clear its input. Text changes replace its MESSAGE text. release undoes all of this, so it must
 * follow bind.
 */
package com.ixberel.media17.modules.groupcall.interaction.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.groupcall.interaction.comment.CommentDelegate
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.InteractionViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.livebroadcast.viewholder.BaseViewHolder
import com.ixberel.media17.view.CommentEditTextView

class InteractionViewElement : ViewElement() {

    /**
     * Carries everything bind needs; the view model is held privately and exposed read-only
     * through viewModel.
     */
    data class InteractionViewConfig(
        val rootContainer: ViewGroup?,
        val viewLifecycleOwner: LifecycleOwner,
        private val interactionViewModel: InteractionViewModel
    ) : Config() {
        val viewModel: InteractionViewModel
            get() = interactionViewModel
    }

    private var viewHolder: BaseViewHolder? = null
    private var viewModel: InteractionViewModel? = null

    /**
     * A null value is ignored rather than being treated as hidden.
     */
    private val visibleObserver = Observer { it: Boolean? ->
        if (it == null) {
            return@Observer
        }
        onVisibleChanged(it)
    }

    private val textObserver = Observer { it: String? ->
        onMessageChanged(it)
    }

    private fun onVisibleChanged(visible: Boolean) {
        // Events that arrive before a successful bind or after release are dropped, because the
        // holder is null then.
        val commentEditView = viewHolder?.commentEditView ?: return
        updateCommentView(commentEditView, visible)
    }

    private fun onMessageChanged(message: String?) {
        val commentEditView = viewHolder?.commentEditView ?: return
        commentEditView.setTextFor(CommentEditTextView.CommentType.MESSAGE, message.orEmpty())
    }

    private fun updateCommentView(commentView: CommentEditTextView, visible: Boolean) {
        // The isShown checks make repeated values harmless; for example, a second true does not
        // request focus again.
        if (visible) {
            if (!commentView.isShown) {
                commentView.requestFocusFor(CommentEditTextView.CommentType.MESSAGE)
                commentView.visibility = View.VISIBLE
            }
        } else {
            if (commentView.isShown) {
                commentView.visibility = View.GONE
                // Hiding wipes typed input, so the next time the view opens it starts empty.
                commentView.clearInputs()
            }
        }
    }

    private fun observe(lifecycleOwner: LifecycleOwner, model: InteractionViewModel?) {
        model?.let {
            // The observers are fixed instances, so unobserve can remove exactly these. LiveData
            // hands its current value to a newly active observer, which gives the view its initial
            // visibility.
            model.getCommentVisible().observe(lifecycleOwner, visibleObserver)
            model.getCommentText().observe(lifecycleOwner, textObserver)
        }
    }

    private fun unobserve(model: InteractionViewModel?) {
        model?.let {
            model.getCommentVisible().removeObserver(visibleObserver)
            model.getCommentText().removeObserver(textObserver)
        }
    }

    override fun bind(config: Config) {
        if (config !is InteractionViewConfig) {
            // Any other Config subtype fails fast.
            throw IllegalStateException("should be InteractionViewConfig! config:$config")
        }
        // With no container, nothing is bound and any previous holder and model are left
        // untouched.
        config.rootContainer ?: return
        viewHolder = BaseViewHolder(config.rootContainer)

        this.viewModel = config.viewModel

        viewHolder?.run {
            CommentDelegate.init(
                commentEditView,
                config.viewModel
            )
        }

        observe(
            config.viewLifecycleOwner,
            viewModel
        )
    }

    override fun release() {
        viewHolder?.cleanup()
        viewHolder = null
        // Removing the observers explicitly detaches them even while the lifecycle owner is still
        // alive.
        unobserve(viewModel)
        viewModel = null
        super.release()
    }

    companion object {

        /**
         * Builds the config that is passed to bind; JvmStatic lets Java callers reach it without
         * going through Companion.
         */
        @JvmStatic
        fun create(
            rootContainer: ViewGroup?,
            viewLifecycleOwner: LifecycleOwner,
            interactionViewModel: InteractionViewModel
        ): InteractionViewConfig {
            return InteractionViewConfig(
                rootContainer,
                viewLifecycleOwner,
                interactionViewModel
            )
        }
    }
}
