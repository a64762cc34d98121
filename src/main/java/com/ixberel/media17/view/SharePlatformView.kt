/*
 * Shows a grid of up to sixteen share-platform icons with optional labels and reports taps to a
 * SharePlatformListener. A caller picks a platform list through one of the set or show methods.
 * setSharePlatformItems stores that list and drops Twitter when SharePlatformHelper does not allow
 * it, then updateShareItems binds each list position to the icon and label slot of the same index
 * and hides rows that have no items. findViews builds the index maps that both binding and onClick
 * rely on, so it must run before either, and refreshLayout repeats lookup, binding and the
 * restream icon update whenever the orientation flips. ShareBundle carries the content and
 * callbacks for one share.
 */
package com.ixberel.media17.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.SharePlatformHelper
import com.ixberel.media17.databinding.UiSharePlatformLandscapeLayoutBinding
import com.ixberel.media17.databinding.UiSharePlatformLayoutBinding
import com.ixberel.media17.model.Region

open class SharePlatformView : FrameLayout, View.OnClickListener {

    /**
     * Platforms in display order; position i is bound to icon slot i and label slot i, and onClick
     * maps a tapped slot back to this list by that same index.
     */
    private var shareTypes = arrayListOf<SharePlatformListener.SharePlatformType>()
    protected lateinit var shareButton: Button
    private var titleText: TextView? = null
    /**
     * Filled by findViews with keys 0 to 15: viewIndexMap turns a tapped icon into its slot index,
     * while iconViewMap and labelViewMap go from an index to its view.
     */
    private lateinit var labelViewMap: HashMap<Int, TextView>
    private lateinit var iconViewMap: HashMap<Int, ImageView>
    private lateinit var viewIndexMap: HashMap<ImageView, Int>

    /**
     * Looked up by findViews but never shown or hidden by the row logic; updateShareItems toggles
     * only rowLayout2 through rowLayout5, one per row of four slots.
     */
    protected var rowLayout1: LinearLayout? = null
    protected lateinit var rowLayout2: LinearLayout
    protected lateinit var rowLayout3: LinearLayout
    protected lateinit var rowLayout4: LinearLayout
    protected lateinit var rowLayout5: LinearLayout
    /**
     * Icon slots in display order; slot n sits in row n / itemsPerRow, so slots 0 to 3 are row 0
     * and slots 12 to 15 are row 3.
     */
    protected lateinit var iconSlot0: ImageView
    protected lateinit var iconSlot1: ImageView
    protected lateinit var iconSlot2: ImageView
    protected lateinit var iconSlot3: ImageView
    protected lateinit var iconSlot4: ImageView
    protected lateinit var iconSlot5: ImageView
    protected lateinit var iconSlot6: ImageView
    protected lateinit var iconSlot7: ImageView
    protected lateinit var iconSlot8: ImageView
    protected lateinit var iconSlot9: ImageView
    protected lateinit var iconSlot10: ImageView
    protected lateinit var iconSlot11: ImageView
    protected lateinit var iconSlot12: ImageView
    protected lateinit var iconSlot13: ImageView
    protected lateinit var iconSlot14: ImageView
    protected lateinit var iconSlot15: ImageView
    protected lateinit var labelSlot0: TextView
    protected lateinit var labelSlot1: TextView
    protected lateinit var labelSlot2: TextView
    protected lateinit var labelSlot3: TextView
    protected lateinit var labelSlot4: TextView
    protected lateinit var labelSlot5: TextView
    protected lateinit var labelSlot6: TextView
    protected lateinit var labelSlot7: TextView
    protected lateinit var labelSlot8: TextView
    protected lateinit var labelSlot9: TextView
    protected lateinit var labelSlot10: TextView
    protected lateinit var labelSlot11: TextView
    protected lateinit var labelSlot12: TextView
    protected lateinit var labelSlot13: TextView
    protected lateinit var labelSlot14: TextView
    protected lateinit var labelSlot15: TextView
    // Landscape Layout.
    protected lateinit var landscapeView: View
    /**
     * Holds landscapeView; refreshLayout empties it and re-adds that same inflated view each time.
     */
    protected lateinit var landscapeContainer: FrameLayout
    private var shareBundle: ShareBundle? = null
    /**
     * Read by findViews and by bindShareItem; when false every label stays GONE, and a change
     * takes effect only at the next lookup or bind.
     */
    protected var showLabels = true
    private var shareListener: SharePlatformListener? = null
    /**
     * True for rotations 90 and 270; compared with each new orientation so that refreshLayout runs
     * only on a real change.
     */
    private var landscapeOrientation = false
    /**
     * Last value given to setReStreamState; starts true and is reapplied after every list change
     * and every layout refresh.
     */
    private var reStreamState = true
    private var groupStreamSocialMode = false

