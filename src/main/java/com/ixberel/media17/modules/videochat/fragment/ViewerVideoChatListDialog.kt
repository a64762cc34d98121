/*
 * Shows a bottom-sheet list of video chat users for one target user and lets the viewer apply for,
 * cancel, or hang up a video chat. After the views are bound, the list is fetched from the API.
 * The last user in the response fills the header, the level and glory road badges, and the action
 * button text, and the whole list goes to the adapter. Button clicks read the stored list again
 * and send action codes through the presenter; hanging up first asks for confirmation. Every
 * presenter call is null-safe, so a dialog built without a presenter renders but sends no actions.
 */
package com.ixberel.media17.modules.videochat.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochat.adapter.ViewerVideoChatListAdapter
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.UsersModel
import com.ixberel.media17.modules.videochat.model.VideoChatUserModel
import com.ixberel.media17.modules.videochat.model.VideoChatUserModel.StatusType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_VideoCall")
class ViewerVideoChatListDialog : BaseDialogFragment(), View.OnClickListener {
  /**
   * User whose video chat list is fetched in init; set only by newInstance.
   */
  private var targetUserId = 0
  /**
   * Last successful response, kept so onClick can read the current status. It starts as an empty
   * model in onActivityCreated, so clicks before the first success take the empty-list branch.
   */
  private var usersModel: UsersModel? = null
  private lateinit var adapter: ViewerVideoChatListAdapter
  private var presenter: VideoChatContract.VideoChatPresenter? = null
  private lateinit var recyclerView: RecyclerView
  private lateinit var avatarView: ImageView
  private lateinit var nameView: TextView
  private lateinit var actionButton: Button
  private lateinit var listDivider: View
  private lateinit var levelBadge: LinearLayout
  private lateinit var levelIcon: ImageView
  private lateinit var levelText: TextView
  private lateinit var gloryRoadIcon: ImageView

  companion object {
    @JvmStatic
    fun newInstance(presenter: VideoChatContract.VideoChatPresenter?, userId: Int): ViewerVideoChatListDialog {
      val dialog = ViewerVideoChatListDialog()
      dialog.targetUserId = userId
      dialog.presenter = presenter
      return dialog
    }
  }

