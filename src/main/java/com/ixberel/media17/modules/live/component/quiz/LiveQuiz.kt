/*
 * Shows a quiz badge in the live room when the room's entry data carries a non-empty gameBet URL
 * and hides it otherwise, checking again whenever the shared interaction view model's enter-live
 * result changes. Tapping the image opens that URL in HtmlActivity with an empty title.
 */
package com.ixberel.media17.modules.live.component.quiz

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.databinding.ComponentQuizPubgStateBinding
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveQuiz(fragment: LiveBaseModuleFragment<*>) : BaseComponentStubView<ComponentQuizPubgStateBinding>(fragment){

    override fun createBinding(rootView: View): ComponentQuizPubgStateBinding {
        return ComponentQuizPubgStateBinding.bind(rootView)
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        // 監聽 enterLiveResult 的變化
        interactionViewModel.enterLiveResult.observe(fragment.viewLifecycleOwner, Observer { result ->
            updateQuizState(result.enterLiveModel)
        })
        // 初始化時拿一次 enterLiveResult
        val initialResult = interactionViewModel.enterLiveResult.value
        // Applies the value already held when the stub is set, so a result that arrived earlier
        // shows at once; a null result hides the badge.
        updateQuizState(initialResult?.enterLiveModel)
    }


    override fun onBindingReady(binding: ComponentQuizPubgStateBinding) {
        binding.image.setOnClickListener {
            openQuizPage()
        }
    }

    private fun openQuizPage() {
        try {
            val enterLiveModel = interactionViewModel.enterLiveModel
            // Reads enterLiveModel at tap time rather than the observed result. A missing URL, or
            // a fragment with no context, returns from the whole method without opening anything.
            val linkUrl = enterLiveModel?.gameBet?.url ?: return
            val intent = Intent().apply {
                setClass(fragment.context ?: return, HtmlActivity::class.java)
                putExtra("linkUrl", linkUrl)
                putExtra("linkTitle", "")
            }
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // Any failure while building or starting the intent is logged and not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }

    private fun updateQuizState(enterLiveModel: EnterLiveModel?) {
        val showQuestion = enterLiveModel?.gameBet?.url

        // A null or empty URL takes the hide branch, and whenInflated is passed true only on the
        // show branch.
        if(showQuestion?.isNotEmpty() == true){
            whenInflated(true){ quizBinding ->
                quizBinding.quizPubgState.setVisible(true)
            }
        }else{
            whenInflated(false){ quizBinding ->
                quizBinding.quizPubgState.setVisible(false)
            }
        }
    }
}