    protected lateinit var copyLinkLabel: TextView
    protected lateinit var groupCallSocialLabel: TextView
    protected var groupCallSocialLayout: ConstraintLayout? = null

    /**
     * These are mutable and shared by every instance. Sixteen slots at four per row give row
     * indices 0 to 3, which are the only rows updateShareItems can show or hide.
     */
    companion object {

        /**
         * Total number of share slots.
         */
        protected var maxShareItems = 16

        /**
         * Number of share slots in each row.
         */
        protected var itemsPerRow = 4

    }

    /**
     * Both constructors inflate, look up and bind at once, so the view is usable right after
     * construction with an empty list.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    fun getShareBundle(): ShareBundle? {
        return shareBundle
    }

    fun setShareBundle(shareBundle: ShareBundle?) {
        this.shareBundle = shareBundle
    }

    /**
     * The list and maps are created before inflateLayouts and refreshLayout, because findViews
     * writes into the maps and updateShareItems reads the list.
     */
    protected open fun initViews() {
        shareTypes = arrayListOf()
        viewIndexMap = hashMapOf()
        iconViewMap = hashMapOf()
        labelViewMap = hashMapOf()
        // Display rotation, not Configuration, decides the starting state; ROTATION_90 and
        // ROTATION_270 count as landscape.
        val windowRotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation
        landscapeOrientation = (windowRotation != Surface.ROTATION_0 && windowRotation != Surface.ROTATION_180)
        inflateLayouts()
        refreshLayout()
    }

    protected open fun inflateLayouts() {
        val inflater = LayoutInflater.from(context)
        // Attached to this view directly, while the landscape binding is inflated detached so
        // refreshLayout can add it to landscapeContainer itself.
        UiSharePlatformLayoutBinding.inflate(inflater, this, true)
        landscapeContainer = findViewById(R.id.share_platform_container)
        val landscape = UiSharePlatformLandscapeLayoutBinding.inflate(inflater, landscapeContainer, false)
        landscapeView = landscape.root
    }

    private fun refreshLayout() {
        // Clearing first leaves landscapeView without a parent, since addView throws for a child
        // that already has one.
        landscapeContainer.removeAllViews()
        landscapeContainer.addView(landscapeView)
        // Find all views.
        findViews()
        // Populate the items with items set afore.
        updateShareItems()
        // Reapplied because updateShareItems has just reset every bound icon, the Media17 one
        // included, to its default resource.
        setReStreamState(reStreamState)
    }

