/*
 * Holds self-profile tutorial state: two one-shot boolean events, for showing the tutorial and the
 * guide, are exposed as read-only LiveData. A tutorial progress repository is used to record that
 * the self-profile tutorial is complete and to check whether it is still incomplete.
 */
package com.ixberel.media17.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.modules.tutorial.TutorialProgress
import kotlinx.coroutines.launch

class SelfProfileViewModel(private val tutorialProgressRepo: ITutorialProgressRepository) : ViewModel() {

    private val tutorialEvent = SingleEventLiveData<Boolean>(false)
    val tutorialEventLive: LiveData<Boolean>
        get() = tutorialEvent

    private val guideEvent = SingleEventLiveData<Boolean>(false)
    val guideEventLive: LiveData<Boolean>
        get() = guideEvent

    /**
     * Runs the progress update in viewModelScope. A failure is only logged and is not passed to
     * any observer.
     */
    fun markProfileTutorialCompleted() {
        viewModelScope.launch {
            try {
                tutorialProgressRepo.updateProgress(TutorialProgress.Type.SELF_PROFILE)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    fun showGuide() {
        guideEvent.postValue(true)
    }

    fun showTutorial() {
        tutorialEvent.postValue(true)
    }

    /**
     * Reads the status without a coroutine. It returns true only when the status is INCOMPLETE,
     * and false for any other status.
     */
    fun isTutorialIncomplete() =
        tutorialProgressRepo.getStatus(TutorialProgress.Type.SELF_PROFILE) == TutorialProgress.Status.INCOMPLETE
}
