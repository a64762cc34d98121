/*
 * Drives a landscape poll panel with five fixed option rows. Each row is a VoteOptionViewHolder
 * that onBindView builds from a container, a count view and a description view. Poll snapshots
 * arrive in onPollUpdated, which picks the footer state (ended label, countdown, or coloured
 * result backgrounds), then fills each row whose index has an option and hides the rest.
 * Single-option updates, resets and clicks then reach rows by the same index or by the option ID
 * stored on each row.
 */
package com.ixberel.media17.modules.live.component.vote

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.fragment.live.vote.VoteOptionViewHolder
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.utils.Logs

/**
 * Landscape vote panel with five fixed option rows. Holder index i shows poll option i and is also
 * the index sent by vote.
 */
class LiveVoteLandscapeView(fragment: LiveBaseModuleFragment<*>) : LiveVoteView<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    private var option1Container : View? = null
    private var option2Container : View? = null
    private var option3Container : View? = null
    private var option4Container : View? = null
    private var option5Container : View? = null
    private var option1CountText : TextView? = null
    private var option2CountText : TextView? = null
    private var option3CountText : TextView? = null
    private var option4CountText : TextView? = null
    private var option5CountText : TextView? = null
    private var option1DescText : TextView? = null
    private var option2DescText : TextView? = null
    private var option3DescText : TextView? = null
    private var option4DescText : TextView? = null
    private var option5DescText : TextView? = null
    private var voteLayout : View? = null
    private var titleText : TextView? = null
    private var actionText : TextView? = null
    /**
     * Row i shows poll option i. The list is rebuilt in onBindView and emptied by initView, so
     * every loop here works on whatever rows are present at the time.
     */
    private var optionHolders = java.util.ArrayList<VoteOptionViewHolder>()

    override fun onPollUpdated(pollInfoModel: PollInfoModel) {
        super.onPollUpdated(pollInfoModel)
        voteTextView?.visibility = View.GONE
        resultBar?.visibility = View.GONE
        titleText?.text = pollInfo?.title
        // With no options nothing below runs, so the panel keeps its previous visibility.
        val options = pollInfo?.options ?: return
        val optionSize = options.size
        // The poll counts as ended unless isEnded is exactly false; the ended state gets the pink
        // label and no countdown.
        if (pollInfo?.isEnded != false) {
            actionText?.visibility = View.VISIBLE
            actionText?.background = null
            actionText?.setTextColor(Color.parseColor("#f5487d"))
            actionText?.text = getStringOrEmpty(R.string.livestreaminfo_text34)
            // Rows beyond the option count are hidden here and again by the loop below, which also
            // shows each row that has an option.
            for (index in 0 until optionHolders.size) {
                if (index < optionSize) {
                    // option background once the poll has ended
                    optionHolders[index].titleView?.background = this.resources.getDrawable(2131231666)
                }
                else {
                    optionHolders[index].itemView.visibility = View.GONE
                }
            }
        }
        else {
            // A running poll with an end time shows a countdown whose text comes through
            // onCountDownTick. Without an end time, the footer is hidden and rows get their
            // per-index result backgrounds.
            if (pollInfoModel.endTime > 0) {
                actionText?.visibility = View.VISIBLE
                actionText?.background = ResourcesCompat.getDrawable(resources, R.drawable.celebrity_fanclub_invite, null)
                actionText?.setTextColor(Color.parseColor("#ffffff"))
                startCountDown()
            }
            else {
                onOptionsCountChanged(optionSize)
            }
        }
        for (index in 0 until optionHolders.size) {
            if (index < optionSize) {
                optionHolders[index].itemView.visibility = View.VISIBLE
                // The option ID is kept on the row so onOptionUpdated can find the row later.
                optionHolders[index].optionText = options[index].optionID
                try {
                    // Counts only move upward: a shown "12" with a new count of 10 stays "12",
                    // while "15" with a new count of 20 becomes "20". If the shown text is not a
                    // whole number, toInt throws, the count is not written and the exception is
                    // logged.
                    if (optionHolders[index].titleView.text.toString().toInt() < options[index].count) optionHolders[index].titleView.text = options[index].count.toString()
                } catch (exception: Exception) {
                    LogDog.instance.logThrowable(exception)
                    Logs.e(exception)
                }
                optionHolders[index].countView.text = options[index].description
            }
            else {
                optionHolders[index].itemView.visibility = View.GONE
            }
        }
        // The panel first appears here, since onBindView starts it hidden.
        voteLayout?.visibility = View.VISIBLE
    }

    override fun refreshVote(pollInfoModel: PollInfoModel?) {
        super.refreshVote(pollInfoModel)
        // This only hides the panel, when the poll is missing or deleted or a PK is in progress;
        // showing it again is left to onPollUpdated.
        if (pollInfoModel == null || pollInfoModel.isDeleted || pkViewModel.isPkInProgress()) {
            voteLayout?.setVisible(false)
        }
    }

    override fun onCountDownTick(time: String) {
        actionText?.text = time
    }

    /**
     * Uses the same ended styling as onPollUpdated, replacing the last countdown text with the
     * ended label.
     */
    override fun onVoteEnded() {
        actionText?.background = null
        actionText?.setTextColor(Color.parseColor("#f5487d"))
        actionText?.text = getStringOrEmpty(R.string.livestreaminfo_text34)
    }

    override fun onNewPoll() {
        super.onNewPoll()
        val bean = pollInfo ?: return
        for (index in 0 until optionHolders.size) {
            // Counts go back to "0" because onPollUpdated never lowers a shown count, so a new
            // poll's smaller numbers would otherwise not appear.
            if (index < bean.options.size) optionHolders[index].titleView.text = "0"
        }
    }

    override fun onOptionsCountChanged(optionsSize: Int) {
        super.onOptionsCountChanged(optionsSize)
        actionText?.visibility = View.GONE
        // Indexes 0 to 4 each get their own result background, and rows past optionsSize are
        // hidden.
        for (index in 0 until optionHolders.size) {
            if (index < optionsSize) {
                when(index) {
                    0 -> optionHolders[index].titleView.background = this.resources.getDrawable(R.drawable.bg_live_vote_result_1)
                    1 -> optionHolders[index].titleView.background = this.resources.getDrawable(R.drawable.bg_live_vote_result_2)
                    2 -> optionHolders[index].titleView.background = this.resources.getDrawable(R.drawable.bg_live_vote_result_3)
                    3 -> optionHolders[index].titleView.background = this.resources.getDrawable(R.drawable.bg_live_vote_result_4)
                    4 -> optionHolders[index].titleView.background = this.resources.getDrawable(R.drawable.bg_live_vote_result_5)
                }
            }
            else {
                optionHolders[index].itemView.visibility = View.GONE
            }
        }
    }

    override fun onOptionUpdated(optionsBean: PollInfoModel.OptionsBean?) {
        optionHolders.forEach {
            // Rows without a stored option ID never match, so a null bean matches nothing. The
            // return leaves the whole method after the first match, and this write skips the
            // upward-only check that onPollUpdated applies.
            if (it.optionText != null && it.optionText == optionsBean?.optionID) {
                it.titleView.text = optionsBean?.count.toString()
                return
            }
        }
    }

    override fun onVoteRemoved() {
        super.onVoteRemoved()
        val options = pollInfo?.options
        // A missing option list counts as zero options, so no row is reset.
        val optionSize = options?.size ?: 0
        for (index in optionHolders.indices) {
            if (index < optionSize) optionHolders[index].titleView.text = "0"
        }
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        container = binding.root
        voteTextView = binding.voteTitleText
        resultBar = binding.voteResultBar
        voteLayout = binding.voteBinding.root
        titleText = binding.voteBinding.footerValue
        actionText = binding.voteBinding.footerLabel
        option1Container = binding.voteBinding.firstOption
        option1CountText = binding.voteBinding.firstOptionLabel
        option1DescText = binding.voteBinding.firstOptionValue
        option2Container = binding.voteBinding.secondOption
        option2CountText = binding.voteBinding.secondOptionLabel
        option2DescText = binding.voteBinding.secondOptionValue
        option3Container = binding.voteBinding.thirdOption
        option3CountText = binding.voteBinding.thirdOptionLabel
        option3DescText = binding.voteBinding.thirdOptionValue
        option4Container = binding.voteBinding.fourthOption
        option4CountText = binding.voteBinding.fourthOptionLabel
        option4DescText = binding.voteBinding.fourthOptionValue
        option5Container = binding.voteBinding.fifthOption
        option5CountText = binding.voteBinding.fifthOptionLabel
        option5DescText = binding.voteBinding.fifthOptionValue
        // Rows are added in first-to-fifth order, so the list index, the click index and the
        // option index agree.
        optionHolders = java.util.ArrayList<VoteOptionViewHolder>()
        optionHolders.add(VoteOptionViewHolder(option1Container, option1CountText, option1DescText))
        optionHolders.add(VoteOptionViewHolder(option2Container, option2CountText, option2DescText))
        optionHolders.add(VoteOptionViewHolder(option3Container, option3CountText, option3DescText))
        optionHolders.add(VoteOptionViewHolder(option4Container, option4CountText, option4DescText))
        optionHolders.add(VoteOptionViewHolder(option5Container, option5CountText, option5DescText))
        option1Container?.setOnClickListener(this)
        option2Container?.setOnClickListener(this)
        option3Container?.setOnClickListener(this)
        option4Container?.setOnClickListener(this)
        option5Container?.setOnClickListener(this)
        // The panel stays hidden until onPollUpdated fills and shows it.
        voteLayout?.visibility = View.GONE
        super.onBindView(binding)
    }

    override fun initView() {
        super.initView()
        // Until onBindView runs again, every row loop in this class does nothing.
        optionHolders.clear()
    }

    override fun normalClick(v: View?) {
        super.normalClick(v)
        // Each container maps to the zero-based option index its row displays, and that index is
        // passed to vote with the stream number.
        when(v) {
            option1Container -> {
                vote(0, liveStreamNumber)
            }
            option2Container -> {
                vote(1, liveStreamNumber)
            }
            option3Container -> {
                vote(2, liveStreamNumber)
            }
            option4Container -> {
                vote(3, liveStreamNumber)
            }
            option5Container -> {
                vote(4, liveStreamNumber)
            }
        }
    }

}
