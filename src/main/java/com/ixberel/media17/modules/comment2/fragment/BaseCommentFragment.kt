/*
 * Base screen for a comment list, where subclasses supply the view model, the source id and
 * whether a count is shown. onCreateView must set the binding before onViewCreated runs setupView
 * and then setupViewModel. setupView wires the swipeable list, the title toggle and the comment
 * input, which sends through the view model. setupViewModel then observes page, scroll state and
 * comment LiveData, and starts the first fetch.
 */
package com.ixberel.media17.modules.comment2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.SwipeCallback
import com.fenvolor.core.ui.view.recyclerview.SwipeItemTouchHelper
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.FragmentCommentBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment2.adapter.CommentAdapter
import com.ixberel.media17.modules.comment2.adapter.CommentViewHolder
import com.ixberel.media17.modules.comment2.viewmodel.BaseCommentViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.view.CommentEditTextView

abstract class BaseCommentFragment : BaseFragment() {

    /**
     * Created once per fragment instance, so it outlives any single view; each setupView call
     * attaches it to the new RecyclerView.
     */
    private val adapter = CommentAdapter()

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCommentBinding

    abstract val viewModel: BaseCommentViewModel

    abstract val sourceId: String

    /**
     * Drives two things: the action icon is hidden when true, and the subtitle shows the comment
     * count instead of the fixed title.
     */
    abstract val isCountShown: Boolean

    private fun setupView() {
        binding.actionIcon.let { image ->
            image.setVisible(!isCountShown)
            image.setOnClickListener(object : View.OnClickListener {
                // The annotation makes the click aspect skip its automatic page logging
                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    // The activity is null when the fragment is detached, and finish is skipped
                    // then, but the log event below still runs.
                    activity?.finish()
                    GenericLogEventUtils.logEvent(
                        image.context,
                        GenericLogEventTag.TagBuilder("img_left").prefix("current").build()
                    )
                }
            })
        }

        binding.recyclerView.apply {
            // The swipe callback and helper are bound to this same RecyclerView, so row swipe
            // gestures are handled there.
            val callback = SwipeCallback(this)
            val itemTouchHelper = SwipeItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(this)
            val divider = ContextCompat.getDrawable(context, 2131232373)
            // Puts a divider between rows, sized from 1 dp converted to pixels.
            addItemDecoration(SimpleItemDecoration(0, 1.intDpToPixels(), divider))

            // Delete events go straight to the view model. Reply events put a mention into the
            // message input: an openID of "abc" appends "@abc " with a trailing space so typing
            // can continue.
            this@BaseCommentFragment.adapter.setOnItemEventListener { itemPosition, event ->
                when (event) {
                    is CommentViewHolder.CommentDeleteEvent -> viewModel.deleteComment(event.comment)
                    is CommentViewHolder.CommentReplyEvent -> {
                        val replyPrefix = "@${event.openID} "
                        binding.commentEditTextView.appendTextFor(
                            CommentEditTextView.CommentType.MESSAGE,
                            replyPrefix
                        )
                    }
                }
            }

            // Needs the qualified name, because inside apply a bare adapter would mean
            // RecyclerView.adapter.
            adapter = this@BaseCommentFragment.adapter

            layoutManager = LinearLayoutManager(context)
        }

        binding.titleText.setOnClickListener {
            // Toggles between page 1 and page 2. Any other value returns from the lambda and
            // leaves pageNumber untouched.
            viewModel.pageNumber = when (viewModel.pageNumber) {
                1 -> 2
                2 -> 1
                else -> return@setOnClickListener
            }
        }

