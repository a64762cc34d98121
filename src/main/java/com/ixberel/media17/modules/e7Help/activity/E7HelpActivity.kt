/*
 * Shows one category of messages in a paged list and sends a tap on a message's sender to that
 * user's live stream or profile. The start helpers put the category, its name and a title into the
 * intent extras. onCreate reads those extras and then calls init, which wires the adapter to the
 * data source, starts the first load and marks the category as read. For accepted group-call
 * invitations, pendingGroupCallInfo holds the call between verifyAndStart and the permission
 * callbacks, and each exit path clears it.
 */
package com.ixberel.media17.modules.e7Help.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.databinding.E7HelpBinding
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.UnreadBadgeLogic
import com.ixberel.media17.modules.e7Help.adapter.E7HelpItemAdapter
import com.ixberel.media17.modules.e7Help.model.E7HelpModel
import com.ixberel.media17.modules.e7Help.utils.E7HelpImpl
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.utils.findHostMember
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.repository.BaseSettingRepository
import com.ixberel.media17.modules.userstyle.activity.UserStyleActivity
import java.util.Calendar

class E7HelpActivity : BaseBindingActivity<E7HelpBinding>(), AcceptGroupCallInvitationUseCase.IAcceptInvitationObserver {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(from: Context, category: Int, categoryName: String?) {
            startWithTitle(from, category, categoryName)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithTitle(from: Context, category: Int, categoryName: String?, title: String = "") {
            val intent = Intent(from, E7HelpActivity::class.java)
            val arguments = Bundle()
            arguments.putInt("bundle_key_msg_category", category)
            arguments.putString("bundle_key_category_name", categoryName)
            arguments.putString("bundle_key_title", title)
            intent.putExtras(arguments)
            from.startActivity(intent)
        }
    }

    private fun clearPendingGroupCallInfo() {
        this.pendingGroupCallInfo = null
    }

    /**
     * Nothing happens when the call has no host member; otherwise the host's room ID and picture
     * go to the live-stream screen.
     */
    private fun enterLiveStream(groupCallInfo: GroupCallInfo, isInGroupCallQueue: Boolean) {
        groupCallInfo.findHostMember()?.let { hostMember ->
            AppLogic.getInstance().goToLiveStream(this, E7HelpActivity::class.java,
                GoToLiveStreamData(LiveStreamActivity.EnterFrom.GROUP_CALL, hostMember.roomID.toString()).apply {
                    this.picture = hostMember.picture
                    setIsInGroupCallQueue(isInGroupCallQueue)
                })
        }
    }

    private var dataSource: E7HelpImpl? = null
    private var adapter: E7HelpItemAdapter? = null
    /**
     * Holds the same default as readIntentExtras, so a launch without extras still asks for
     * category 1.
     */
    private var category: Int = 1
    private var categoryName: String = ""
    private var title: String? = null
    private var pendingGroupCallInfo: GroupCallInfo? = null

    override val bindingInflater: (LayoutInflater) -> E7HelpBinding
        get() = E7HelpBinding::inflate

    override fun prepareStart() {
        super.prepareStart()
        setPage("Notification_${categoryName}")
    }

