/*
 * Shows a purchased collection item as a full-screen zoomable photo, with a bottom bar giving its
 * name, price, description and time since purchase. onCreate inflates the layout and binds views
 * in initViews. init then parses the item from the "BUNDLE_COLLECTION_MODEL" JSON extra with Gson,
 * fills the texts, loads the display picture and the large image, and wires a tap overlay that
 * shows or hides the bottom and top bars together. An orientation listener started after init
 * records and pins the orientation until onDestroy disables it. afterStop logs a page event
 * through LogEventUtil.
 */
package com.ixberel.media17.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.SimpleOrientationListener
import com.ixberel.media17.view.ZoomInViewNoTitleBar

/**
 * Gives the activity the page name "Post_Post" for generic log events.
 */
@GenericLogEventPage(page = "Post_Post")
class ShowCollectionImageActivity : BaseActivity() {
    private lateinit var zoomImage: ZoomInViewNoTitleBar
    private lateinit var bottomBar: LinearLayout
    private lateinit var photoImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var buyTimeText: TextView
    private lateinit var priceText: TextView
    private lateinit var descText: TextView
    private lateinit var touchOverlay: View
    private lateinit var toggleOverlay: View
    /**
     * Assigned only in readCollectionModel, so as a lateinit it must be set there before init
     * reads it.
     */
    private lateinit var commodity: CommodityInfoModel
    private lateinit var loadingBar: ProgressBar

    protected var orientationListener: SimpleOrientationListener? = null

    /**
     * Holds the last value reported by the orientation listener, starting at 1, the listener's
     * value for portrait.
     */
    private var lastOrientation = 1

    /**
     * Must run before init, which writes into every one of these views except toggleOverlay.
     */
    private fun initViews() {
        zoomImage = findViewById(R.id.show_collection_photo_image)
        zoomImage.setBlackBackground()
        bottomBar = findViewById(R.id.show_photo_bottom_bar_layout)
        photoImage = findViewById(R.id.show_photo_image)
        titleText = findViewById(R.id.show_collection_back_title_text_view)
        buyTimeText = findViewById(R.id.show_collection_buy_time_text_view)
        priceText = findViewById(R.id.show_collection_price_text_view)
        descText = findViewById(R.id.show_collection_desc_text_view)
        touchOverlay = findViewById(R.id.show_collection_photo_overlay)
        loadingBar = findViewById(R.id.show_collection_progress_bar)
    }

    /**
     * Logs the whole bundle, then parses the JSON string into commodity only when the key is
     * present. With no extras or no key, commodity stays unassigned.
     */
    private fun readCollectionModel() {
        val mBundle = this.intent.extras
        if (mBundle != null) {
            LogDog.getInstance().info("mBundle :" + mBundle.toString())
            if (mBundle.containsKey("BUNDLE_COLLECTION_MODEL")) {
                val mJson = mBundle.getString("BUNDLE_COLLECTION_MODEL")
                commodity = Gson().fromJson(mJson, CommodityInfoModel::class.java)
            }
        }
    }

    /**
     * toggleOverlay is bound here rather than in initViews, so the touch listener created later in
     * init relies on this step running first.
     */
    private fun setupCloseButton() {
        toggleOverlay = findViewById(R.id.top_bar_overlay)
        val title = findViewById<TextView>(R.id.top_bar_title_layout_text_view)
        title.text = getString(R.string.selfie)
        val icon = findViewById<ImageView>(R.id.top_bar_left_layout_image_view)
        icon.setImageResource(R.mipmap.icon_back_black)
        icon.visibility = View.VISIBLE
        icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Hides the spinner only when b == true. On false or null it stays visible.
     */
    private fun onImageLoaded(b: Boolean?, e: java.lang.Exception?): Unit {
        if (b == true) {
            loadingBar!!.visibility = View.GONE
        }

        return Unit
    }

    private fun init() {
        readCollectionModel()
        setupCloseButton()
        titleText!!.text = commodity!!.displayInfo.displayName
        priceText!!.text = StringCompact.format2(getString(R.string.post_price), commodity!!.price.toString())
        descText!!.text = commodity!!.desc
        // buyTime is divided by 1000 and narrowed to Int before getTimeAgo, e.g. 1500000000000
        // becomes 1500000000.
        buyTimeText!!.text = Singleton.getInstance().getTimeAgo((commodity!!.buyTime / 1000).toInt())
        val url = Singleton.getInstance().getCdnUrl(commodity!!.displayInfo.picture)
        photoImage.load(
                url, R.mipmap.photo_gallery_icon_2, null, null,
                19
        )

        // The spinner is shown just before the large image load starts, and onImageLoaded hides it
        // on success.
        loadingBar!!.visibility = View.VISIBLE
        zoomImage!!.loadImage(commodity!!.photoInfo.photoPurchased.largeClearURL) { b, e -> onImageLoaded(b, e) }

        touchOverlay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only ACTION_DOWN toggles. isShown is also false when an ancestor is hidden. Both
                // bars always flip together, so they stay in the same state.
                if (event.action == MotionEvent.ACTION_DOWN) {

                    if (bottomBar!!.isShown()) {
                        bottomBar!!.visibility = View.GONE

                        toggleOverlay!!.visibility = View.GONE
                    } else {
                        bottomBar!!.visibility = View.VISIBLE

                        toggleOverlay!!.visibility = View.VISIBLE
                    }
                }
                // Returning false leaves the touch unconsumed, so other views can still handle it.
                return false
            }
        })
    }

    /**
     * Runs the base afterStop first, then logs the post-page event.
     */
    override fun afterStop() {
        super.afterStop()
        LogEventUtil.logAfPostPage()
    }

    protected fun enableOrientationListener() {

        try {
            orientationListener = object : SimpleOrientationListener(this) {
                override fun onScreenOrientationChanged(i: Int) {
                    try {
                        // Each reported value is stored before pinning. 1 maps to portrait, 2 to
                        // landscape, and other values are recorded without changing the requested
                        // orientation.
                        lastOrientation = i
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

    /**
     * Order matters: init needs the views bound by initViews, and the orientation listener starts
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_collection_image)
        initViews()
        init()
        enableOrientationListener()
    }

    override fun onDestroy() {
        try {
            // Disabled and cleared before super.onDestroy so no orientation callbacks reach the
            // destroyed activity.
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
     * Back finishes the activity, and returning true for every key code means no key gets default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return true
    }
}
