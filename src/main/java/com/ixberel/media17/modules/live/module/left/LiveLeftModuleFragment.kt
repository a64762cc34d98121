/*
 * Hosts the left-side overlay of a live stream: it inflates its own binding and hands the quiz
 * stub from that binding to a LiveQuiz component, and starts no observers.
 */
package com.ixberel.media17.modules.live.module.left

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamLeftSimplifyV2Binding
import com.ixberel.media17.modules.live.component.quiz.LiveQuiz
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveLeftModuleFragment : LiveBaseModuleFragment<ViewerLivestreamLeftSimplifyV2Binding>() {
    /**
     * Created on first use, which here is initViewState, with this fragment passed in as the
     * owner.
     */
    private val quiz by lazy {
        LiveQuiz(this)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLeftSimplifyV2Binding
        get() = ViewerLivestreamLeftSimplifyV2Binding::inflate

    override fun initViewState(binding: ViewerLivestreamLeftSimplifyV2Binding) {
        quiz.setStubView(binding.componentQuizPubgStateStub)
    }

    override fun startObserve() {
    }
}
