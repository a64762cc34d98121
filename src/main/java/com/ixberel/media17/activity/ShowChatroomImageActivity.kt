/*
 * Shows a chat-room photo full screen in a zoomable view, using the "photoURL" intent extra
 * resolved to a CDN address. onCreate binds the views, queues loadImage on the zoom view, and
 * starts an orientation listener that onDestroy later disables. The save button stays hidden until
 * the load callback reports success, which also sets imageLoaded. onClick saves the view's bitmap
 * only after that flag is set and reports the outcome in a long toast.
 */
package com.ixberel.media17.activity

import android.os.Looper
import android.os.Handler
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.utils.MediaUtils
import com.ixberel.media17.utils.SimpleOrientationListener
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.view.ZoomInViewNoTitleBar

class ShowChatroomImageActivity : BaseActivity(), View.OnClickListener {

    private lateinit var zoomImage: ZoomInViewNoTitleBar
    private lateinit var closeButton: ImageView
    private lateinit var saveButton: ImageView
    /**
     * Set once in onCreate from the extras, and it can be null if the extra is absent.
     */
    private var photoUrl: String? = ""

    protected var orientationListener: SimpleOrientationListener? = null
    /**
     * Gates saving in onClick. It turns true only on a successful load and is never reset.
     */
    private var imageLoaded = false

    /**
     * Load callback for the zoom view. Only b == true counts as success, so false or null leaves
     * the save button as laid out and imageLoaded false.
     */
    private fun onImageLoaded(b: Boolean?, e: Exception?): Unit {
        if (b == true) {
            imageLoaded = true
            saveButton.visibility = View.VISIBLE
        }
        return Unit
    }

    private fun loadImage() {
        val cdn = Singleton.getInstance().getCdnUrl(photoUrl)
        zoomImage.loadImage(cdn) { b, e -> onImageLoaded(b, e) }
        return
    }

    protected fun enableOrientationListener() {
        try {
            // The listener reports 1 or 2 and pins requestedOrientation to match. Any other value
            // changes nothing, and an exception from setting it is swallowed.
            orientationListener = object : SimpleOrientationListener(this) {
                override fun onScreenOrientationChanged(i: Int) {
                    try {
                        // 1 is portrait, 2 is landscape
                        if (i == 1) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        } else if (i == 2) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            orientationListener!!.enable()
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    override fun onClick(v: View) {
        when {
            v == closeButton -> finish()
            // A tap on save before a successful load matches no branch and does nothing.
            v == saveButton && imageLoaded -> MediaUtils.saveScreenshot(Handler(Looper.getMainLooper()), zoomImage.imageBitmap, object : AppLogic.CallBackListener {
                override fun onSuccess(pathStr: String) {
                    ToastCompat.makeFromText(this@ShowChatroomImageActivity, getString(R.string.hint_save_to_album_finish), Toast.LENGTH_LONG).show()
                }

                override fun onFailure() {
                    ToastCompat.makeFromText(this@ShowChatroomImageActivity, getString(R.string.prompt_save_to_album_failed), Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_chatroom_image)
        zoomImage = findViewById(R.id.show_chatroom_photo_image)
        closeButton = findViewById(R.id.show_chatroom_photo_close_image_view)
        closeButton.setOnClickListener(this)
        saveButton = findViewById(R.id.show_chatroom_photo_save_image_view)
        saveButton.setOnClickListener(this)

        photoUrl = intent.extras!!.getString("photoURL")
        // Posting runs loadImage later from the view's message queue rather than inside onCreate.
        zoomImage.post { loadImage() }
        enableOrientationListener()
    }

    override fun onDestroy() {
        try {
            // Disabled and cleared before super.onDestroy so the listener stops calling back into
            // the finished activity.
            if (orientationListener != null) {
                orientationListener!!.disable()
                orientationListener = null
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        super.onDestroy()
    }

    /**
     * Back finishes the activity, and returning true for every key code keeps any key from
     * reaching the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return true
    }
}
