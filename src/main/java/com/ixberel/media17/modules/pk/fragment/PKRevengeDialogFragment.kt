/*
 * Shows a frameless dialog anchored to the bottom of the screen that offers a rematch against the
 * opponent of a PK, with accept and cancel buttons. newInstance packs a result code and the
 * PKModel into the arguments, and the view setup reads them to fill the button text, both avatars
 * and the topic info. A tap on either button disables both buttons, calls PKRevengeViewModel and
 * logs an event. The view model's LiveData then drive the UI. An activity-shared
 * PKStreamerDialogViewModel brings the opponent's revenge actions in and receives the match once
 * the rematch is prepared.
 */
package com.ixberel.media17.modules.pk.fragment

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentPkRevengeBinding
import com.ixberel.media17.databinding.WhiteBackgroundToastBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.args.PKRevengeArgs
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.viewmodel.PKRevengeViewModel
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.CircleImageView
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@GenericLogEventPage(page = "Livestream_PK.revenge")
class PKRevengeDialogFragment : BaseBindingDialogFragment<FragmentPkRevengeBinding>() {

  companion object {

    /**
     * Encodes the caller's role as pkResult. A streamer always gets 0. A non-streamer gets 1 when
     * isChosenOne is true and 2 otherwise. bindContent maps these same three codes to the button
     * text.
     */
    fun newInstance(isStreamer: Boolean, isChosenOne: Boolean, pkModel: PKModel): PKRevengeDialogFragment {
      return PKRevengeDialogFragment()
          .apply {
            setArgs(
                PKRevengeArgs(
                    pkResult = when (isStreamer) {
                      true -> 0
                      false -> if (isChosenOne) 1 else 2
                    },
                    pkModel = pkModel,
                )
            )
          }
    }
  }

  /**
   * Shared with the hosting activity, so revenge actions and match selection pass through the same
   * instance other dialogs use.
   */
  private val streamerViewModel by sharedViewModel<PKStreamerDialogViewModel>()
  /**
   * The args delegate must be readable before this is first accessed, because the PKModel is
   * passed as the view model's constructor parameter.
   */
  private val revengeViewModel by viewModel<PKRevengeViewModel> { parametersOf(args.pkModel) }

  private val args by BundleArgsCreator(PKRevengeArgs::class.java)