    /**
     * The accepted branch stores the call and starts the login and permission checks; joined
     * enters with the queue flag true and any other result enters with it false.
     */
    override fun onInvitationAccepted(useCase: AcceptGroupCallInvitationUseCase) {
        useCase.resultType.observe(this) {
            useCase.handleResultType(this)
        }

        useCase.accepted.observe(this) {
            pendingGroupCallInfo = it
            verifyAndStart()
        }

        useCase.joined.observe(this) {
            enterLiveStream(it, true)
        }

        useCase.other.observe(this) {
            enterLiveStream(it, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        init()
    }

    override fun onPermissionAccepted(action: PermissionAction, fromSetting: Boolean) {
        action.requestCode.let {
            // 64: permission request for starting a group call
            if (it == 64) {
                // Uses the call stored by the accepted observer, then drops it so a later grant
                // for code 64 cannot reuse a stale call.
                AppLogic.getInstance().startLiveBroadcastForCurrentUser(this, pendingGroupCallInfo)
                clearPendingGroupCallInfo()
            } else {
                super.onPermissionAccepted(action, fromSetting)
            }
        }
    }

    override fun onPermissionDenied(action: PermissionAction, fromSetting: Boolean) {
        super.onPermissionDenied(action, fromSetting)
        clearPendingGroupCallInfo()
    }

    private fun readIntentExtras() {
        // Bundle.getString with a default also returns "" when the key maps to null, so
        // categoryName never becomes null here.
        intent.extras?.let {
            category = it.getInt("bundle_key_msg_category", 1)
            categoryName = it.getString("bundle_key_category_name", "")
            title = it.getString("bundle_key_title", "")
        }
    }

    private fun initDataSource() {
        // The callback runs for every page the source delivers; the first delivery hides the
        // spinner and every delivery appends to the adapter instead of replacing its items.
        dataSource = E7HelpImpl(this, category) { items ->
            if (binding.progressBar.visibility != View.GONE) {
                binding.progressBar.visibility = View.GONE
            }
            adapter?.appendItems(items)
        }
        // Shown just before the first load; only the data callback hides it again.
        binding.progressBar.visibility = View.VISIBLE
        dataSource?.load()
    }

    private fun init() {
        // init runs this before building the list.
        UnreadBadgeLogic.getInstance().syncComponent("home.notification")

        binding.list.layoutManager = LinearLayoutManager(this)

        setupHeader()
        // The adapter needs both listeners, so they are initialised as properties before onCreate
        // reaches this point.
        adapter = E7HelpItemAdapter(this, category, paginationListener, e7HelpItemListener)
        binding.list.adapter = adapter

        initDataSource()
        markChannelRead()
    }

    private fun setupHeader() {
        binding.titleBar.apply {
            // The title comes from the extras and can be empty, because start passes "".
            titleText.text = this@E7HelpActivity.title
            backButton.apply {
                setImageResource(R.drawable.tool_bar_back_black)
                visibility = View.VISIBLE
                setOnClickListener {
                    GenericLogEventUtils.sendViewTag(this, GenericLogEventTag.TagBuilder("returnClicked")
                        .prefix("Notification")
                        .keyword("e14e2077-bfdd-4e62-9630-4e69f370dd9f")
                        .build())
                    finish()
                }
            }
        }
    }

    private val paginationListener = object : E7HelpItemAdapter.E7HelpPaganationInterface {
        // A scroll-triggered request is skipped once the data source reports isLoaded as true.
        override fun onLoadMore() {
            dataSource?.let {
                if (!it.isLoaded()) {
                    it.load()
                }
            }
        }
    }

    private val e7HelpItemListener = object : E7HelpItemAdapter.E7HelpItemListener {
        override fun onItemClicked(model: E7HelpModel) {
            model.sender?.let {
                // The sender's current live status is fetched first, so the choice between stream
                // and profile reflects the moment of the tap rather than the stored message.
                apiClient.getUserInfoLiveStatus(it.userID, object : ResponseCallback<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        // The isFinishing check stops navigation when the response arrives after
                        // the screen has started closing.
                        if (model != null && !isFinishing) {
                            if (isOnliveUser(model)) {
                                logEvent("onlive_item_click", "0ee6db2c-7107-4dbe-a671-56318c16a203")
                                openLiveFromProfileModel(model)
                            } else {
                                logEvent("normal_item_click", "e91b1f33-b95e-46d2-93eb-2cef3b218ba3")
                                openProfile(model)
                            }
                        }
                    }

                    override fun onFailure(responseError: ResponseError) {
                    }
                })
            }
        }

        override fun onActionClicked() {
            UserStyleActivity.launchWithStyle(this@E7HelpActivity)
        }
    }

    /**
     * Returns true only when onliveInfo is present and its liveStreamID is non-empty; a null or ""
     * stream ID sends the tap to the profile instead.
     */
    private fun isOnliveUser(liveUserModel: UserModel?): Boolean {
        if (liveUserModel != null && liveUserModel.onliveInfo != null) {
            val onliveInfo = liveUserModel.onliveInfo
            if (!TextUtils.isEmpty(onliveInfo?.liveStreamID)) {
                return true
            }
        }
        return false
    }

    private fun openLiveFromProfileModel(liveUserModel: UserModel) {
        AppLogic.getInstance().goToLiveStream(this, E7HelpActivity::class.java,
            GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, liveUserModel.onliveInfo?.liveStreamID).apply {
                picture = liveUserModel.picture
                uilocation = "followpage"
            })
    }

    private fun openProfile(liveUserModel: UserModel?) {
        AppLogic.getInstance().openUserProfile(this, GoToUserProfileData(liveUserModel))
    }

    /**
     * Runs only from the accepted observer, after pendingGroupCallInfo has been set. When the
     * login check or the permission check fails, the pending call is cleared. When
     * checkPermissionAndRun returns true, the call is kept for onPermissionAccepted.
     */
    private fun verifyAndStart() {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION)
            && !AppLogic.getInstance().checkLoginOrRedirect(this)
        ) {
            clearPendingGroupCallInfo()
            return
        }

        if (!AppLogic.getInstance().checkPermissionAndRun(this, this)) {
            clearPendingGroupCallInfo()
        }
    }

    /**
     * Reports the category as read to the server and also saves the local read time under the user
     * setting repository's prefix. For example, category 3 gives the key keyPrefix +
     * "butler_channel_read_time_3".
     */
    private fun markChannelRead() {
        apiClient.readOfficialMessage(category)
        try {
            val today = Calendar.getInstance()
            val repository: BaseSettingRepository = Setting.getUserSetting()
            val key = "butler_channel_read_time_$category"
            // Stores the current time in epoch milliseconds.
            val readTime: Long = today.time.time
            val prefKey = repository.keyPrefix + key
            // The inner catch logs a failed write. The outer catch covers failures while reading
            // the calendar or the setting repository.
            try {
                // Simple types are stored as plain text, anything else as JSON
                if (!Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    && !Long::class.javaObjectType.isAssignableFrom(String::class.java)
                    && !Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    && !Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    && !Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.editor.putString(prefKey, repository.gson.toJson(readTime)).apply()
                } else {
                    repository.editor.putString(prefKey, readTime.toString()).apply()
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Sends a tag with only a keyword; unlike the back-button tag, it has no prefix.
     */
    private fun logEvent(tag: String, keyword: String) {
        GenericLogEventUtils.logEvent(this, GenericLogEventTag.TagBuilder(tag).keyword(keyword).build())
    }
}
