/*
 * Builds the bottom tab bar of home, explore, camera, news and profile tabs from an inflated
 * layout, and keeps its icons, label styles, badges and background in step with the selected tab
 * held in nowTabId. Clicks on any of the five views go through onClick. It debounces, logs,
 * animates and forwards the click to the registered listener, then, except for the camera, moves
 * the selection and redraws through updateTabState. During construction the starting tab is chosen
 * from pending deep-link data and clicked once a posted runnable runs. The explore icons and label
 * are swapped per region or per remote tab settings. setMainMenuViewType lets callers select a tab
 * by simulating that click.
 */
package com.ixberel.media17.view.menu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.model.isDynamicLinkRegionInTw
import com.ixberel.media17.modules.appsflyerdeeplink.logic.AppsflyerDeeplinkLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.notification.individual.model.NotifyDeepLink
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CircleImageView

import java.util.EnumMap
import java.util.HashMap

import org.json.JSONArray

/**
 * Serves as the one click listener for all five tab views, so onClick tells them apart by
 * comparing the clicked view against the stored references.
 */
class MainMenuView : LinearLayout, View.OnClickListener {

    private var container: FrameLayout? = null
    private var divider: View? = null
    private var homeImageView: ImageButton? = null
    private var exploreImageView: ImageButton? = null
    private var cameraImageView: ImageButton? = null
    private var newsImageView: ImageButton? = null
    private var profileImageView: ImageButton? = null

    private var homeTextView: TextView? = null
    private var exploreTextView: TextView? = null
    private var newsTextView: TextView? = null
    private var profileTextView: TextView? = null

    private var homeLayout: LinearLayout? = null
    private var exploreLayout: LinearLayout? = null
    private var newsLayout: LinearLayout? = null
    private var profileLayout: LinearLayout? = null
    private var mainMenuViewOnClickListener: MainMenuViewOnClickListener? = null

    /**
     * Two badge views share the news count: this one shows single digits and
     * dualNumberOfMessagesBackground shows wider text; setNumberOfNew keeps at most one of them
     * visible.
     */
    private var numberOfMessagesBackground: TextView? = null
    private var dualNumberOfMessagesBackground: TextView? = null
    private var stateProfileNotification: CircleImageView? = null

    /**
     * Stays null if loading throws OutOfMemoryError or if initView's outer try aborts before the
     * load; onClick skips the animation while it is null.
     */
    private var mTabAnim: Animation? = null
    /**
     * Only ever switched from true to false, by updateTabAnimEnable or by an OutOfMemoryError, so
     * animations never come back on once turned off.
     */
    private var mIsTabAnimEnable = true
    private var mLastClickTime: Long = 0
    /**
     * Kept as vars because applyMenaExploreStyle and applyJpExploreStyle reassign the explore ids,
     * which initView and updateTabState read later.
     */
    private var home_unselected = R.drawable.main_menu_home
    private var home_selected = R.drawable.main_menu_home_action
    private var camera_unselected = R.drawable.main_menu_camera
    private var explore_unselected = R.drawable.main_menu_explore
    private var explore_selected = R.drawable.main_menu_explore_action
    private var camera = R.drawable.main_menu_camera_action
    private var explore_selected2 = R.drawable.main_menu_explore_action_2
    private var news_unselected = R.drawable.main_menu_news
    private var news_selected = R.drawable.main_menu_news_action
    private var camera_selected2 = R.drawable.main_menu_camera_action_2
    private var profile_unselected = R.drawable.main_menu_profile
    private var profile_selected = R.drawable.main_menu_profile_action
    private var camera_selected = R.drawable.main_menu_camera_action_3

    /**
     * Drawables per tab used by updateTabState; both maps are filled in initView, then entries are
     * replaced by the region style methods and setIconFormBitmap.
     */
    private var selectedIconMap: MutableMap<MainMenuViewType, Drawable?>? = null

