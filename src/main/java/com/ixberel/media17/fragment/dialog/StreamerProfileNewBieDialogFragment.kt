/*
 * A binding-backed dialog card built by newInstance, which stores the view type, open id, army
 * info and live model as arguments. Callers then fill in the user, owner, message, close-button
 * flag and listener through setters, which only write fields. onViewCreated reads those fields
 * once. It fills the two title texts, hides the progress bar, shows or hides the third button and
 * wires the three buttons. Setter calls made after the view is created do not change what is
 * shown.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringDef
import com.ixberel.media17.databinding.FragmentStreamerProfileNewBieDialogBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

/**
 * The newcomer's profile card shown in a live room: the newcomer's name and message, with
 * "poke and follow", "poke" and close actions reported to the [PokeNewBieActionListener]. Each
 * action closes the card.
 */
class StreamerProfileNewBieDialogFragment : BaseBindingDialogFragment<FragmentStreamerProfileNewBieDialogBinding>() {

    /**
     * The annotation limits view type strings to the three constants at compile time only; with
     * SOURCE retention nothing checks them at run time.
     */
    @StringDef(VIEW_TYPE_VIEWER, VIEW_TYPE_STREAMER, VIEW_TYPE_STREAMER_GROUP_CALL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewType

    enum class ParamType {
        MODEL,
        USERID,
        OPENID
    }

    /**
     * Each callback runs just before the card dismisses itself; with no listener set, the buttons
     * only close the card.
     */
    interface PokeNewBieActionListener {
        fun onPokeAndFollow()
        fun onPoke()
        fun onClose()
    }

    companion object {
        const val VIEW_TYPE_VIEWER = "view_type_viewer"
        const val VIEW_TYPE_STREAMER = "view_type_streamer"
        const val VIEW_TYPE_STREAMER_GROUP_CALL = "view_type_streamer_group_call"

        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"
        private const val ARG_OPEN_ID = "ARG_OPEN_ID"
        private const val ARG_ARMY_INFO = "ARG_ARMY_INFO"
        private const val ARG_LIVE_MODEL = "ARG_LIVE_MODEL"

        /**
         * Every argument may be null and is stored as given. Of the four, only the open id is read
         * back by this class, as the last fallback for the title.
         */
        @JvmStatic
        fun newInstance(
            @ViewType viewType: String?,
            openId: String?,
            armyInfoModel: ArmyInfoModel?,
            liveInfo: LiveModel?
        ): StreamerProfileNewBieDialogFragment {
            val fragment = StreamerProfileNewBieDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_VIEW_TYPE, viewType)
                putString(ARG_OPEN_ID, openId)
                putSerializable(ARG_ARMY_INFO, armyInfoModel)
                putParcelable(ARG_LIVE_MODEL, liveInfo)
            }
            return fragment
        }
    }

    /**
     * Only onViewCreated reads these fields, so they must be set before the view is created.
     */
    private var listener: PokeNewBieActionListener? = null
    private var closeButtonVisible = true
    private var userModel: UserModel? = null
    private var userId: String? = null
    private var openId: String? = null
    private var ownerName: String? = null
    private var message: String? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerProfileNewBieDialogBinding get() =
        FragmentStreamerProfileNewBieDialogBinding::inflate

    fun setCloseButtonVisible(visible: Boolean) {
        closeButtonVisible = visible
    }

    /**
     * The user and open ids come from the model, so a null model clears both along with the model
     * itself.
     */
    fun setUserModel(model: UserModel?, ownerName: String?, cancelKeyword: String?) {
        this.userModel = model
        this.userId = model?.userID
        this.openId = model?.openID
        setOwner(ownerName, cancelKeyword)
    }

    /**
     * Only the user id changes; any model or open id set earlier is kept.
     */
    fun setUserId(userId: String?, ownerName: String?, cancelKeyword: String?) {
        this.userId = userId
        setOwner(ownerName, cancelKeyword)
    }

    fun setOpenId(openId: String?, ownerName: String?, cancelKeyword: String?) {
        this.openId = openId
        setOwner(ownerName, cancelKeyword)
    }

    /**
     * ownerName is always overwritten, even with null, while a null cancelKeyword keeps the value
     * that was already there.
     */
    private fun setOwner(ownerName: String?, cancelKeyword: String?) {
        this.ownerName = ownerName
        if (cancelKeyword != null) this.cancelKeyword = cancelKeyword
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setListener(listener: PokeNewBieActionListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding there is nothing to fill or wire, so the method stops after the base
        // setup.
        val binding = binding ?: return
        // The title uses a non-empty display name first, then the open id from a setter, then the
        // one from the arguments, and otherwise an empty string. For example, a model with an
        // empty display name and open id abc shows abc.
        val name = userModel?.displayName?.takeIf { it.isNotEmpty() }
            ?: openId ?: arguments?.getString(ARG_OPEN_ID) ?: ""
        binding.firstTitleText.text = name
        binding.secondTitleText.text = message ?: ""
        binding.loadingProgress.visibility = View.GONE
        // The third button is the close action; hiding it leaves only the two poke actions to
        // close the card.
        binding.thirdButton.visibility = if (closeButtonVisible) View.VISIBLE else View.GONE
        // dismissAllowingStateLoss lets a click close the card even after the host has saved its
        // state.
        binding.firstButton.setOnClickListener {
            listener?.onPokeAndFollow()
            dismissAllowingStateLoss()
        }
        binding.secondButton.setOnClickListener {
            listener?.onPoke()
            dismissAllowingStateLoss()
        }
        binding.thirdButton.setOnClickListener {
            listener?.onClose()
            dismissAllowingStateLoss()
        }
    }
}
