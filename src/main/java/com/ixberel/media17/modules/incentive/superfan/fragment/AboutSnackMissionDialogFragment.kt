/*
 * Shows a bottom-sheet dialog that lists snack missions under a title built from a translation
 * token. The caller builds it through newInstance, which stores the missions, the token and a
 * dismiss callback in fields before the dialog is shown. Once the view exists, initLayout binds
 * the title, a vertical list with fixed bottom spacing, and an adapter fed with the stored
 * missions. Picking a mission logs an event when the mission has an id, and may ask a live-room
 * view model to hide or to show a share hint. It then runs the callback and closes the dialog.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentDialogAboutSnackMissionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.adapter.SpeedUpMissionAdapter
import com.ixberel.media17.modules.incentive.superfan.model.SnackMission
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AboutSnackMissionDialogFragment :
    BaseBindingBottomSheetDialog<FragmentDialogAboutSnackMissionBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(
            missions: ArrayList<SnackMission>?,
            token: I18TokenModel?,
            onDismissListener: () -> Unit = {} // 預設為空實現
        ) = AboutSnackMissionDialogFragment().apply {
            // A null list becomes an empty list, so the adapter always gets a non-null list. These
            // values live only in fields, not in the arguments Bundle, so an instance recreated by
            // the system starts with the field defaults.
            this.missions = missions ?: arrayListOf()
            this.token = token
            this.onDismissListener = onDismissListener
        }
    }

    // Resolved from the nearest parent fragment whose class is one of the interaction owners
    private val liveInteractionViewModel: LiveInteractionModuleViewModel by lazy {
        val owners = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        lazy(LazyThreadSafetyMode.NONE) {
            var fragment: Fragment? = this@AboutSnackMissionDialogFragment
            // The walk starts at this dialog itself and compares exact classes through javaClass,
            // so a subclass of an owner does not match. Reaching the root without a match throws
            // on first read, which happens only when a type 1 mission is picked.
            while (fragment != null && !owners.contains(fragment.javaClass)) {
                fragment = fragment.parentFragment
            }
            // The view model comes from the matched owner fragment's scope, so the dialog shares
            // the instance that owner uses.
            fragment?.getViewModel<LiveInteractionModuleViewModel>() ?: throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName }
            )
        }.value
    }

    /**
     * Found the same way as liveInteractionViewModel, but only read for a type 2 mission. A
     * missing owner therefore fails at that tap, not when the dialog opens.
     */
    private val shareViewModel: LiveShareViewModel by lazy {
        val owners = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        lazy(LazyThreadSafetyMode.NONE) {
            var fragment: Fragment? = this@AboutSnackMissionDialogFragment
            while (fragment != null && !owners.contains(fragment.javaClass)) {
                fragment = fragment.parentFragment
            }
            fragment?.getViewModel<LiveShareViewModel>() ?: throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName }
            )
        }.value
    }

    private var missions: ArrayList<SnackMission> = arrayListOf()
    private var token: I18TokenModel? = null
    /**
     * Public so a caller can replace it after newInstance. It runs only after a mission is picked,
     * not when the dialog is closed with the close button.
     */
    var onDismissListener: () -> Unit = {}
    private var adapter: SpeedUpMissionAdapter? = null

    /**
     * Builds a tag under a fixed prefix, with the component type and mission id as the component
     * and the uuid as the keyword, then hands it to GenericLogEventUtils.log.
     */
    private fun logEvent(name: String, uuid: String, componentType : String, missionId : String){

            GenericLogEventTag.TagBuilder(name)
                .prefix("Liverstream_FanLevelUp.Dialog")
                .component(componentType, missionId)
                .keyword(uuid)
                .build().also { GenericLogEventUtils.log(it) }
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentDialogAboutSnackMissionBinding
        get() = FragmentDialogAboutSnackMissionBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the frameless transparent
        // style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        // If the binding is missing, nothing is bound and the dialog stays empty.
        val binding = binding ?: return

        binding.ivClose.clicks {
            dismiss()
        }

        binding.titleText.text = I18nTokenUtils.toSpannedWithHtmlFlag(token, true)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rulesList.addItemDecoration(SpeedUpSpacingItemDecoration())
        binding.rulesList.layoutManager = layoutManager

        adapter = SpeedUpMissionAdapter().apply {
            // Each pick with a non-null id logs one goButton event. Type 1 hides through
            // liveInteractionViewModel, type 2 fires the share hint, and any other type touches no
            // view model. In every case the callback runs before dismiss; for example, type 3 with
            // id "a" logs once and then just closes.
            onMissionSelect = { type, missionId ->
                missionId?.let {
                    logEvent("goButton", "6cd990a5-b6c9-4a64-947c-a86320dec1ed", ComponentType.MISSION_ID.value, missionId)
                }
                when(type) {
                    1 -> liveInteractionViewModel.requestHide()
                    2 -> shareViewModel.fireShareHint()            // 分享任務
                }
                onDismissListener()
                dismiss()
            }
        }

        // The missions are handed to the adapter before it is attached to the list.
        adapter?.setMissions(missions)
        binding.rulesList.adapter = adapter
    }

    class SpeedUpSpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item, the last one included, gets 12dp below it and no offset on any other
            // side.
            outRect.bottom = 12.intDpToPixels()
        }
    }
}