  private fun showHangUpDialog() {
    // The positive button is logged as "hangup_cancel" and does nothing else; only the negative
    // button ends the chat.
    val dialog: GenericLogEventDialogFragment? = DialogLogic.instance.showNormalConfirmDialogWithSecondaryText(activity, false, getString(R.string.streamer_might_had_paused_the_video_chat), getString(R.string.this_video_chat_has_not_been_completed), getString(R.string.just_hang_up), getString(R.string.confirm_hung_up), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
      override fun onPositiveClick() {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("hangup_cancel").prefix("current").build())
      }

      override fun onSingleClick() {}
      override fun onNegativeClick() {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("hangup_ok").prefix("current").traceApiName("postVideoChatAction").build())
        // Sends action code 8 and then asks the presenter to refresh, so the list reflects the
        // hang-up.
        postVideoChatAction(8)
        presenter?.refreshUsers()
      }
    })
    dialog?.setPage("Livestream_VideoCall.HangUp.Dialog")
    dialog?.forceRefreshPageInfo()
  }

  private fun postVideoChatAction(action: Int) {
    // Every action is posted for the logged-in user's own id, never for targetUserId.
    presenter?.postAction(action, Setting.getUserSetting().getUserId())
  }

  private fun init() {
    // A failure is ignored, so the views keep whatever they last showed.
    apiClient.getVideoChatList(targetUserId, object : ResponseCallback<UsersModel> {
      override fun onFailure(error: ResponseError?) {
      }
      override fun onSuccess(data: UsersModel?) {
        try {
          if (data != null && !ArrayUtils.isCollectionEmpty(data.users)) {
            // The last element of users is treated as the viewer's own entry for the header and
            // button; for example, with three users the header shows users[2].
            val model = data!!.users[data.users.size - 1]
            // No level table yet (getLevelResourceInfo answers null): no level badge, the rest goes on.
            AppLogic.getInstance().getLevelResourceInfo(model.displayUser.level)?.let { info ->
              levelBadge.visibility = View.VISIBLE
              levelBadge.setBackgroundResource(info.txtBgResId)
              levelIcon.setImageResource(info.iconByWhiteResId)
              levelText.text = model.displayUser.level.toString()
              // The glory road mode can hide the level badge that was just made visible, because
              // its visibility is combined with the current badge visibility.
              model?.displayUser?.let {
                gloryRoadIcon = GloryRoadModeUtils.instance.loadBadgeIcon(gloryRoadIcon, it.gloryroadInfo)
                gloryRoadIcon.visibility = GloryRoadModeUtils.instance.visibilityOfFlag(it.gloryroadMode!!)
                levelBadge.visibility = GloryRoadModeUtils.instance.visibilityOfPair(levelBadge.visibility, it.gloryroadMode!!)
              }
            }

            // With a single user the header already shows that user, so the divider and the list
            // are hidden; two or more users show both.
            if (data!!.users.size == 1) {
              listDivider.visibility = View.GONE
              recyclerView.visibility = View.GONE
            } else {
              listDivider.visibility = View.VISIBLE
              recyclerView.visibility = View.VISIBLE
            }

            // The adapter gets the full list, including the entry shown in the header.
            adapter.updateList(data.users)
            usersModel = data
            avatarView.loadCircle(Singleton.getInstance().getCdnUrl("THUMBNAIL_${model.displayUser.picture}"), R.drawable.avatar_default)
            nameView.text = model.displayUser.displayName
            when (model.status) {
              StatusType.WAIT_STREAMER_REPLY -> {
                actionButton.text = getString(R.string.cancel_video_chat)
              }
              StatusType.ON_SERVICE -> {
                actionButton.text = getString(R.string.hung_up_video_chat)
              }
              else -> {
                // Any status other than waiting or on service, NONE included, resumes the
                // presenter and offers to apply.
                presenter?.resume()
                actionButton.text = getString(R.string.apply_video_chat)
              }
            }
          }
        } catch (ex: Exception) {
          // Any exception while binding, such as a null gloryroadMode, is only logged, which can
          // leave the views partly updated.
          LogDog.instance.logThrowable(ex)
        }
      }
    })
  }

  /**
   * Refetches the list and rebinds every view from the new response.
   */
  fun reload() {
    init()
  }

  /**
   * Runs after onViewCreated, so the lateinit views are already bound here. The adapter must be
   * assigned before init, because onSuccess calls adapter.updateList.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    usersModel = UsersModel()
    adapter = ViewerVideoChatListAdapter(ArrayList<VideoChatUserModel>(), presenter)
    recyclerView.adapter = adapter
    init()
  }

  @DeprecatedGenericLogEvent
  override fun onClick(view: View) {
    // The decision mirrors init: the last user's status picks the action, so the button label and
    // the click behavior stay in step.
    if (view.id == R.id.actionButton) {
      val currentModel = usersModel
      if (currentModel != null && !ArrayUtils.isCollectionEmpty(currentModel.users)) {
        val users = currentModel.users
        val model = users[users.size - 1]
        if (model != null) {
          when (model.status) {
            StatusType.NONE -> {
              val act = activity
              // Without camera and audio permission no action is posted; the presenter is only
              // paused.
              if (PermissionLogic.instance.hasCameraAndAudioPermission(act)) {
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("apply_action").traceApiName("postVideoChatAction").build())
                postVideoChatAction(2)
              } else {
                presenter?.pause()
              }
            }
            StatusType.WAIT_STREAMER_REPLY -> {
              GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("apply_cancel").traceApiName("postVideoChatAction").build())
              // Code 10 withdraws a pending application.
              postVideoChatAction(10)
            }
            StatusType.ON_SERVICE -> {
              GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("hangup").build())
              // Hanging up goes through showHangUpDialog, which posts action 8 only after
              // confirmation.
              showHangUpDialog()
            }
            else -> {
            }
          }
        }
      } else {
        // With no loaded users the click applies directly with code 2, without the permission
        // check done for the NONE status.
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("apply_action").traceApiName("postVideoChatAction").build())
        postVideoChatAction(2)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Frameless style with the bottom theme; the size and gravity are set later in onStart.
    setStyle(STYLE_NO_FRAME, R.style.Media17DialogTheme_Bottom)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_video_chat_list, container, false)
  }

  override fun onStart() {
    super.onStart()
    try {
      val dialog = dialog
      if (dialog != null) {
        // Full width and content height, pinned to the bottom of the screen; any window error is
        // logged, not thrown.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
      }
    } catch (ex: Exception) {
      LogDog.instance.logThrowable(ex)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
    avatarView = view.findViewById<View>(R.id.avatarView) as ImageView
    nameView = view.findViewById<View>(R.id.nameView) as TextView
    actionButton = view.findViewById<View>(R.id.actionButton) as Button
    // The fragment itself handles clicks, and onClick reacts only to this button's id.
    actionButton.setOnClickListener(this)
    listDivider = view.findViewById<View>(R.id.divider)
    levelBadge = view.findViewById<View>(R.id.levelBadge) as LinearLayout
    levelIcon = view.findViewById<View>(R.id.levelIcon) as ImageView
    levelText = view.findViewById<View>(R.id.levelText) as TextView
    gloryRoadIcon = view.findViewById<View>(R.id.icon_gloryroad) as ImageView
  }

}
