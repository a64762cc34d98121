/*
 * Serves as a view model that fronts an assistant presenter which Koin injects. Presenter-contract
 * calls are forwarded to that presenter, and one call drops missing arguments first. The presenter
 * gets a view object whose UI callbacks do nothing, so only its isActive answer matters.
 * Live-enter messages are stored in a single-event LiveData rather than sent to the presenter.
 */
package com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class StreamerAssistantViewModel : ViewModel(), IStreamerAssistantViewModel, KoinComponent,
    StreamerAssistantContract.StreamerAssistantPresenter {
    private val liveEnterEvent = SingleEventLiveData<LiveEnterPubnub>()
    private val liveEnter: LiveData<LiveEnterPubnub> = liveEnterEvent
    /**
     * Every callback except isActive has an empty body, so alerts, progress, dialogs and follow or
     * assistant info from the presenter are dropped.
     */
    private val view = object : StreamerAssistantContract.StreamerAssistantView {
        // The view counts as active until the view model is cleared
        override fun isActive() = !cleared
        override fun showAlert(title: String?, text: String?) {
        }

        override fun showProgress() {
        }

        override fun showConfirmDialog(title: String?, text: String?, isRestrictedModel: Boolean) {
        }

        override fun dismissView() {
        }

        override fun showFollowState(isFollow: Boolean) {
        }

        override fun showAssistantInfo(assistantInfoModel: AssistantInfoModel?) {
        }
    }
    /**
     * Koin resolves the presenter lazily, on its first access, and passes the view above as its
     * parameter, so the first forwarded call creates it.
     */
    val presenter: StreamerAssistantContract.StreamerAssistantPresenter by inject { parametersOf(view) }
    private var cleared = false

    override fun loadAssistantList(mLiveModel: LiveModel?) {
        presenter.loadAssistantList(mLiveModel)
    }

    override fun updateAssistant(info: AssistantInfoModel?, permission: String?, title: String?) {
        presenter.updateAssistant(info, permission, title)
    }

    override fun sendInvite(title: Int, message: String?, permission: String?) {
        presenter.sendInvite(title, message, permission)
    }

    override fun setAssistantForLive(model: LiveModel?, data: AssistantInfoModel?) {
        presenter.setAssistantForLive(model, data)
    }

    override fun addAssistant(userModel: UserModel?, mLiveModel: LiveModel?) {
        presenter.addAssistant(userModel, mLiveModel)
    }

    override fun changeAssistants(enabled: Int, ids: MutableList<String>?) {
        presenter.changeAssistants(enabled, ids)
    }

    /**
     * postValue lets callers post from any thread, and observers receive the value later on the
     * main thread.
     */
    override fun postLiveEnter(model: LiveEnterPubnub) {
        liveEnterEvent.postValue(model)
    }

    override fun refresh() {
        presenter.refresh()
    }

    override fun updateAssistantPermissions(
        info: AssistantInfoModel?,
        userId: String?,
        isAllowed: Boolean,
        permission: String?,
        title: String?
    ) {
        // If either permission or title is null, the call returns without reaching the presenter,
        // so the presenter only ever sees non-null values for both.
        if (permission == null) return
        if (title == null) return
        presenter.updateAssistantPermissions(info, userId, isAllowed, permission, title)
    }

    override fun isBusy(): Boolean {
        return presenter.isBusy()
    }

    override fun blockUser(isBlocked: Int, streamerId: String?, userId: String?) {
        presenter.blockUser(isBlocked, streamerId, userId)
    }

    override fun onCleared() {
        // The flag is set before the base cleanup, so isActive returns false for any presenter
        // callback that arrives afterwards.
        cleared = true
        super.onCleared()
    }
}
