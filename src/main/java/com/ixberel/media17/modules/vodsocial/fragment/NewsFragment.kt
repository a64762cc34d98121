/*
 * Shows the intro panel for a video-on-demand item. The item arrives as a JSON string in the
 * fragment arguments and is parsed with Gson once the views exist. The parsed model fills the
 * title, description, date, uploader avatar, name and follow button. After parsing, init creates a
 * VodRecommendPresenterImpl for the item's vodID and asks it for recommended videos. Its callbacks
 * build a VodRecommendAdapter for a horizontal RecyclerView, whose listener opens a player or asks
 * the presenter for more. Taps on the avatar, title and share button open the uploader's profile
 * or the share flow, each sending a tag under the VOD_detail.intro prefix.
 */
package com.ixberel.media17.modules.vodsocial.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.vodsocial.VodRecommendPresenterImpl
import com.ixberel.media17.modules.vodsocial.adapter.VodRecommendAdapter
import com.ixberel.media17.modules.vodsocial.interfaces.TVNewsPlayerContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView

/**
 * The view fields are lateinit and set in onViewCreated, so every method that touches them must
 * run after that. vodModel, the adapter and the presenter stay null until parsing, the first
 * non-empty recommendation batch and init respectively.
 */
@GenericLogEventPage(page = "VOD_detail.intro")
class NewsFragment : BaseFragment(), View.OnClickListener, SharePlatformView.ShareBundle.ShareProcessListener {

    private lateinit var avatarView: ImageView
    private lateinit var followView: FollowView
    private lateinit var nameView: TextView
    private lateinit var titleView: TextView
    private lateinit var dateView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var recommendList: RecyclerView
    private lateinit var shareButton: ImageView

    /**
     * Raw JSON of the VodModel taken from the arguments; null or empty means nothing is bound.
     */
    private var dataJson: String? = null
    /**
     * When true the follow button is hidden, since bindVodModel passes !fromHotTab as the show
     * flag.
     */
    private var fromHotTab = false
    private var vodModel: VodModel? = null
    /**
     * Built lazily in onMoreVodsLoaded from the first non-empty batch; stays null while every
     * batch is empty.
     */
    private var recommendAdapter: VodRecommendAdapter? = null
    /**
     * Created in init; the adapter's onLoadMore and the view callbacks reach the presenter through
     * this field.
     */
    private var recommendPresenter: VodRecommendPresenterImpl? = null