    /**
     * Looks up every slot across this whole hierarchy, which includes landscapeView once
     * refreshLayout has attached it; running it again overwrites map entries by key and sets the
     * same listeners again.
     */
    private fun findViews() {
        titleText = findViewById(R.id.share_view_setting_title)

        rowLayout1 = findViewById(R.id.ui_share_row_layout)
        rowLayout2 = findViewById(R.id.movie_icon_box)
        rowLayout3 = findViewById(R.id.auxiliary_icon_box)
        rowLayout4 = findViewById(R.id.extra_icon_box)
        rowLayout5 = findViewById(R.id.extra_icon_box_third)
        iconSlot0 = findViewById(R.id.share_select_icon_0)
        iconSlot1 = findViewById(R.id.share_select_icon_1)
        iconSlot2 = findViewById(R.id.share_select_icon_2)
        iconSlot3 = findViewById(R.id.share_select_icon_3)
        iconSlot4 = findViewById(R.id.share_select_icon_4)
        iconSlot5 = findViewById(R.id.share_select_icon_5)
        iconSlot6 = findViewById(R.id.share_select_icon_6)
        iconSlot7 = findViewById(R.id.share_select_icon_7)
        iconSlot8 = findViewById(R.id.share_select_icon_8)
        iconSlot9 = findViewById(R.id.share_select_icon_9)
        iconSlot10 = findViewById(R.id.share_select_icon_10)
        iconSlot11 = findViewById(R.id.share_select_icon_11)
        iconSlot12 = findViewById(R.id.share_select_icon_12)
        iconSlot13 = findViewById(R.id.share_select_icon_13)
        iconSlot14 = findViewById(R.id.share_select_icon_14)
        iconSlot15 = findViewById(R.id.share_select_icon_15)
        labelSlot0 = findViewById(R.id.share_select_text_lb_0)
        labelSlot1 = findViewById(R.id.share_select_text_lb_1)
        labelSlot2 = findViewById(R.id.share_select_text_lb_2)
        labelSlot3 = findViewById(R.id.share_select_text_lb_3)
        labelSlot4 = findViewById(R.id.share_select_text_lb_4)
        labelSlot5 = findViewById(R.id.share_select_text_lb_5)
        labelSlot6 = findViewById(R.id.share_select_text_lb_6)
        labelSlot7 = findViewById(R.id.share_select_text_lb_7)
        labelSlot8 = findViewById(R.id.share_select_text_lb_8)
        labelSlot9 = findViewById(R.id.share_select_text_lb_9)
        labelSlot10 = findViewById(R.id.share_select_text_lb_10)
        labelSlot11 = findViewById(R.id.share_select_text_lb_11)
        labelSlot12 = findViewById(R.id.share_select_text_lb_12)
        labelSlot13 = findViewById(R.id.share_select_text_lb_13)
        labelSlot14 = findViewById(R.id.share_select_text_lb_14)
        labelSlot15 = findViewById(R.id.share_select_text_lb_15)
        shareButton = findViewById(R.id.another_ways_view)
        groupCallSocialLabel = findViewById(R.id.group_call_social_label)
        copyLinkLabel = findViewById(R.id.share_view_back)
        groupCallSocialLayout = findViewById(R.id.group_call_social_layout)

        // Hides labels right after lookup; bindShareItem keeps them hidden later by checking
        // showLabels again.
        if (!showLabels) {
            // Remove all labels.
            labelSlot0.visibility = View.GONE
            labelSlot1.visibility = View.GONE
            labelSlot2.visibility = View.GONE
            labelSlot3.visibility = View.GONE
            labelSlot4.visibility = View.GONE
            labelSlot5.visibility = View.GONE
            labelSlot6.visibility = View.GONE
            labelSlot7.visibility = View.GONE
            labelSlot8.visibility = View.GONE
            labelSlot9.visibility = View.GONE
            labelSlot10.visibility = View.GONE
            labelSlot11.visibility = View.GONE
            labelSlot12.visibility = View.GONE
            labelSlot13.visibility = View.GONE
            labelSlot14.visibility = View.GONE
            labelSlot15.visibility = View.GONE
        }
        // Put mapping info for dynamic content or callback usage.
        viewIndexMap[iconSlot0] = 0
        viewIndexMap[iconSlot1] = 1
        viewIndexMap[iconSlot2] = 2
        viewIndexMap[iconSlot3] = 3
        viewIndexMap[iconSlot4] = 4
        viewIndexMap[iconSlot5] = 5
        viewIndexMap[iconSlot6] = 6
        viewIndexMap[iconSlot7] = 7
        viewIndexMap[iconSlot8] = 8
        viewIndexMap[iconSlot9] = 9
        viewIndexMap[iconSlot10] = 10
        viewIndexMap[iconSlot11] = 11
        viewIndexMap[iconSlot12] = 12
        viewIndexMap[iconSlot13] = 13
        viewIndexMap[iconSlot14] = 14
        viewIndexMap[iconSlot15] = 15
        iconViewMap[0] = iconSlot0
        iconViewMap[1] = iconSlot1
        iconViewMap[2] = iconSlot2
        iconViewMap[3] = iconSlot3
        iconViewMap[4] = iconSlot4
        iconViewMap[5] = iconSlot5
        iconViewMap[6] = iconSlot6
        iconViewMap[7] = iconSlot7
        iconViewMap[8] = iconSlot8
        iconViewMap[9] = iconSlot9
        iconViewMap[10] = iconSlot10
        iconViewMap[11] = iconSlot11
        iconViewMap[12] = iconSlot12
        iconViewMap[13] = iconSlot13
        iconViewMap[14] = iconSlot14
        iconViewMap[15] = iconSlot15
        labelViewMap[0] = labelSlot0
        labelViewMap[1] = labelSlot1
        labelViewMap[2] = labelSlot2
        labelViewMap[3] = labelSlot3
        labelViewMap[4] = labelSlot4
        labelViewMap[5] = labelSlot5
        labelViewMap[6] = labelSlot6
        labelViewMap[7] = labelSlot7
        labelViewMap[8] = labelSlot8
        labelViewMap[9] = labelSlot9
        labelViewMap[10] = labelSlot10
        labelViewMap[11] = labelSlot11
        labelViewMap[12] = labelSlot12
        labelViewMap[13] = labelSlot13
        labelViewMap[14] = labelSlot14
        labelViewMap[15] = labelSlot15
        // Set default image view click listeners.
        iconSlot0.setOnClickListener(this)
        iconSlot1.setOnClickListener(this)
        iconSlot2.setOnClickListener(this)
        iconSlot3.setOnClickListener(this)
        iconSlot4.setOnClickListener(this)
        iconSlot5.setOnClickListener(this)
        iconSlot6.setOnClickListener(this)
        iconSlot7.setOnClickListener(this)
        iconSlot8.setOnClickListener(this)
        iconSlot9.setOnClickListener(this)
        iconSlot10.setOnClickListener(this)
        iconSlot11.setOnClickListener(this)
        iconSlot12.setOnClickListener(this)
        iconSlot13.setOnClickListener(this)
        iconSlot14.setOnClickListener(this)
        iconSlot15.setOnClickListener(this)
        // The two non-slot views share this listener; onClick tells them apart by identity before
        // it tries the index map.
        shareButton.setOnClickListener(this)
        copyLinkLabel.setOnClickListener(this)
    }

