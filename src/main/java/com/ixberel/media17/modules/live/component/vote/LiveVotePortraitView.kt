/*
 * Portrait vote strip with no option rows: it binds a label and a result bar in onBindView, and on
 * each poll update it shows the label with one of two string resources, chosen by whether the poll
 * has ended.
 */
package com.ixberel.media17.modules.live.component.vote

import android.view.View

import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveVotePortraitView(fragment: LiveBaseModuleFragment<*>) : LiveVoteView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    override fun onPollUpdated(pollInfoModel: PollInfoModel) {
        super.onPollUpdated(pollInfoModel)
        // Unlike the landscape panel, this label is shown on every update, whether the poll has
        // ended or not.
        voteTextView?.visibility = View.VISIBLE
        // string resources for the ended and running poll labels
        voteTextView?.text = if (pollInfoModel.isEnded) getStringOrEmpty(2131893979) else getStringOrEmpty(2131893980)
    }

    override fun initView() {
        super.initView()

    }

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        container = binding.root
        voteTextView = binding.eighthText
        resultBar = binding.voteResultBar
        super.onBindView(binding)
    }
}
