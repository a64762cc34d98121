/*
 * Shows and adds comments for one clip whose id arrives as an intent extra. onCreate loads the
 * list through apiManager2.getClipComments, and the adapter built on a successful load also gates
 * posting. New comments typed in CommentEditTextView are sent with ApiManager.postClipComment and
 * appended only once that adapter exists. commentCount follows the loaded size plus each
 * successful post. Leaving via back or the title arrow returns the clip id and that count as the
 * activity result.
 */
package com.ixberel.media17.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.ClipCommentAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ClipCommentModel
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.view.CommentEditTextView

/**
 *  短影片留言
 */
class ClipCommentActivity : BaseActivity(), View.OnClickListener, TextWatcher, ClipCommentAdapter.ClipCommentAdapterListener {

    /**
     * The same key is used to read the clip id from the starting intent and to return it in the
     * result.
     */
    private val EXTRA_CLIP_COMMENT_NUMBER = "ClipCommentActivity_EXTRA_CLIP_COMMENT_NUMBER"
    private val EXTRA_CLIP_ID = "ClipCommentActivity_EXTRA_CLIP_ID"

    private var clipId: String? = null
    /**
     * Number of comments shown: the loaded list size, then one more for each successful post.
     */
    private var commentCount = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var commentEditView: CommentEditTextView
    /**
     * Stays null until the first successful load, so after a failed load or an empty clip id no
     * result is set and posted comments are not added to the list.
     */
    private var commentAdapter: ClipCommentAdapter? = null

    private fun initTitleBar() {
        findViewById<TextView>(R.id.vTitleText).text = getString(R.string.user_account_short_clip_comment)
        findViewById<ImageView>(R.id.ivLeft).apply {
            setImageResource(R.drawable.ic_arrow_back)
            visibility = View.VISIBLE
            setOnClickListener(this@ClipCommentActivity)
        }
    }

    private fun onCommentsLoaded(success: Boolean, data: List<ClipCommentModel>) {
        if (success) {
            commentAdapter = ClipCommentAdapter(this, data)
            recyclerView.adapter = commentAdapter
            // Jumps to the last item, e.g. with 5 comments to position 4.
            recyclerView.scrollToPosition(data.size - 1)
            commentCount = data.size
        }
    }

    /**
     * Without an adapter nothing is set, so the caller gets Android's default cancelled result.
     */
    private fun finishWithResult() {
        commentAdapter?.apply {
            val intent = Intent()
            intent.putExtra(EXTRA_CLIP_ID, clipId)
            intent.putExtra(EXTRA_CLIP_COMMENT_NUMBER, commentCount)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * The result is set before the superclass handles back, so it is in place when the activity
     * closes.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.ivLeft -> {
                finishWithResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_comment)

        initTitleBar()

        clipId = intent.getStringExtra(EXTRA_CLIP_ID)
        // Returning here skips list and editor setup, leaving commentAdapter null.
        if (clipId.isNullOrEmpty()) {
            // Fail to create a view if clip id is empty
            return
        }

        recyclerView = findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // 初始化编辑界面
        commentEditView = findViewById(R.id.llLiveCommentEditView)
        // Message input may wrap across up to three lines.
        commentEditView.setSingleLineFor(CommentEditTextView.CommentType.MESSAGE, false)
        commentEditView.setMaxLinesFor(CommentEditTextView.CommentType.MESSAGE, 3)
        commentEditView.setCommentEditListener(object : CommentEditTextView.CommentEditListener {
            override fun onFocusChanged(hasFocus: Boolean) {
            }

            override fun onInputTextChanged(commentEditView: CommentEditTextView, type: CommentEditTextView.CommentType, text: CharSequence, start: Int, count: Int, before: Int) {
            }

            override fun onCommentSend(commentEditView: CommentEditTextView, type: CommentEditTextView.CommentType, text: String, commentStyle: CommentStyle?) {
                when (type) {
                    CommentEditTextView.CommentType.MESSAGE -> {
                        // Empty text sends nothing.
                        if (!TextUtils.isEmpty(text)) {
                            ApiManager.postClipComment(this@ClipCommentActivity, clipId, text, object : ApiManager.RequestCommonCallback {
                                override fun onCommonResponse(success: Boolean, info: String?, obj: Any?) {
                                    // A post that succeeds before the list has loaded is neither
                                    // counted nor shown; obj is expected to be the new
                                    // ClipCommentModel.
                                    if (success && commentAdapter != null) {
                                        commentCount ++
                                        commentAdapter?.addComment(obj as ClipCommentModel)
                                    }
                                }
                            })

                            // The input is cleared right after the request is issued, without
                            // waiting for its response.
                            commentEditView.clearInputs()
                        }
                    }
                    else -> {

                    }
                }
            }

            override fun onFollowOnlyClick() {

            }

            override fun onPanelClosed() {

            }

            override fun onPointsRecharge(errorTitle: String, errorMessageText: String) {
                // A points recharge request opens the policy screen through AppLogic.
                AppLogic.getInstance().openPolicy(this@ClipCommentActivity)
            }

            override fun onStyleSelected(styleIndex: Int) {

            }

            override fun onBarrageModeChanged(enabled: Boolean) {

            }

            override fun onEditBack(commentEditView: CommentEditTextView) {

            }
        })

        // Get comments
        apiManager2.getClipComments(clipId) { success, data ->
            onCommentsLoaded(success, data)
        }
    }

    override fun onUserClick(userId: String?) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