    /**
     * A later refreshLayout does not show the button again, as findViews never touches its
     * visibility.
     */
    fun hideShareButton() {
        shareButton.visibility = View.GONE
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // With no listener set, every tap is ignored.
        if (shareListener == null) return
        if (v == shareButton) {
            shareListener?.onMoreClicked(shareButton)
        } else if (v == copyLinkLabel) {
            shareListener?.onShareViewClosed(this)
        } else {
            try {
                // Yields null for views not in the map, so such taps are dropped; an index past
                // the end of shareTypes throws, and the catch logs it.
                val itemIndex = viewIndexMap[v]
                if ((itemIndex != null)) {
                    val shareType = shareTypes[itemIndex]
                    shareListener?.onPlatformSelected(this, shareType)
                }
            } catch (err: Exception) {
                LogDog.logThrowable(err)
            }
        }
    }

    // Twitter is dropped when SharePlatformHelper does not allow it.
    private fun removeUnsupportedItems() {
        if (!SharePlatformHelper.isTwitterShareEnabled()) {
            shareTypes.remove(SharePlatformListener.SharePlatformType.Twitter)
        }
    }

    /**
     * A null list keeps the previous one. A non-null list is kept by reference, so removing
     * Twitter also removes it from the caller's list, and later edits by the caller change what
     * the next update shows.
     */
    protected fun setSharePlatformItems(shareTypes: ArrayList<SharePlatformListener.SharePlatformType>?) {
        if (shareTypes != null) {
            this.shareTypes = shareTypes
        }
        removeUnsupportedItems()
        updateShareItems()

        setReStreamState(reStreamState)
    }

    open fun setGlobalShareItems(showMedia17: Boolean, showQRCode: Boolean, showCopyLink: Boolean) {
        // Extras are appended after the region's own list in the order QR code, copy link,
        // Media17.
        val listItems = Region.getAppRegion().getSharePlatformGlobalItems()
        addShareTypes(listItems, showMedia17, showQRCode, showCopyLink)
        setSharePlatformItems(listItems)
    }