    companion object {

        private val argDataKey = "arg_data_str"
        private val argFromHotTabKey = "arg_from_hot_tab"


        /**
         * Stores both values in the fragment arguments rather than in fields, so they are still
         * there when the system recreates the fragment and onCreate reads them back.
         */
        @JvmStatic
        fun newInstance(dataString: String?, isFromHotTab: Boolean): NewsFragment {
            var fragment = NewsFragment()
            var bundle = Bundle()
            bundle.putString(argDataKey, dataString)
            bundle.putBoolean(argFromHotTabKey, isFromHotTab)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Null arguments leave dataJson null and fromHotTab false, which makes bindVodModel do
     * nothing.
     */
    private fun readArguments() {
        arguments?.let {
            this.dataJson = it.getString(argDataKey)
            this.fromHotTab = it.getBoolean(argFromHotTabKey)
        }
    }

    /**
     * Must run after onViewCreated has assigned the views. A blank dataJson skips everything, and
     * a JSON literal null yields a null model, so init is not called.
     */
    private fun bindVodModel() {
        if (!TextUtils.isEmpty(dataJson)) {
            val model = Gson().fromJson(dataJson, VodModel::class.java)
            vodModel = model
            if (model != null) {
                init()
                if (vodModel!!.userInfo != null) {
                    nameView.text = vodModel!!.userInfo.displayName
                    // For a picture value of abc.jpg the key passed to getCdnUrl is
                    // THUMBNAIL_abc.jpg; icon_tv_logo is the placeholder while loading.
                    val picUrl: String? = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + vodModel!!.userInfo.picture)
                    avatarView.loadCircle(picUrl, R.drawable.icon_tv_logo)
                    subtitleView.text = getString(R.string.more_from, vodModel!!.userInfo.displayName)
                    // The name, avatar, subtitle and follow button are only touched when userInfo
                    // is present, so the follow button keeps its layout state otherwise.
                    updateFollowView(!fromHotTab, vodModel!!.creatorID)
                }
            }

        }
    }

    /**
     * An empty list leaves recommendAdapter as it was, so the caller's following adapter
     * assignment sees the previous value.
     */
    private fun createRecommendAdapter(list: ArrayList<VodModel>) {
        if (ArrayUtils.isCollectionNotEmpty(list)) {

            recommendAdapter = VodRecommendAdapter(list, object: VodRecommendAdapter.VodRecommendListener {

                override fun onVodClicked(model: VodModel?) {
                    // Without a network the player is not opened, no tag is sent, and a short
                    // toast is shown instead.
                    if (Story17Application.checkNetworkAvailable()) {
                        LogEventUtil.logVideoMediaClick(true, model?.vodID)
                        val intent = Intent(context, TVNewsPlayerActivity::class.java)
                        // The player receives the clicked model re-serialized as JSON under the
                        // TVNewsPlayerActivity_Vod key, the same way this fragment receives its
                        // own data.
                        intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(model))
                        context!!.startActivity(intent)

                        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_more_video")
                            .prefix("VOD_detail.intro")
                            .keyword("button_recommended.vod.bottom.section")
                            .component(ComponentType.VOD.value, model?.vodID)
                            .build())

                    } else {
                        ToastCompat.makeFromText(activity, context!!.getString(R.string.no_network_connect), Toast.LENGTH_SHORT).show()
                    }
                }

                // Paging requests go through the presenter with true; before init has run there is
                // no presenter and the request is dropped.
                override fun onLoadMore() {
                    if (recommendPresenter != null) {
                        recommendPresenter!!.loadVods(true)
                    }
                }
            })
        }

    }

    /**
     * Requires vodModel to be non-null, which bindVodModel checks before calling; this is the only
     * place that creates the presenter.
     */
    private fun init() {
        titleView.text = vodModel!!.title
        descriptionView.text = Html.fromHtml(vodModel!!.description)
        dateView.text = Singleton.formatTimeOrToday(vodModel!!.createdAt.toInt(), context)
        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Fixed size lets the RecyclerView skip re-measuring itself when its items change.
        recommendList.setHasFixedSize(true)
        recommendList.layoutManager = manager
        recommendPresenter = VodRecommendPresenterImpl(vodModel!!.vodID, object: TVNewsPlayerContract.VodRecommendView {

            override fun isActive(): Boolean {
                // Tells the presenter whether the fragment is attached, using isAdded.
                return isAdded
            }

            // Null or empty batches are ignored. With no adapter yet, a further non-paged load is
            // requested before the batch is appended and the whole list refreshed.
            override fun onVodsLoaded(vods: ArrayList<VodModel>) {
                if (ArrayUtils.isCollectionNotEmpty(vods)) {
                    if (recommendAdapter == null && recommendPresenter != null) {
                        recommendPresenter!!.loadVods(false)
                    }
                    recommendAdapter!!.appendVods(vods)
                    recommendAdapter!!.notifyDataSetChanged()
                }
            }

            // The first non-empty batch builds the adapter from its items. Later batches only
            // reattach the same adapter, and their items are not added here.
            override fun onMoreVodsLoaded(vods: ArrayList<VodModel>) {
                if (ArrayUtils.isCollectionNotEmpty(vods)) {
                    if (recommendAdapter == null) {
                        createRecommendAdapter(vods)
                    }
                    recommendList.adapter = recommendAdapter
                }
            }
        }, apiClient)
        // Starts the first, non-paged load as soon as the presenter exists.
        recommendPresenter!!.loadVods(false)
    }

    /**
     * Hiding uses GONE so the button takes no layout space, and the user id is only set when
     * showing.
     */
    fun updateFollowView(show: Boolean, userId: String?) {
        if (show) {
            followView.visibility = View.VISIBLE
            followView.setUserId(userId)
            return
        }
        followView.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.avatar,
            R.id.title -> {
                // The tag is skipped when no model is bound, but navigation is still attempted
                // below.
                if (vodModel != null) {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_intro_profile_picture")
                        .prefix("VOD_detail.intro")
                        .keyword("button_profile")
                        .component(ComponentType.USER.value, vodModel!!.userInfo?.userID)
                        .build())
                }
                // If vodModel is null, the !! inside this block throws, the exception is logged,
                // and no profile page opens.
                try {
                    val i = Intent()
                    // LoadFragmentActivity is told which page to show by enum name and gets the
                    // uploader as JSON.
                    i.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name)
                    i.putExtra("BUNDLE_USER_MODEL", Gson().toJson(vodModel!!.userInfo))
                    val bundle = Bundle()
                    i.putExtras(bundle)
                    // A detached fragment has no context, so the intent is built but not started.
                    if (context != null) {
                        i.setClass(context!!, LoadFragmentActivity::class.java)
                        startActivity(i)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            R.id.share -> {
                // Sharing needs a bound model; without one the click does nothing and no tag is
                // sent.
                val model = vodModel ?: return
                // This fragment is passed as the share process listener, so its onShareStart and
                // onShareComplete receive the callbacks.
                SharePlatformLogic.getInstance().shareVod(activity, this, model.vodID, model.title, model.imageURL, false)
                //share click event
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_intro_share")
                    .prefix("VOD_detail.intro")
                    .keyword("button_share")
                    .build())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before onViewCreated calls bindVodModel, so dataJson is ready
        // when parsing runs.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_tv_show_news, container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatarView = view.findViewById(R.id.avatar)
        avatarView.setOnClickListener(this)
        followView = view.findViewById(R.id.btn_follow)
        nameView = view.findViewById(R.id.name)
        titleView = view.findViewById(R.id.title)
        titleView.setOnClickListener(this)
        dateView = view.findViewById(R.id.date)
        descriptionView = view.findViewById(R.id.description)
        subtitleView = view.findViewById(R.id.recommendation_desc)
        recommendList = view.findViewById(R.id.recommendation_list)
        shareButton = view.findViewById(R.id.share)
        shareButton.setOnClickListener(this)

        // Binding happens last because init and the user fields write to the views assigned just
        // above.
        bindVodModel()
    }

    override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {

    }

    override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, message: String?, success: Boolean) {

    }
}
