/*
 * Fills a comment-list view model with the signed-in user's open id, avatar thumbnail and the user
 * name taken from the rock-area text. attachLifecycle starts the work: initParam reads settings on
 * an IO coroutine, writes both text fields, then switches to Main to load the thumbnail. After
 * that, the text LiveData is observed and each value is pushed into the view model. cancel
 * detaches that observer before the base cancellation runs.
 */
package com.ixberel.media17.modules.groupcall.comment.controller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.groupcall.comment.viewmodel.ICommentListViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.IRockAreaViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentListController(
    private var context: Context?,
    private val commentListViewModel: ICommentListViewModel,
    private val rockAreaViewModel: IRockAreaViewModel
) : BaseController() {

    private var thumbnail: Bitmap? = null
    /**
     * Kept in a field so cancel removes the same observer instance that attachLifecycle
     * registered.
     */
    private val commentObserver: Observer<String> =
        Observer { userName ->
            updateComment(userName)
        }

    override fun cancel() {
        rockAreaViewModel.textLiveData.removeObserver(commentObserver)
        super.cancel()
    }

    /**
     * Each call launches a new initParam job and registers the observer against the given owner.
     */
    fun attachLifecycle(lifecycleOwner: LifecycleOwner) {
        initParam()
        rockAreaViewModel.textLiveData.observe(lifecycleOwner, commentObserver)
    }

    private fun updateComment(userName: String?) {
        // Null text is stored as an empty string, so userName never becomes null here.
        commentListViewModel.userName = userName ?: ""
    }

    private fun initParam() {
        // Settings are read on IO, while the thumbnail load is moved onto Main.
        scope.launch(Dispatchers.IO) {

            val id = Setting.getUserSetting().getOpenId()

            // Secondary and tertiary text both receive the same open id.
            val processComment = id
            commentListViewModel.secondaryText = processComment

            val processUserName = id
            commentListViewModel.tertiaryText = processUserName

            withContext(Dispatchers.Main) {
                loadThumbnail(Setting.getUserSetting().avatarId)
            }
        }
    }

    private fun loadThumbnail(data: String?) {
        // Without a context, neither the default nor the downloaded thumbnail is set.
        val context = context ?: return
        // The thumbnail is a 22 dp square, for example 66 px at density 3.
        val thumbnailSize = intDpToPixels(22)
        val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + data)
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_default) as BitmapDrawable
        val dynamicBitmap = drawable.bitmap
        // The default icon is published first so the view model holds a thumbnail before the
        // download ends; only the success listener replaces it.
        val scaledDefault = Bitmap.createScaledBitmap(dynamicBitmap, thumbnailSize, thumbnailSize, true)
        thumbnail = scaledDefault
        commentListViewModel.thumbnail = scaledDefault

        LoadImageExt.loadBitmapWithTransform(
            context,
            url,
            R.drawable.ic_default,
            errorResId = null, loadBitmapCallback = OnLoadBitmapListener().apply {
                // The loaded bitmap is rescaled to the same square and stored in both the field
                // and the view model.
                setOnSuccessListener { thumbnail ->
                    val scaleBitmap =
                        Bitmap.createScaledBitmap(thumbnail, thumbnailSize, thumbnailSize, true)
                    this@CommentListController.thumbnail = scaleBitmap
                    commentListViewModel.thumbnail = this@CommentListController.thumbnail
                }
            }
        )
    }

}