        binding.commentEditTextView.apply {
            setHint(R.string.comment_end_room_hint)
            setSingleLineFor(CommentEditTextView.CommentType.MESSAGE, false)
            setContentType(CommentEditTextView.ContentType.POST)
            setOnClickCommentEditListener(object : CommentEditTextView.OnClickCommentEditListener {
                @DeprecatedGenericLogEvent
                override fun onClickCommentEdit(v: View) {
                    GenericLogEventUtils.sendViewTag(
                        binding.commentEditTextView,
                        GenericLogEventTag.TagBuilder("comment_edit_focus").prefix("current").build()
                    )
                }
            })
            // Runs before the listener is attached, so any callbacks from the reset do not reach
            // it.
            resetViews()
            setCommentEditListener(object : CommentEditTextView.CommentEditListener {
                override fun onBarrageModeChanged(enable: Boolean) {
                }

                override fun onCommentSend(
                    commentView: CommentEditTextView,
                    type: CommentEditTextView.CommentType,
                    message: String,
                    commentStyle: CommentStyle?
                ) {
                    // Every send goes to the view model with this screen's sourceId. The comment
                    // type and style are ignored.
                    viewModel.sendComment(sourceId, message)
                }

                override fun onPointsRecharge(extra: String, rechargeUrl: String) {
                }

                override fun onPanelClosed() {
                }

                override fun onFocusChanged(focus: Boolean) {
                    // Only gaining focus logs, using the same tag as a click on the input.
                    if (focus) {
                        GenericLogEventUtils.sendViewTag(
                            binding.commentEditTextView,
                            GenericLogEventTag.TagBuilder("comment_edit_focus").prefix("current").build()
                        )
                    }
                }

                override fun onInputTextChanged(
                    commentView: CommentEditTextView,
                    chatType: CommentEditTextView.CommentType,
                    preInput: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun onEditBack(commentView: CommentEditTextView) {
                }

                override fun onFollowOnlyClick() {
                }

                override fun onStyleSelected(selectedIndex: Int) {
                }
            })
        }
    }

    private fun setupViewModel() {
        // Page 1 shows the comment_new title and page 2 shows comment_popular; other values keep
        // the old title. Any emitted value refetches comments.
        viewModel.pageNumberLiveData.observe(viewLifecycleOwner, observerKt {
            when (it) {
                1 -> binding.titleText.text = getString(R.string.comment_new)
                2 -> binding.titleText.text =
                    getString(R.string.comment_popular)
            }

            viewModel.fetchComments(sourceId)
        })

        viewModel.stateLiveData.observe(viewLifecycleOwner, observerKt {
            // The state is a pair of isRefreshing and isNebula. Nebula jumps instantly; otherwise
            // the list scrolls smoothly. A refresh goes to the top, and otherwise the last row is
            // the target, so 5 items give position 4.
            val isRefreshing = it.first
            val isNebula = it.second
            if (isNebula) {
                binding.recyclerView.scrollToPosition(
                    if (!isRefreshing) adapter.itemCount - 1
                    else 0
                )
            } else {
                // With no comments yet there is no last item (-1, refused): the list's start then.
                binding.recyclerView.smoothScrollToPosition(
                    if (!isRefreshing) (adapter.itemCount - 1).coerceAtLeast(0)
                    else 0
                )
            }
        })

        viewModel.commentsLiveData.observe(viewLifecycleOwner, observerKt {
            // Turns the empty stub on or off on every emission, before the subtitle and list
            // update.
            if (it.isEmpty()) showEmptyView() else hideEmptyView()

            binding.subtitleText.text = when {
                isCountShown -> {
                    // With 12 comments, "12" is formatted into the comment_number string.
                    getString(R.string.comment_number, it.size.toString())
                }
                else -> {
                    getString(R.string.comment_title)
                }
            }

            // The adapter diffs the new list against the current one rather than rebuilding all
            // rows.
            adapter.submitList(it)
        })

        // Called after every observer is registered, so the results of this first fetch reach
        // them.
        viewModel.fetchComments(sourceId)
    }

    private fun showEmptyView() {
        binding.stubEmptyView.setVisible(true)
    }

    private fun hideEmptyView() {
        binding.stubEmptyView.setVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FragmentCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must come first: the observers registered in setupViewModel write into the
        // adapter and views that it prepares.
        setupView()
        setupViewModel()
    }
}
