/*
 * A dialog shows a concert reminder from the ConcertReminderInfoModel stored in its arguments, and
 * a view model built from that same model drives the dialog's content. setupViews loads the image
 * and wires the close button and profile link, then observeConcertInfo subscribes to the view
 * model's observable properties using the view lifecycle owner. Taps on the follow, watch and
 * profile controls call back into the view model, which answers through navigationEvent; the
 * fragment turns that into opening another screen and then dismisses itself. The title text, the
 * countdown view and the single actionButton are shared by several observers, so whichever
 * observer fires last decides what they show.
 */
package com.ixberel.media17.modules.concert.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentConcertReminderDialogBinding
import com.ixberel.media17.extensions.daysPart
import com.ixberel.media17.extensions.hoursPart
import com.ixberel.media17.extensions.minutesPart
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.secondsPart
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import com.ixberel.media17.modules.concert.viewmodel.ConcertReminderDialogViewModel
import com.ixberel.media17.modules.concert.viewmodel.FollowedStatus
import com.ixberel.media17.modules.concert.viewmodel.NavigationStatus
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

/**
 * Instances are made through create, which puts the reminder model into the argument bundle that
 * args later reads back.
 */
class ConcertReminderDialogFragment :
    BaseBindingDialogFragment<FragmentConcertReminderDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentConcertReminderDialogBinding
        get() = FragmentConcertReminderDialogBinding::inflate

    /**
     * Read lazily from the fragment's argument bundle by the BundleArgsCreator delegate, typed as
     * ConcertReminderDialogFragmentArgs.
     */
    private val args: ConcertReminderDialogFragmentArgs by BundleArgsCreator(ConcertReminderDialogFragmentArgs::class.java)
    /**
     * Koin builds the view model lazily on first access and passes the reminder model through
     * parametersOf, so the view model works on the same concert that the fragment displays.
     */
    private val viewModel: ConcertReminderDialogViewModel by viewModel {
        parametersOf(
            args.concertReminderInfo
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set here, before the dialog is created; STYLE_NO_TITLE drops
        // the title bar, and the given theme is applied on top.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired only after the base class has handled view creation, so that the binding
        // and viewLifecycleOwner are available to setupViews.
        setupViews()
    }

    private fun goToLiveStream(roomID: String) {
        val data = GoToLiveStreamData(LiveStreamActivity.EnterFrom.CONCERT_REMINDER, roomID)
        // When the fragment has no activity, the navigation is skipped, but the dialog is still
        // dismissed.
        activity?.let { AppLogic.getInstance().goToLiveStream(it, ConcertReminderDialogFragment::class.java, data) }
        dismiss()
    }

    private fun goToUserProfile(userID: String) {
        activity?.let {
            val goToUserProfileData =
                GoToUserProfileData(userID, GoToUserProfileData.IdType.USERID)
            AppLogic.getInstance().openUserProfile(it, goToUserProfileData)
        }
        dismiss()
    }

    @Suppress("DEPRECATION")
    private fun goToVodPlayer(vodModel: VodModel) {
        activity?.let {
            val intent = Intent(it, TVNewsPlayerActivity::class.java)
            // The VOD is passed as a JSON string made by Gson under this extra key, so the player
            // activity has to read the same key and parse the same format.
            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vodModel))
            startActivity(intent)
        }

        dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun observeConcertInfo(concertInfo: ConcertReminderInfoModel) {
        // All observers are registered inside this block, so a null binding means none of them is
        // registered.
        binding?.apply {
            viewModel.loadingState.observerKt(viewLifecycleOwner) {
                run {
                    // While loading, outside taps cannot cancel the dialog and only the spinner
                    // shows; when loading ends, outside taps cancel again and the content replaces
                    // the spinner.
                    if (it) {
                        dialog?.setCanceledOnTouchOutside(false)
                        this.progressBar.visibility = View.VISIBLE
                        this.contentLayout.visibility = View.GONE
                    } else {
                        dialog?.setCanceledOnTouchOutside(true)
                        this.contentLayout.visibility = View.VISIBLE
                        this.progressBar.visibility = View.GONE
                    }
                }
            }
            // Only a true value acts here: the title switches to the open-id text and the
            // countdown view appears. A false value changes nothing.
            viewModel.countdownActive.observerKt(viewLifecycleOwner) {
                run {
                    if (it) {
                        setOpenIdText(this.titleText)
                        this.concertReminderCountdown.visibility = View.VISIBLE
                    }
                }
            }
            viewModel.countdown.observerKt(viewLifecycleOwner) {
                run {
                    setCountdownText(this.concertReminderCountdown, it)
                }
            }
            // When the user is not followed, the profile arrow and link are shown together with a
            // Follow button. Otherwise the action button is hidden here, though the vodReady
            // observer may later show it again as a Watch button.
            viewModel.isNonFollow.observerKt(viewLifecycleOwner) {
                run {
                    this.concertReminderProfileArrow.isVisible = it
                    this.concertReminderProfileLink.isVisible = it
                    if (it) {
                        setFollowButton(this.actionButton)
                    } else {
                        this.actionButton.isVisible = false
                    }

                }
            }
            viewModel.followStatusEvent.observerKt(viewLifecycleOwner) {
                run {
                    // Following leaves the button disabled. A failed follow also disables it and
                    // opens an error dialog. Any other status restores the tappable Follow button.
                    if (it == FollowedStatus.Following) {
                        setFollowingButton(this.actionButton)
                    } else if (it == FollowedStatus.FollowFailed) {
                        setFollowedButton(this.actionButton)
                        activity?.let { activity ->
                            DialogLogic.getInstance().showResponseErrMsgDialog(
                                activity,
                                getString(R.string.follow_fail),
                                false
                            )
                        }
                    } else {
                        setFollowButton(this.actionButton)
                    }
                }
            }
            // This shares progressBar with loadingState but leaves contentLayout alone, so the
            // spinner appears over the visible content while a follow request is running.
            viewModel.followingState.observerKt(viewLifecycleOwner) {
                run {
                    this.progressBar.isVisible = it
                }
            }
            viewModel.reminderVisible.observerKt(viewLifecycleOwner) {
                run {
                    if (it) {
                        setStatusText(this.titleText)
                    }
                }
            }
            // setWatchButton always replaces the button's text and click listener, even when it
            // hides the button, so this observer overrides whatever follow state was set before.
            viewModel.vodReady.observerKt(viewLifecycleOwner) {
                run {
                    setWatchButton(this.actionButton, it)
                }
            }
            // Once the live show has ended, the title shows the ended text and the countdown view
            // is reused to show the VOD start time.
            viewModel.liveVisible.observerKt(viewLifecycleOwner) {
                run {
                    if (it) {
                        setEndedText(this.titleText)
                        setCountdownLabel(this.concertReminderCountdown)
                    }

                }
            }
            viewModel.liveStartEvent.observerKt(viewLifecycleOwner) {
                run {
                    setTitleColor(this.concertReminderCountdown)
                }
            }
            // The room and user IDs come from the concert info captured at setup, while the VOD
            // comes from the event itself. Any other navigation status is ignored.
            viewModel.navigationEvent.observerKt(viewLifecycleOwner) {
                run {
                    when (it) {
                        is NavigationStatus.ConcertRoom -> goToLiveStream(concertInfo.roomID)
                        is NavigationStatus.ConcertVOD -> goToVodPlayer(it.vodModel)
                        is NavigationStatus.ProfilePage -> goToUserProfile(concertInfo.userID)
                        else -> {}
                    }
                }
            }
            // A true close request shows the network error dialog and then closes this dialog.
            viewModel.closeRequest.observerKt(viewLifecycleOwner) {
                run {
                    if (it) {
                        showErrorDialog()
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * The same seconds value goes to the four extension helpers, and their results fill the
     * string's placeholders in order: days, hours, minutes, seconds.
     */
    private fun setCountdownText(view: TextView, seconds: Long) {
        view.text = view.context?.getString(
            R.string.concert_reminder_countdown,
            daysPart(seconds),
            hoursPart(seconds),
            minutesPart(seconds),
            secondsPart(seconds)
        )
    }

    private fun setOpenIdText(view: TextView) {
        view.text = view.context?.getString(R.string.concert_reminder_open_id, args.concertReminderInfo.openID)
    }

    private fun setStatusText(view: TextView) {
        view.text = view.context?.getString(R.string.concert_reminder_start_soon)
    }

    private fun setEndedText(view: TextView) {
        view.text = view.context?.getString(R.string.concert_reminder_ended)
    }

    private fun setTitleColor(view: TextView) {
        view.context?.let {
            view.setTextColor(ContextCompat.getColor(it, R.color.font8))
        }
    }

    private fun setCountdownLabel(view: TextView) {
        view.isVisible = true
        // vodStartTimeText is read once at the moment this is called, so later changes to it do
        // not update the label.
        view.text = viewModel.vodStartTimeText
    }

    private fun setWatchButton(view: Button, isVodReady: Boolean) {
        view.text = view.context?.getString(R.string.concert_reminder_watch)
        view.isVisible = isVodReady
        // The button is re-enabled because the following states disable this same button.
        view.isEnabled = true
        view.setOnClickListener {
            viewModel.navigateToVod()
        }
    }

    private fun setFollowButton(view: Button) {
        view.text = view.context?.getString(R.string.concert_reminder_follow)
        view.isVisible = true
        // Enabling again undoes the disabled state left by setFollowingButton or setFollowedButton
        // when a status other than Following or FollowFailed arrives.
        view.isEnabled = true
        view.setOnClickListener {
            viewModel.sendFollowRequest()
        }
    }

    private fun setFollowingButton(view: Button) {
        view.context?.let {
            view.text = it.getString(R.string.concert_reminder_following)
            view.setTextColor(ContextCompat.getColor(it, R.color.font3))
        }
        view.isVisible = true
        // The button is disabled and made unclickable, and its listener is left in place, so the
        // earlier follow listener cannot fire while it is in this state.
        view.isEnabled = false
        view.isClickable = false
    }

    private fun setFollowedButton(view: Button) {
        view.context?.let {
            view.text = it.getString(R.string.concert_reminder_following)
            view.setTextColor(ContextCompat.getColor(it, R.color.font12))
        }
        view.isVisible = true
        view.isEnabled = false
        view.isClickable = false
    }

    private fun showErrorDialog() {
        DialogLogic.getInstance().showResponseErrMsgDialog(
            activity,
            getString(R.string.err_networkerr),
            false
        )
    }

    private fun setupViews() {
        val concertReminderInfo = args.concertReminderInfo

        // An empty URL skips loading, so the image view keeps whatever the layout gives it.
        if (concertReminderInfo.imageURL.isNotEmpty()) {
            binding?.iconImage?.loadUrl(
                concertReminderInfo.imageURL,
                R.drawable.image_default,
                R.drawable.image_default
            )
        }

        binding?.closeButton?.setOnClickListener {
            dismiss()
        }

        binding?.concertReminderProfileLink?.setOnClickListener {
            viewModel.navigateToProfile()
        }
        // The same model is passed on so that navigation events can use its room and user IDs.
        observeConcertInfo(concertReminderInfo)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ConcertReminderDialogFragment.create without going
         * through Companion.
         */
        @JvmStatic
        fun create(concertReminderInfo: ConcertReminderInfoModel) = ConcertReminderDialogFragment().apply {
            setArgs(
                ConcertReminderDialogFragmentArgs(concertReminderInfo)
            )
        }
    }
}
