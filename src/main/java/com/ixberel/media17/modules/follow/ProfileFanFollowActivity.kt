/*
 * Shows the current user's following list with paging and opens a tapped user's live stream or
 * profile. onCreate reads an optional JSON user from the extras, sets up the title bar, adapter
 * and list, starts the first fetch and then observes the view model. A tapped item goes to
 * followUser, which asks the view model for that user's info unless it is the current user. The
 * userInfo observer then chooses between the live stream and the profile. The loading and failure
 * flags toggle the progress bar and the error view, whose retry button fetches again.
 */
package com.ixberel.media17.modules.follow

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityProfileFollowFanBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.follow.adapter.FanFollowingAdapter
import com.ixberel.media17.modules.follow.viewholder.UserClickEvent
import com.ixberel.media17.modules.follow.viewmodel.ProfileFanFollowViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fan & Following page, also contains item action.
 */
class ProfileFanFollowActivity : BaseBindingActivity<ActivityProfileFollowFanBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityProfileFollowFanBinding =
        ActivityProfileFollowFanBinding::inflate

    private val viewModel: ProfileFanFollowViewModel by viewModel()

    private var adapter: FanFollowingAdapter? = null

    private var userModel: UserModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentUser()

        setupTitleBar()
        init()
        initAction()
        initObserver()
    }

    private fun initAction() {
        viewModel.fetchMyFollowing()
        binding.titleBar.imgLeft.clicks {
            finish()
        }
        binding.apiError.btnRetry.clicks {
            viewModel.fetchMyFollowing()
        }
    }

    private fun readIntentUser() {
        val extras = intent.extras
        // Without the extra, userModel stays null.
        if (extras == null || !extras.containsKey(ProfileFanFollowActivity.BUNDLE_DATA)) return

        val userDataString = extras.getString(ProfileFanFollowActivity.BUNDLE_DATA)
        // Gson returns null for a null string, so userModel can still be null here.
        userModel = Gson().fromJson(userDataString, UserModel::class.java)
    }

    private fun initObserver() {
        viewModel.followingList.observerKt(this) {
            adapter?.submitList(it)
            // The empty view is shown only when the submitted list has no entries.
            binding.emptyUser.root.isVisible = it.isEmpty()
        }

        viewModel.userInfo.observerKt(this) {
            // A result that arrives while the activity is finishing is ignored, so no navigation
            // starts from a closing screen.
            if (isFinishing) return@observerKt

            when {
                // A user with a non-empty live stream ID opens the stream, and every other user
                // opens the profile.
                it.hasLiveStream() -> {
                    enterLiveStream(it)
                }
                else -> {
                    openUserProfile(it)
                }
            }
        }

        viewModel.loading.observerKt(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }

        viewModel.loadFailed.observerKt(this) { isLoadFailed ->
            binding.apiError.root.isVisible = isLoadFailed
        }
    }

    private fun setupTitleBar() {
        binding.titleBar.tvTitle.text = getString(R.string.pType)
        binding.titleBar.imgLeft.setImageResource(R.drawable.ic_back)
        binding.titleBar.imgLeft.isVisible = true
    }

    /**
     * Returns false for a null receiver, a missing onliveInfo or an empty liveStreamID.
     */
    private fun UserModel?.hasLiveStream(): Boolean {
        return (this?.onliveInfo != null &&
                !TextUtils.isEmpty(this.onliveInfo!!.liveStreamID))
    }

    /**
     * The !! depends on the caller having checked hasLiveStream first.
     */
    private fun enterLiveStream(data: UserModel) {
        val goToLiveStreamData = GoToLiveStreamData(
            LiveStreamActivity.EnterFrom.PROFILE,
            data.onliveInfo!!.liveStreamID
        )
        goToLiveStreamData.picture = data.picture
        goToLiveStreamData.uilocation = "followpage"
        // This activity's class is passed along as the screen that opened the stream.
        AppLogic.getInstance().goToLiveStream(
            this,
            ProfileFanFollowActivity::class.java,
            goToLiveStreamData
        )
    }

    private fun openUserProfile(userInfo: UserModel) {
        AppLogic.getInstance().openUserProfile(this, GoToUserProfileData(userInfo))
    }

    private fun init() {
        binding.emptyUser.textView.text = getString(R.string.no_friend)

        // Only UserClickEvent is handled, and any other adapter event is ignored.
        adapter = FanFollowingAdapter().apply {
            setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                override fun onItemEvent(position: Int, adapterEvent: BaseAdapter.AdapterEvent) {
                    when (adapterEvent) {
                        is UserClickEvent -> followUser(adapterEvent.model)
                    }
                }
            })
        }

        // If the refreshable view is null, the adapter, layout manager and paging listener are
        // never attached.
        val recyclerView = binding.recyclerView.refreshableView
        recyclerView?.apply {
            adapter = this@ProfileFanFollowActivity.adapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    // With 20 items, a last visible position of 19 triggers loading. This check
                    // runs on every scroll callback while the last row is visible, so
                    // loadMoreFollowing can be called many times in a row.
                    val isLastItem = layoutManager.findLastVisibleItemPosition() == totalItemCount - 1
                    if (isLastItem) {
                        // Load more items
                        viewModel.loadMoreFollowing()
                    }
                }
            })
        }
    }

    private fun followUser(model: UserModel?) {
        if (model == null) return

        // Tapping one's own entry does nothing. Any other user is looked up, and the userInfo
        // observer handles the result.
        if (model.userID?.compareTo(Setting.getUserSetting().getCurrentUserId()) != 0) {
            viewModel.fetchUserInfoInLive(model.userID)
        }
    }

    companion object {
        /**
         * The key for the JSON-encoded user that readIntentUser reads.
         */
        private const val BUNDLE_DATA = "bundle_user_data"
    }
}
