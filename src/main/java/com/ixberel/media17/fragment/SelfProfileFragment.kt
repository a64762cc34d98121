package com.ixberel.media17.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.profile.MainProfilePresenterImpl
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.modules.profile.SelfProfileSettingPresenterImpl
import com.ixberel.media17.view.ColumnFrameLayout
import com.ixberel.media17.modules.profile.interfaces.SelfProfileSettingContract
import org.koin.android.compat.SharedViewModelCompat

/**
 * The main menu's PROFILE tab: the signed-in user's own profile. The profile screen itself is a
 * [UserProfileFragment] opened on the current user and held as a child; refreshing a header tab
 * opens it anew, so posts, clips and the header are loaded again. The profile's more button shows
 * the "more" list below it (FAQ, my points, ..., Setting), built by [SelfProfileSettingPresenterImpl].
 */
class SelfProfileFragment : BaseFragment(), SelfProfileSettingContract.SelfProfileSettingView {

    enum class HeaderTab {
        POST_GRID,
        CLIPS_LIST,
        ARCHIVE
    }

    fun interface ImagePickerDialogCallback {
        fun onPickResult(imageOk: Boolean, uploadComplete: Boolean, fileName: String)
    }

    val menuViewModel: Lazy<MenuActivityViewModel> =
        SharedViewModelCompat.sharedViewModel(this, MenuActivityViewModel::class.java)

    val userModel: UserModel
        get() = AppLogic.getInstance().user

    val userId: String
        get() = userModel.userID ?: ""

    val hostContext: Context?
        get() = activity ?: context

    private var moreList: RecyclerView? = null

    private var moreListPresenter: SelfProfileSettingPresenterImpl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            setBackgroundResource(R.color.white)
            visibility = View.GONE
        }
        moreList = list
        moreListPresenter = null
        // the profile, then the list below it, so that the profile's title bar (its more button) stays in view
        return ColumnFrameLayout(inflater.context, null).apply {
            addView(FrameLayout(inflater.context).apply { id = R.id.container })
            addView(list)
        }
    }

    /** The profile's more button: shows the "more" list, or hides it when it is shown. */
    fun toggleMoreList() {
        val list = moreList ?: return
        if (moreListPresenter == null) {
            moreListPresenter = SelfProfileSettingPresenterImpl(requireActivity(), userModel, this).apply {
                initItems()
                updateUserModel(userModel)
            }
        }
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun setAdapter(userStyleAdapter: HeaderRecyclerViewAdapter?) {
        moreList?.adapter = userStyleAdapter
    }

    override fun showError() {}

    override fun refreshView() {
        moreListPresenter?.refreshAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            showProfile()
        }
    }

    fun refreshPosts() {
        if (view != null) showProfile()
    }

    fun refreshClips() {
        if (view != null) showProfile()
    }

    /** The live's info decides how the own live opens: one broadcast from OBS opens the remote control. */
    fun requestLiveInfo(liveStreamID: String?) {
        if (liveStreamID.isNullOrEmpty()) return
        ApiClient.getInstance().getLiveStreamInfo(liveStreamID, object : ResponseCallback<LiveModel> {
            override fun onSuccess(response: LiveModel?) = goToLive(response, liveStreamID)

            override fun onFailure(error: ResponseError?) = goToLive(null, liveStreamID)
        })
    }

    private fun goToLive(model: LiveModel?, liveStreamID: String) {
        val context = hostContext ?: return
        MainProfilePresenterImpl(context, null, null).goToLive(model, liveStreamID, userModel.picture)
    }

    /** Selects the profile's header tab, once the profile child is there. */
    fun selectHeaderTab(tab: HeaderTab) {
        (childFragmentManager.findFragmentById(R.id.container) as? UserProfileFragment)?.selectHeaderTab(tab.ordinal)
    }

    /**
     * A notification deep link for an open profile tab: its page and id go to the profile under
     * the same keys the menu sets on a new tab, and the profile is opened anew with them.
     */
    fun handleDeeplink(page: String?, id: String?) {
        val args = arguments ?: Bundle().also { arguments = it }
        args.putString("BUNDLE_PROFILE_DEEPLINK_NOTIFY_ID", id)
        args.putString("BUNDLE_PROFILE_DEEPLINK_NOTIFY_PAGE", page)
        if (view != null) showProfile()
    }

    private fun showProfile() {
        val profile = UserProfileFragment()
        val args = Bundle()
        args.putString("user_id", userId)
        args.putString("targetUserID", userId)
        // The deep-link keys set by the menu are handed on to the profile once, as they came.
        arguments?.let { args.putAll(it) }
        arguments?.remove("BUNDLE_PROFILE_DEEPLINK_NOTIFY_ID")
        arguments?.remove("BUNDLE_PROFILE_DEEPLINK_NOTIFY_PAGE")
        profile.arguments = args
        childFragmentManager.beginTransaction().replace(R.id.container, profile).commitAllowingStateLoss()
    }
}