    private var unSelectedIconMap: MutableMap<MainMenuViewType, Drawable?>? = null
    private var menuBackground: Drawable? = null

    private var selectedColor = "#28232d"
    private var unselectedColor = "#28232d"
    /**
     * The tab updateTabState draws as selected; onClick changes it for every tab except the
     * camera, while setMainMenuViewType sets it for any type.
     */
    private var nowTabId: MainMenuViewType? = MainMenuViewType.HOME
    private var enableRegionBackgroundColor = false

    val discoverImageView: ImageView?
        get() = exploreImageView

    /**
     * menuId is the layout view id of each tab, which NavigationBarGroupA uses as its public menu
     * id in both directions.
     */
    enum class MainMenuViewType(@JvmField val menuId: Int) {
        HOME(R.id.main_menu_home), EXPLORE(R.id.main_menu_explore), CAMERA(R.id.main_menu_camera), NEWS(
            R.id.main_menu_news
        ),
        PROFILE(R.id.main_menu_profile);

        companion object {
            private val LOOKUP = HashMap<Int, MainMenuViewType>(5)
            /**
             * Returns null for any id that no enum value carries; LOOKUP is filled once in the
             * companion's init block.
             */
            fun fromMenuId(menuId: Int): MainMenuViewType? {
                return LOOKUP[menuId]
            }

            init {
                for (type in values()) {
                    LOOKUP[type.menuId] = type
                }
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda; view is this MainMenuView, not the
     * tapped child.
     */
    fun interface MainMenuViewOnClickListener {
        fun onClick(view: View, type: MainMenuViewType)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    // Turns the tab animation off for good once memory usage gets high
    private fun updateTabAnimEnable() {
        if (!mIsTabAnimEnable) return
        val memoryUsePrecent = Singleton.getInstance().memoryUsageRatio
        mIsTabAnimEnable = memoryUsePrecent < 0.8
    }

    /**
     * The inflated layout must contain every id looked up below, because the later non-null
     * assertions throw on any missing view.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.page_layout_main_menu, this)

        // The camera entry uses the same drawable in both maps; updateTabState never draws the
        // camera, so these entries are only placeholders.
        selectedIconMap = EnumMap(MainMenuViewType::class.java)
        (selectedIconMap as EnumMap<MainMenuViewType, Drawable?>)[MainMenuViewType.HOME] =
            ContextCompat.getDrawable(context, home_selected)
        (selectedIconMap as EnumMap<MainMenuViewType, Drawable?>)[MainMenuViewType.EXPLORE] =
            ContextCompat.getDrawable(context, explore_selected)
        (selectedIconMap as EnumMap<MainMenuViewType, Drawable?>)[MainMenuViewType.CAMERA] =
            ContextCompat.getDrawable(context, R.drawable.main_menu_camera_center)
        (selectedIconMap as EnumMap<MainMenuViewType, Drawable?>)[MainMenuViewType.NEWS] =
            ContextCompat.getDrawable(context, news_selected)
        (selectedIconMap as EnumMap<MainMenuViewType, Drawable?>)[MainMenuViewType.PROFILE] =
            ContextCompat.getDrawable(context, profile_selected)

        unSelectedIconMap = EnumMap(MainMenuViewType::class.java)
        unSelectedIconMap!![MainMenuViewType.HOME] = ContextCompat.getDrawable(context, home_unselected)
        unSelectedIconMap!![MainMenuViewType.EXPLORE] =
            ContextCompat.getDrawable(context, explore_unselected)
        unSelectedIconMap!![MainMenuViewType.CAMERA] =
            ContextCompat.getDrawable(context, R.drawable.main_menu_camera_center)
        unSelectedIconMap!![MainMenuViewType.NEWS] = ContextCompat.getDrawable(context, news_unselected)
        unSelectedIconMap!![MainMenuViewType.PROFILE] = ContextCompat.getDrawable(context, profile_unselected)

        container = findViewById(R.id.view_main_menu_layout)
        divider = findViewById(R.id.view_main_menu_divider)
        homeImageView = findViewById(R.id.view_main_menu_home_image)
        exploreImageView = findViewById(R.id.view_main_menu_explore_image)
        cameraImageView = findViewById(R.id.view_main_menu_camera_image)
        newsImageView = findViewById(R.id.view_main_menu_news_image)
        profileImageView = findViewById(R.id.view_main_menu_profile_image)
        homeTextView = findViewById(R.id.view_main_menu_home_text)
        exploreTextView = findViewById(R.id.view_main_menu_explore_text)
        newsTextView = findViewById(R.id.view_main_menu_news_text)
        profileTextView = findViewById(R.id.view_main_menu_profile_text)
        homeLayout = findViewById(R.id.view_main_menu_home)
        exploreLayout = findViewById(R.id.view_main_menu_explore)
        newsLayout = findViewById(R.id.view_main_menu_news)
        profileLayout = findViewById(R.id.view_main_menu_profile)
        numberOfMessagesBackground = findViewById(R.id.number_of_messages_background_bg)

        dualNumberOfMessagesBackground = findViewById(R.id.number_of_dual_messages_background_bg)
        // Both badges start hidden until setNumberOfNew is called.
        numberOfMessagesBackground!!.visibility = GONE
        dualNumberOfMessagesBackground!!.visibility = GONE
        stateProfileNotification = findViewById(R.id.main_menu_profile_notification)
        homeLayout!!.setOnClickListener(this)
        exploreLayout!!.setOnClickListener(this)
        cameraImageView!!.setOnClickListener(this)
        newsLayout!!.setOnClickListener(this)
        profileLayout!!.setOnClickListener(this)
        // Both deep-link sources are read up front; the notification data is cleared right away so
        // it picks the starting tab only once.
        val appsflyerDeeplinkModel = AppsflyerDeeplinkLogic.getInstance().consumeDeeplinkModel(false)
        val deeplinkModel = NotifyDeepLink.getDeepLinkData()
        NotifyDeepLink.clearDeepLinkData()
        mLastTabLayout = homeLayout
        // Notification data takes precedence: when it exists the Appsflyer model is ignored, even
        // if the notification does not match the profile page code.
        if (deeplinkModel != null) {
            if (17.toString() == deeplinkModel.notifyFromPage) {
                mLastTabLayout = profileLayout
            }
        } else if (appsflyerDeeplinkModel != null) {
            // Maps Appsflyer page names to tabs: "profile_tab" or "my_page" give profile,
            // "explore" gives explore, and anything else keeps home.
            if ("profile_tab" == appsflyerDeeplinkModel.notifyFromPage || "my_page" == appsflyerDeeplinkModel.notifyFromPage) {
                mLastTabLayout = profileLayout
            } else if ("explore" == appsflyerDeeplinkModel.notifyFromPage) {
                mLastTabLayout = exploreLayout
            }
        }
        // The click is posted so it runs after construction, by which time a caller may already
        // have picked a tab; performTabClick checks for that.
        mLastTabLayout!!.post { performTabClick() }
        try {
            // A non-empty EXPLORE_TABS value overrides the region checks below.
            val tabViews =
                DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", "")
            if (TextUtils.isEmpty(tabViews)) {
                // The TW dynamic-link check runs first, so that case gets the JP style even when
                // the region would otherwise select the MENA style.
                if (isDynamicLinkRegionInTw(DatabaseLogic.getSharedInstance())) {
                    applyJpExploreStyle(context)
                } else if (Region.isAppRegionInMenaOrUsSystem()) {
                    applyMenaExploreStyle(context)
                } else if (isAppRegionInJp()) {
                    applyJpExploreStyle(context)
                } else {
                    Logs.debug(
                        MainMenuView::class.java.name,
                        MainMenuView::class.java.name,
                        "Default region."
                    )
                }
            } else {
                // Any array with at least one element selects the JP style. Malformed JSON throws
                // into the outer catch, which skips the icon reset and the animation load below.
                val jsonObject = JSONArray(tabViews)
                if (jsonObject.length() > 0) {
                    applyJpExploreStyle(context)
                }
            }
            // Runs after the style methods, so explore_unselected already holds the
            // region-specific id here.
            homeImageView!!.setImageResource(home_unselected)
            exploreImageView!!.setImageResource(explore_unselected)
            newsImageView!!.setImageResource(news_unselected)
            profileImageView!!.setImageResource(profile_unselected)
            try {
                // An OutOfMemoryError here only turns animations off; the rest of setup goes on.
                mTabAnim = AnimationUtils.loadAnimation(context, R.anim.tab_anim)
            } catch (e: OutOfMemoryError) {
                mIsTabAnimEnable = false
            }
            if (AppLogic.getInstance().isRegionIdentified) {
                enableRegionBackgroundColor = false
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Draws the four non-camera tabs from nowTabId: the selected one gets its selected icon, is
     * enabled and gets a bold label; the others are disabled with normal labels.
     */
    private fun updateTabState() {
        val homeImageView = homeImageView
        val exploreImageView = exploreImageView
        val newsImageView = newsImageView
        val profileImageView = profileImageView
        // imageViewList, textViewList and typeList are parallel, so index i in each refers to the
        // same tab; their orders must stay matched.
        val imageViewList: MutableList<ImageButton?> = ArrayList()
        imageViewList.add(homeImageView)
        imageViewList.add(exploreImageView)
        imageViewList.add(newsImageView)
        imageViewList.add(profileImageView)
        val homeTextView = homeTextView
        val exploreTextView = exploreTextView
        val newsTextView = newsTextView
        val profileTextView = profileTextView
        val textViewList: MutableList<TextView?> = ArrayList()
        textViewList.add(homeTextView)
        textViewList.add(exploreTextView)
        textViewList.add(newsTextView)
        textViewList.add(profileTextView)
        val typeList: MutableList<MainMenuViewType> = ArrayList()
        typeList.add(MainMenuViewType.HOME)
        typeList.add(MainMenuViewType.EXPLORE)
        typeList.add(MainMenuViewType.NEWS)
        typeList.add(MainMenuViewType.PROFILE)
        val selectedTextColor = Color.parseColor(selectedColor)
        val unSelectedTextColor = Color.parseColor(unselectedColor)
        for (i in typeList.indices) {
            val type = typeList[i]
            val imageView = imageViewList[i]
            val textView = textViewList[i]
            if (nowTabId === type) {
                if (type === MainMenuViewType.EXPLORE && this.enableRegionBackgroundColor) {
                    // Uses the resource id directly rather than selectedIconMap, so bitmaps from
                    // setIconFormBitmap do not apply to explore in this branch.
                    imageView!!.setImageResource(explore_selected2)
                } else {
                    imageView!!.setImageDrawable(selectedIconMap!![type])
                }
                imageView.isEnabled = true
                textView!!.setTextColor(selectedTextColor)
                textView.setTypeface(null, Typeface.BOLD)
            } else {
                imageView!!.setImageDrawable(unSelectedIconMap!![type])
                imageView.isEnabled = false
                textView!!.setTextColor(unSelectedTextColor)
                textView.setTypeface(null, Typeface.NORMAL)
            }
        }
        // Home's icon is re-enabled after the loop whatever the selection.
        homeImageView!!.isEnabled = true
        // With the camera selected the container and divider keep whatever background they had
        // before.
        if (nowTabId!! !== MainMenuViewType.CAMERA) {
            run {
                if (isEnableBackground) {
                    if (nowTabId === MainMenuViewType.EXPLORE && this.enableRegionBackgroundColor) {
                        container!!.setBackgroundColor(Color.parseColor("#000000"))
                        divider!!.setBackgroundColor(Color.parseColor("#474747"))
                    } else {
                        // menuBackground is null until setMenuBackground is called.
                        container!!.background = menuBackground
                        divider!!.setBackgroundColor(Color.parseColor("#e8e8e8"))
                    }
                }
            }
        }
    }

    private var isEnableBackground = true

    private var mLastTabLayout: LinearLayout? = null
    /**
     * A false flag or a zero count hides both badges; a count below 10 uses the single badge;
     * otherwise the wide badge is used and capped, e.g. 15 shows "15" and 25 shows "20+".
     */
    fun setNumberOfNew(istrue: Boolean, number: Int) {
        if (!istrue || number == 0) {
            numberOfMessagesBackground!!.visibility = GONE
            dualNumberOfMessagesBackground!!.visibility = GONE
        } else if (number < 10) {
            numberOfMessagesBackground!!.visibility = VISIBLE
            numberOfMessagesBackground!!.text = number.toString() + ""
            dualNumberOfMessagesBackground!!.visibility = GONE
        } else {
            dualNumberOfMessagesBackground!!.visibility = VISIBLE
            dualNumberOfMessagesBackground!!.text =
                if (number > 20) "20+" else number.toString() + ""
            numberOfMessagesBackground!!.visibility = GONE
        }
    }

    /**
     * Replaces only the entries present in each map, so tabs missing from a map keep their current
     * drawable; the bar is then redrawn with the new icons.
     */
    fun setIconFormBitmap(
        selectedViewBitmaps: Map<MainMenuViewType, Bitmap>,
        unSelectedViewBitmaps: Map<MainMenuViewType, Bitmap>
    ) {
        val resources = context.resources
        for (oneType in selectedViewBitmaps
            .entries) {
            selectedIconMap!![oneType.key] = BitmapDrawable(resources, oneType.value)
        }
        for (oneType in unSelectedViewBitmaps
            .entries) {
            unSelectedIconMap!![oneType.key] = BitmapDrawable(resources, oneType.value)
        }
        updateTabState()
    }

    /**
     * Updates the stored ids as well as the map entries, so later setImageResource calls use the
     * same MENA icons.
     */
    fun applyMenaExploreStyle(context: Context) {
        explore_selected = R.drawable.main_menu_explore_action_ksa
        explore_selected2 = R.drawable.main_menu_explore_action_ksa
        explore_unselected = R.drawable.main_menu_explore_normal_ksa
        selectedIconMap!![MainMenuViewType.EXPLORE] = ContextCompat.getDrawable(
            context,
            explore_selected
        )
        unSelectedIconMap!![MainMenuViewType.EXPLORE] =
            ContextCompat.getDrawable(context, explore_unselected)
        exploreTextView!!.setText(R.string.menu_discover_general)
    }

    /**
     * Like applyMenaExploreStyle but with the JP icons and label; initView also applies it for the
     * TW case and for non-empty remote explore tabs.
     */
    fun applyJpExploreStyle(context: Context) {
        explore_selected =
            R.drawable.main_menu_explore_action_jp
        explore_selected2 =
            R.drawable.main_menu_explore_action_jp
        explore_unselected =
            R.drawable.main_menu_explore_normal_jp
        selectedIconMap!![MainMenuViewType.EXPLORE] = ContextCompat.getDrawable(
            context,
            explore_selected
        )
        unSelectedIconMap!![MainMenuViewType.EXPLORE] =
            ContextCompat.getDrawable(context, explore_unselected)
        exploreTextView!!.setText(R.string.menu_discover_jp)
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Ignore clicks within 250 ms of the previous one
        if (System.currentTimeMillis() - mLastClickTime < 250L) {
            return
        }
        updateTabAnimEnable()
        var type: MainMenuViewType? = null
        // Only the five views registered in initView produce a type; type stays null for any other
        // view.
        if (view == homeLayout) {
            type = MainMenuViewType.HOME
        } else if (view == exploreLayout) {
            type = MainMenuViewType.EXPLORE
        } else if (view == cameraImageView) {
            type = MainMenuViewType.CAMERA
        } else if (view == newsLayout) {
            type = MainMenuViewType.NEWS
        } else if (view == profileLayout) {
            type = MainMenuViewType.PROFILE
        }
        // Requires one of those five views, because the non-null assertion throws otherwise.
        GenericLogEventUtils.logEvent(
            context,
            GenericLogEventTag.TagBuilder(type!!.name).prefix("MainTabbar").build()
        )
        try {
            if (mIsTabAnimEnable && mTabAnim != null) {
                view.startAnimation(mTabAnim)
            }
        } catch (error: OutOfMemoryError) {
            mIsTabAnimEnable = false
        }
        // The listener is told before the selection changes, so during the callback nowTabId still
        // holds the previous tab.
        mainMenuViewOnClickListener?.onClick(this, type)
        // Set after the listener returns, so the 250 ms window starts when the callback has
        // finished rather than at the tap.
        mLastClickTime = System.currentTimeMillis()
        // Stops any running animation on the image views of tabs other than the clicked one.
        if (view != homeLayout) {
            homeImageView!!.clearAnimation()
        }
        if (view != exploreLayout) {
            exploreImageView!!.clearAnimation()
        }
        if (view != newsLayout) {
            newsImageView!!.clearAnimation()
        }
        if (view != profileLayout) {
            profileImageView!!.clearAnimation()
        }
        if (view != cameraImageView) {
            cameraImageView!!.clearAnimation()
        }
        // A camera tap reaches the listener but leaves the selected tab and its drawing unchanged.
        if (view == cameraImageView) {
            return
        }
        nowTabId = type
        updateTabState()
    }

    fun setMainMenuViewOnClickListener(mainMenuViewOnClickListener: MainMenuViewOnClickListener?) {
        this.mainMenuViewOnClickListener = mainMenuViewOnClickListener
    }

    /**
     * Routes through performClick, so onClick logs and notifies the listener. If the debounce
     * drops that click, nowTabId is still set and the bar is still redrawn below.
     */
    fun setMainMenuViewType(type: MainMenuViewType?) {
        if (type == MainMenuViewType.HOME) {
            homeLayout!!.performClick()
        } else if (type == MainMenuViewType.EXPLORE) {
            exploreLayout!!.performClick()
        } else if (type == MainMenuViewType.NEWS) {
            newsLayout!!.performClick()
        } else if (type == MainMenuViewType.PROFILE) {
            profileLayout!!.performClick()
        } else if (type == MainMenuViewType.CAMERA) {
            cameraImageView!!.performClick()
        }
        // For CAMERA, onClick leaves the selection alone, but this line still stores CAMERA, so
        // updateTabState draws all four tabs unselected and leaves the background as it is.
        nowTabId = type
        updateTabState()
    }

    /**
     * Stored in menuBackground so updateTabState can put it back after the region background
     * branch.
     */
    fun setMenuBackground(bitmap: Bitmap?) {
        val drawable = BitmapDrawable(context.resources, bitmap)
        menuBackground = drawable
        container!!.background = drawable
    }

    fun setProfileBadge(istrue: Boolean) {
        stateProfileNotification!!.visibility = if (istrue) VISIBLE else GONE
    }

    // A tab already chosen while the default home tab was pending takes its place
    private fun performTabClick() {
        // Swaps the pending home click only for explore or profile; a news selection made earlier
        // is still replaced by the home click.
        if (mLastTabLayout == homeLayout) {
            if (nowTabId == MainMenuViewType.EXPLORE) {
                mLastTabLayout = exploreLayout
            } else if (nowTabId == MainMenuViewType.PROFILE) {
                mLastTabLayout = profileLayout
            }
        }
        mLastTabLayout!!.performClick()
    }
}