    /**
     * Fixed list for group streams; setSharePlatformItems may still remove Twitter, leaving four
     * or five items.
     */
    fun setGroupStreamShareList(showMedia17: Boolean) {
        val listItems = ArrayList<SharePlatformListener.SharePlatformType>()
        listItems.add(SharePlatformListener.SharePlatformType.Facebook)
        listItems.add(SharePlatformListener.SharePlatformType.LINE)
        listItems.add(SharePlatformListener.SharePlatformType.Messenger)
        listItems.add(SharePlatformListener.SharePlatformType.Twitter)
        listItems.add(SharePlatformListener.SharePlatformType.WhatsApp)
        if (showMedia17) {
            listItems.add(SharePlatformListener.SharePlatformType.Media17)
        }
        setSharePlatformItems(listItems)
    }

    /** The region's platforms, LINE only when showLine, then copy link and Media17 as asked. */
    fun showPlatforms(showMedia17: Boolean, showLine: Boolean, showCopyLink: Boolean) {
        val listItems = Region.getAppRegion().getSharePlatformGlobalItems()
        // Example: for a region list without LINE and showLine true, LINE is appended after the
        // region's own items but before copy link and Media17.
        if (!showLine) {
            listItems.remove(SharePlatformListener.SharePlatformType.LINE)
        } else if (!listItems.contains(SharePlatformListener.SharePlatformType.LINE)) {
            listItems.add(SharePlatformListener.SharePlatformType.LINE)
        }
        // The QR code is never offered here.
        addShareTypes(listItems, showMedia17, false, showCopyLink)
        setSharePlatformItems(listItems)
    }

    /** An ended broadcast shares its picture, so the screenshot platforms are shown. */
    fun showBroadcastEndPlatforms() = setScreenshotShareItems()

    /** A contract is shared as a link: the default platforms, copy link included. */
    fun showContractPlatforms() = setDefaultShareItems()

    /**
     * Uses the region's screenshot list as it is, with no extra items.
     */
    fun setScreenshotShareItems() {
        val shareTypes = Region.getAppRegion().getSharePlatformForScreenshot()
        setSharePlatformItems(shareTypes)
    }

    /**
     * Six items; with Twitter removed, four fill row 0 and one fills a slot of row 1.
     */
    fun setDefaultShareItems() {
        val listItems = ArrayList<SharePlatformListener.SharePlatformType>()
        listItems.add(SharePlatformListener.SharePlatformType.Facebook)
        listItems.add(SharePlatformListener.SharePlatformType.LINE)
        listItems.add(SharePlatformListener.SharePlatformType.Messenger)
        listItems.add(SharePlatformListener.SharePlatformType.Twitter)
        listItems.add(SharePlatformListener.SharePlatformType.WhatsApp)
        listItems.add(SharePlatformListener.SharePlatformType.CopyLink)
        setSharePlatformItems(listItems)
    }

    /**
     * Mutates listItems in place; each caller then passes that same list to setSharePlatformItems.
     */
    private fun addShareTypes(listItems: ArrayList<SharePlatformListener.SharePlatformType>,
                              showMedia17: Boolean,
                              showQRCode: Boolean,
                              showCopyLink: Boolean) {
        if (showQRCode) {
            listItems.add(SharePlatformListener.SharePlatformType.QrCode)
        }
        if (showCopyLink) {
            listItems.add(SharePlatformListener.SharePlatformType.CopyLink)
        }
        if (showMedia17) {
            listItems.add(SharePlatformListener.SharePlatformType.Media17)
        }
    }

