package com.ixberel.media17.fragment.live;

import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.business.PermissionLogic;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener;
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment;
import com.ixberel.media17.modules.note.NotePresenterImpl;
import com.ixberel.media17.modules.profile.interfaces.ProfileContract;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    GuestModeOnClickListener, LiveStreamBaseInterface.CommentListener {

    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null

    protected var mStreamerUserModel: UserModel? = null

    protected var myUserId: String? = null

    protected var giftTabFragment: GiftTabFragment? = null

    private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null
    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null

    private var mNotePresenter: NotePresenterImpl? = null

    private var sendGiftResultListener: SendGiftResultListener? = null

    private var isMonsterShown: Boolean = false
}