  override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentPkRevengeBinding
    get() = FragmentPkRevengeBinding::inflate

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before the dialog is built, so the frameless floating-bottom theme applies to it.
    setStyle(STYLE_NO_FRAME, R.style.Theme_App_Dialog_FloatBottom_PKRevenge)
  }

  override fun onStart() {
    super.onStart()
    setupDialogWindow()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindContent()
    initAction()
    initObserver()
  }

  /**
   * Called from onStart, when the dialog and its window are available. If the dialog is null,
   * nothing is set.
   */
  private fun setupDialogWindow() {
    val dialog = dialog ?: return
    // Combined with the key listener, the dialog can only be closed through the buttons or the
    // observers below.
    dialog.setCanceledOnTouchOutside(false)
    dialog.window?.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
    )
    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    dialog.window?.setGravity(Gravity.BOTTOM)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Consuming the back key release keeps the dialog from being closed with back
    dialog.setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
      isBackKeyUp(dialogInterface, keyCode, keyEvent)
    }
  }

  private fun isBackKeyUp(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
    return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP
  }

  private fun bindContent() {
    val binding = binding ?: return
    // Any code other than 0, 1 or 2 leaves the button's layout text unchanged.
    when (args.pkResult) {
      0 -> binding.pkRevengeAcceptButton.text = resources.getString(R.string.live_pk_revenge_result_win)
      1 -> binding.pkRevengeAcceptButton.text = resources.getString(R.string.live_pk_revenge_result_lose)
      2 -> binding.pkRevengeAcceptButton.text = resources.getString(R.string.live_pk_revenge_result_draw)
    }
    // The opponent comes from the model, while the user's own avatar comes from Setting.
    binding.pkRevengeOpponentPicture.loadPicture(args.pkModel.opponentPKPlayer()?.picture)
    binding.pkRevengeMyPicture.loadPicture(Setting.getInstance().picture)
    binding.topicDuration.bindTopicInfo(args.pkModel.getTopicSet()?.toMutableSet(), args.pkModel.gameDuration)
  }

  private fun initAction() {
    val binding = binding ?: return
    // Both buttons are disabled at once, so a second tap cannot send a conflicting request while
    // the first is pending.
    binding.pkRevengeAcceptButton.clicks {
      setButtonsClickable(false)
      revengeViewModel.acceptPKRevenge()
      val builder = GenericLogEventTag.TagBuilder("button_revenge.invite")
          .prefix("current")
      logGenericEvent(builder.component(ComponentType.USER.value, args.pkModel.opponentPKPlayer()?.userID)
          .keyword("2618fda1-de6f-448e-9621-fd99f84d348d")
          .build())
    }
    binding.pkRevengeCancelButton.clicks {
      setButtonsClickable(false)
      revengeViewModel.rejectPKRevenge()
      val builder = GenericLogEventTag.TagBuilder("button_revenge.cancel")
          .prefix("current")
      logGenericEvent(builder.keyword("47a5e3bf-b19a-4591-a842-afaa2d99f836").build())
    }
  }

  private fun initObserver() {
    val binding = binding ?: return
    // On true, only cancel becomes clickable again. The accept button stays disabled and is marked
    // with the green background and the user's avatar mask. On false, the dialog closes.
    revengeViewModel.acceptEventLive.observe(viewLifecycleOwner) {
      if (it) {
        binding.pkRevengeCancelButton.isClickable = true
        binding.pkRevengeAcceptButton.setBackgroundResource(R.drawable.bg_pk_green)
        binding.pkRevengeMyPictureMask.setVisible(true)
      } else {
        dismiss()
      }
    }
    // Any failure re-enables both buttons so the user can retry, and shows a short toast centred
    // on screen. The toast is built from the inflated white-background layout and shown through
    // ToastCompat.
    revengeViewModel.getFailureLive().observe(viewLifecycleOwner) {
      setButtonsClickable(true)
      WhiteBackgroundToastBinding.inflate(layoutInflater, null, false)
          .let { binding ->
            binding.messageText.text = getString(R.string.live_pk_revengerequest_failure)
            Toast(requireActivity()).apply {
              setGravity(Gravity.CENTER, 0, 0)
              duration = Toast.LENGTH_SHORT
              view = binding.root
            }
          }
          .also {
            ToastCompat(null, it, requireActivity()).show()
          }
    }
    // Progress is a fraction scaled by the bar's max, so 0.25 with a max of 100 sets 25.
    revengeViewModel.progress.observe(viewLifecycleOwner) {
      binding.progress.apply {
        val max = max
        progress = (it * max).toInt()
      }
    }

    // Action 5 closes the dialog. Action 4 marks the view model ready and shows the mask over the
    // opponent's avatar. Any other action, or null, is ignored.
    streamerViewModel.revenge.observe(viewLifecycleOwner) {
      when (it?.action) {
        5 -> {
          dismiss()
        }
        4 -> {
          revengeViewModel.setReady(true)
          binding.pkRevengeOpponentPictureMask.setVisible(true)
        }
      }
    }
    // Once the rematch is prepared, both buttons are locked, cancel's text colour is changed, and
    // the same match and opponent are handed back to the streamer view model.
    revengeViewModel.getRevengePrepared().observe(viewLifecycleOwner) {
      if (it) {
        setButtonsClickable(false)
        binding.pkRevengeCancelButton.setTextColor(0xFFC2C2C2.toInt())
        streamerViewModel.selectMatch(
            args.pkModel.match,
            2,
            null,
            args.pkModel.opponentPKPlayer(),
        )
      }
    }
  }

  /**
   * Public so a holder of this fragment can reveal the preparing view. It does nothing once the
   * binding is gone.
   */
  fun showPreparing() {
    val binding = binding ?: return
    binding.pkRevengePreparing.setVisible(true)
  }

  /**
   * A null or empty path leaves the view untouched. Otherwise the thumbnail URL is loaded, with
   * separate placeholder and error drawables.
   */
  private fun CircleImageView.loadPicture(path: String?) {
    when (path.isNullOrEmpty()) {
      true -> return
      false -> LoadImageExt.run { this@loadPicture.loadUrl(
          Singleton.getInstance().getThumbnailUrl(path),
          R.drawable.defult_user_image,
          R.drawable.defult_user_image_error,
      ) }
    }
  }

  /**
   * Public so other code can lock or unlock both actions together. It is a no-op after the view is
   * destroyed.
   */
  fun setButtonsClickable(isClickable: Boolean) {
    val binding = binding ?: return
    binding.pkRevengeAcceptButton.isClickable = isClickable
    binding.pkRevengeCancelButton.isClickable = isClickable
  }

}