    /**
     * Fills slots 0 to shareTypes.size - 1 and clears the rest; items past maxShareItems are never
     * shown.
     */
    private fun updateShareItems() {
        if (shareButton == null) return

        // savedRowIndex is the row whose empty slots are being counted and blankCount counts them
        // from zero, and a bound item resets both, so a row is hidden only when all four of its
        // slots are empty. Example with five items: slot 4 binds row 1, slots 5 to 7 count 0, 1, 2
        // and row 1 stays, then slots 8 to 11 count 0 to 3 and row 2 is hidden.
        var savedRowIndex = 0
        var blankCount = 0

        for (index in 0 until maxShareItems) {
            // Example: index 9 at four per row is in row 2, which is shown through rowLayout4.
            val rowIndex = index / itemsPerRow

            // Bind items.
            if (index < shareTypes.size) {
                val imageView = iconViewMap[index]
                val label = labelViewMap[index]
                bindShareItem(imageView, label, shareTypes[index])
                blankCount = 0

                // Update UI
                if (rowIndex == 0) {
                    rowLayout2.visibility = View.VISIBLE
                } else if (rowIndex == 1) {
                    rowLayout3.visibility = View.VISIBLE
                } else if (rowIndex == 2) {
                    rowLayout4.visibility = View.VISIBLE
                } else if (rowIndex == 3) {
                    rowLayout5.visibility = View.VISIBLE
                }
                // -1 matches no row, so the next empty slot starts a fresh count for its own row.
                savedRowIndex = -1
            }
            // Clear items.
            else {
                // Empty slots are set GONE, so they take no space and cannot be tapped.
                val imageView = iconViewMap[index]
                val label = labelViewMap[index]
                if ((imageView != null)) {
                    imageView.setImageBitmap(null)
                    imageView.visibility = View.GONE
                }
                if ((label != null)) {
                    label.text = ""
                    label.visibility = View.GONE
                }

                // Count the empty slots in the row.
                if (rowIndex == savedRowIndex) {
                    blankCount++
                } else {
                    blankCount = 0
                    savedRowIndex = rowIndex
                }
                // If there's no items in the row, hide the row layout.
                if (blankCount == 3) {
                    if (savedRowIndex == 0) {
                        rowLayout2.visibility = View.GONE
                    } else if (savedRowIndex == 1) {
                        rowLayout3.visibility = View.GONE
                    } else if (savedRowIndex == 2) {
                        rowLayout4.visibility = View.GONE
                    } else if (savedRowIndex == 3) {
                        rowLayout5.visibility = View.GONE
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Either view may be null, and that half is then skipped; the icon and title both come from
     * the platform type.
     */
    private fun bindShareItem(imageView: ImageView?, label: TextView?, shareType: SharePlatformListener.SharePlatformType) {
        if (imageView != null) {
            imageView.setImageResource(shareType.getIconRes())
            imageView.visibility = View.VISIBLE
        }
        if (label != null) {
            label.setText(shareType.getTitleRes())
            label.visibility = if (showLabels) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the first Media17 entry is updated, since the loop breaks after it; with no Media17 in
     * the list no icon changes, but the stored state still does.
     */
    fun setReStreamState(toRerun: Boolean) {
        this.reStreamState = toRerun

        for (index in 0 until shareTypes.size) {
            if (shareTypes[index] == SharePlatformListener.SharePlatformType.Media17) {
                val shareIcon = iconViewMap[index]
                // Posted to the icon's queue, so it runs after the current pass; it reads
                // this.reStreamState when it runs, so if several calls come first the last value
                // is applied, and any exception is swallowed.
                shareIcon?.post {
                    try {
                        if (this.reStreamState) {
                            shareIcon.setImageResource(R.drawable.live_icon_social_share_restream)
                        } else {
                            shareIcon.setImageResource(R.drawable.live_selector_icon_share_restream)
                        }
                    } catch (err: Exception) {
                    }
                }
                break
            }
        }
    }

    /**
     * Only 1 and 2 change the text; any other value, or a missing title view, leaves it unchanged.
     */
    fun setShareTitle(titleType: Int) {
        titleText?.apply {
            when (titleType) {
                2 -> this.setText(R.string.B100_1_88)
                1 -> this.setText(R.string.txt_share)
            }
        }
    }

    /**
     * Only stored here; within this view nothing but the getter reads it.
     */
    fun setGroupStreamSocialMode(groupStreamSocialMode: Boolean) {
        this.groupStreamSocialMode = groupStreamSocialMode
    }

    fun isGroupStreamSocialMode(): Boolean {
        return groupStreamSocialMode
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The catch logs failures from the relayout so they do not escape this callback.
        try {
            // Orientations other than portrait and landscape are ignored, and a repeat of the
            // current orientation does nothing.
            when (newConfig.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    if (landscapeOrientation) {
                        // Portrait mode.
                        landscapeOrientation = false

                        refreshLayout()
                    }
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (!landscapeOrientation) {
                        landscapeOrientation = true

                        refreshLayout()
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        } catch (err: Exception) {
            LogDog.logThrowable(err)
        }
    }

    /**
     * Replacing it affects only later taps, and null turns taps off.
     */
    fun setSharePlatformListener(listener: SharePlatformListener?) {
        this.shareListener = listener
    }

    /**
     * Does nothing when the layout is absent; it only ever shows the layout, never hides it, and
     * null content clears the label.
     */
    fun setGroupCallSocialConstraint(content: String?) {
        groupCallSocialLayout?.run {
            groupCallSocialLabel.text = content
            visibility = View.VISIBLE
        }
    }

    /**
     * Mutable holder for one share: the content fields, the host activity and callbacks, and
     * display flags with their defaults; only shareType is fixed at construction.
     */
    class ShareBundle(@JvmField val shareType: SharePlatformListener.ShareType) {

        /**
         * onShareComplete passes a result message that may be null and a flag saying whether a
         * share count should be updated.
         */
        interface ShareProcessListener {
            fun onShareStart(hostActivity: FragmentActivity, shareType: SharePlatformListener.SharePlatformType)
            fun onShareComplete(hostActivity: FragmentActivity, shareType: SharePlatformListener.SharePlatformType, shareResultMessage: String?, toUpdateCount: Boolean)
        }

        /**
         * Supplies optional analytics keywords; each getter may return null.
         */
        interface ShareCustomMatomoKeyword {
            fun getSourceKeyword(): String?
            fun getExtraKeyword(): String?
            fun getTargetKeyword(): String?
            fun getValueKeyword(): String?
            fun getNameKeyword(): String?
            fun getCategoryKeyword(): String?
            fun getActionKeyword(): String?
            fun getPageKeyword(): String?
            fun getScreenKeyword(): String?
        }

        @JvmField var shareUrl: String? = null
        @JvmField var shareMessage: String? = null
        @JvmField var shareTitle: String? = null
        @JvmField var shareDescription: String? = null
        @JvmField var shareHashtag1: String? = null
        @JvmField var shareHashtag2: String? = null
        @JvmField var shareHashtag3: String? = null
        @JvmField var shareHashtag4: String? = null
        /**
         * shareTag and shareSuffix start as empty strings, unlike the other text fields, which
         * start as null.
         */
        @JvmField var shareTag: String? = ""
        @JvmField var hashtagList: List<String>? = null
        @JvmField var shareLinkUrl: String? = null
        @JvmField var shareMode = 0
        @JvmField var shareSource: String? = null
        @JvmField var shareImageTitle: String? = null
        @JvmField var shareImageUrl: String? = null
        @JvmField var shareImagePath: String? = null
        @JvmField var shareStreamId: String? = null
        @JvmField var shareVideoId: String? = null
        /**
         * Defaults: copy link, system share and Facebook are on; hashtags, QR code, Media17,
         * Twitter and LINE are off.
         */
        @JvmField var showHashtags = false
        @JvmField var showQrCode = false
        @JvmField var showMedia17 = false
        @JvmField var showCopyLink = true
        @JvmField var showTwitter = false
        @JvmField var showLine = false
        @JvmField var showSystemShare = true
        @JvmField var showFacebook = true
        @JvmField var shareUserId: String? = null
        @JvmField var shareRoomId: String? = null
        @JvmField var defaultPlatform: SharePlatformListener.SharePlatformType? = null

        @JvmField var shareSuffix: String? = ""
        @JvmField var shareLanguage: String? = null
        @JvmField var shareCount = 0
        @JvmField var shareScreenName: String? = null
        @JvmField var shareCategory: String? = null
        @JvmField var shareEventName: String? = null

        // Matomo data.
        @JvmField var matomoKeyword: ShareCustomMatomoKeyword? = null

        // Hosting activity.
        @JvmField var hostActivity: FragmentActivity? = null

        // Process Listener.
        @JvmField var processListener: ShareProcessListener? = null

        /**
         * Each tag gets a leading # and a trailing space, so [a, b] gives "#a #b " with the final
         * space kept; a null or empty list gives an empty string.
         */
        fun getHashtagText(): String {
            var hashtagText = ""
            val list = hashtagList
            if (list != null && list.isNotEmpty()) {
                list.forEach {
                    hashtagText = hashtagText + "#" + it + " "
                }
            }
            return hashtagText
        }
    }

}
