/*
 * Shows one clan's details and its member list, lets the viewer join or leave the clan or open its
 * chat, and lets the clan picture be replaced from the camera or the photo album. After the
 * activity is created, the views are bound, the intent extras are read, and fetchClanInfo loads
 * the clan, which then starts loadMembers to fetch members in cursor-based pages of 20 into a
 * ClanInfoAdapter. The adapter calls back into the fragment to switch the join bar or chat link,
 * to ask for the next page, and to open the image picker. A picked or captured image goes through
 * onActivityResult, is decoded off the main thread into a temp file, is cropped, and is then saved
 * as a full-size image and a thumbnail. Both files are uploaded and the new file name is sent to
 * the server. The canRefresh and canLoadMore flags, the cursor fields and the shared
 * imagePickerCallback in the companion carry state between these steps.
 */
package com.ixberel.media17.fragment.clan

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.MainThread

import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.ContainerActivity
import com.ixberel.media17.adapter.clan.ClanInfoAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.fragment.SelfProfileFragment
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.view.CircleImageView

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * Implements PermissionListener so the permission requests made by the camera and album buttons
 * report back to onPermissionAccepted in this fragment.
 */
@GenericLogEventPage(page = "Crew_Crew.Info")
class ClanInfoFragment : BaseFragment(), PermissionLogic.PermissionListener {

    /**
     * Stays null until init runs; fetchClanInfo does nothing while it is null. It becomes "" when
     * neither a clanInfoModel nor a clanID extra is present.
     */
    private var clanId: String? = null

    private lateinit var contentLayout: FrameLayout
    private lateinit var footerLayout: FrameLayout
    private lateinit var headerLayout: RelativeLayout
    lateinit var bottomBar: RelativeLayout
    private lateinit var inviteLayout: LinearLayout
    private lateinit var messageText: TextView
    private lateinit var subtitleText: TextView
    private var canInvite = false
    /**
     * Cleared after a successful join, so later onNonMemberView callbacks from the adapter no
     * longer show the join bar.
     */
    var showJoinPanel = true
    private lateinit var inviteButton: Button
    private lateinit var createButton: Button
    lateinit var progressBar: ProgressBar

    var clanInfo: ClanModel.ClanInfoModel? = null
    lateinit var memberList: PullToRefreshListView
    var memberAdapter: ClanInfoAdapter? = null
    /**
     * Read from the intent extras (0 when absent) and only passed on to the adapter.
     */
    var position: Int = 0

    private var contentResolver: ContentResolver? = null
    var mediaMenuDialog: Dialog? = null

    /**
     * Controls whether onMemberView switches to the normal state with the chat link; it can be
     * turned off by the "showChat" extra.
     */
    var showChat = true
    /**
     * False while a member page request is in flight; loadMembers and onLoadMore check it so that
     * requests do not overlap.
     */
    var canLoadMore = true
    /**
     * False from the start of fetchClanInfo until the member list callback (or a failed info call)
     * finishes, so pull-to-refresh cannot start a second fetch meanwhile.
     */
    private var canRefresh = true

    private var canShowEmpty = true
    private var initialCount = 0

    private var lastOffset = 0
    /**
     * An empty cursor asks the server for the first page. Each reply's cursor is stored here for
     * the next request, and an empty reply cursor sets cursorEnd.
     */
    var cursor = ""
    var cursorEnd = false
    /**
     * Highest adapter position that has already asked for more data. A position at or below it is
     * ignored, so one scroll position triggers at most one page load.
     */
    var loadedPosition = 0

    val memberBuffer = ArrayList<ClanUsersModel.UsersBean>()
    /**
     * On a reload this reference is replaced by the list from the reply; later pages are appended
     * to whatever list it then holds.
     */
    var memberUsers: MutableList<ClanUsersModel.UsersBean>? = ArrayList()

    var progressDialog: ProgressDialog? = null

    private val handler = Handler()

    /**
     * Must run before any other setup, because every lateinit view field used later is assigned
     * here.
     */
    private fun bindViews() {
        memberList = requireView().findViewById(2131299676)
        contentLayout = requireView().findViewById(2131296778)
        inviteLayout = requireView().findViewById(2131300962)
        messageText = requireView().findViewById(2131302782)
        footerLayout = requireView().findViewById(2131299600)
        headerLayout = requireView().findViewById(2131297169)
        subtitleText = requireView().findViewById(2131302780)
        bottomBar = requireView().findViewById(2131301082)
        progressBar = requireView().findViewById(2131300672)
        inviteButton = requireView().findViewById(2131296803)
        createButton = requireView().findViewById(2131296810)
    }

    /**
     * Depends on bindViews having run, since the button fields are read here. createButton is
     * wired to the leave flow and inviteButton to the join flow.
     */
    private fun initViews() {
        memberList = requireView().findViewById(2131299676)
        inviteButton.setOnClickListener(JoinClanClickListener(this))
        createButton.setOnClickListener(LeaveClanClickListener(this))
    }

    private fun setupTitleBar() {
        requireView().findViewById<TextView>(2131302059).text =
            requireActivity().resources.getString(2131889130)
        val closeIcon = requireView().findViewById<ImageView>(2131298779)
        closeIcon.setImageResource(2131231673)
        closeIcon.visibility = View.VISIBLE
        closeIcon.setOnClickListener(CloseClickListener(this))
    }

    /**
     * Requires the hosting activity to have extras; the !! throws otherwise. A serialized
     * clanInfoModel takes precedence and also supplies clanId, so clanInfo is known before the
     * first fetch.
     */
    private fun init() {
        val args = requireActivity().intent.extras!!
        if (args.containsKey("clanInfoModel")) {
            clanInfo = Gson().fromJson(args.getString("clanInfoModel"), ClanModel.ClanInfoModel::class.java)
            clanId = clanInfo!!.clanID
        } else {
            clanId = if (args.containsKey("clanID")) args.getString("clanID") else ""
        }
        position = args.getInt("position")
        if (args.containsKey("showChat")) {
            showChat = args.getBoolean("showChat")
        }
        // Pull-to-refresh reloads both the clan info and the first member page through
        // fetchClanInfo.
        memberList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                fetchClanInfo()
            }
        })
        messageText.setOnClickListener(OpenClanChatClickListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493125, container, false)
    }

    override fun onDestroy() {
        // The picker callback is static and holds the anonymous adapter callback, so it is cleared
        // here to stop it outliving this fragment.
        imagePickerCallback = null
        super.onDestroy()
    }

    /**
     * Member state: content and chat link visible, join bar hidden.
     */
    fun showNormalState() {
        contentLayout.visibility = View.VISIBLE
        messageText.visibility = View.VISIBLE
        inviteLayout.visibility = View.GONE
    }

    /**
     * True shows the content with the join bar instead of the chat link; false hides all three,
     * which the join flow uses after a successful join.
     */
    fun setInviteBarVisible(visible: Boolean) {
        if (visible) {
            contentLayout.visibility = View.VISIBLE
            messageText.visibility = View.GONE
            inviteLayout.visibility = View.VISIBLE
        } else {
            contentLayout.visibility = View.GONE
            messageText.visibility = View.GONE
            inviteLayout.visibility = View.GONE
        }
    }

    /**
     * Locks on the fragment instance. Setting canRefresh to false before the request blocks
     * re-entry until the request chain ends. On success it stays false until the loadMembers
     * callback resets it; on failure it is reset here.
     */
    @Synchronized
    fun fetchClanInfo() {
        if (clanId != null && canRefresh) {
            progressBar.visibility = View.VISIBLE
            canRefresh = false
            apiManager.getClanInfo(clanId, object : ApiManager.GetClanInfoCallback {
                override fun onClanInfo(success: Boolean, message: String?, model: ClanModel.ClanInfoModel?) {
                    if (success) {
                        clanInfo = model
                        // Updates an existing adapter right away so the header reflects the new
                        // info before the member reload replaces the adapter.
                        if (memberList != null && memberAdapter != null) {
                            memberAdapter!!.setClanInfo(model)
                        }
                        loadMembers(true)
                    } else {
                        memberList.onRefreshComplete()
                        canRefresh = true
                        activity?.let { ToastCompat.makeFromText(it, it.resources.getString(2131888544), 0).show() }
                    }
                }
            })
        }
    }

    /**
     * When reload is true, cursorEnd is cleared first so a finished list can start again.
     * Otherwise the call returns at once if the end was reached or both flags are false. Called
     * from fetchClanInfo, canRefresh is already false, so canLoadMore alone lets the reload
     * through.
     */
    @Synchronized
    fun loadMembers(reload: Boolean) {
        if (reload) cursorEnd = false
        if (cursorEnd || (!canLoadMore && !canRefresh)) return

        // Blocks onLoadMore from starting another page until this reply arrives.
        canLoadMore = false
        // A reload empties the current list and tells the adapter at once, so the old members
        // disappear before the first page returns. loadedPosition goes back to 0 so load-more can
        // fire again from the top.
        if (reload) {
            cursor = ""
            cursorEnd = false
            memberUsers?.clear()
            memberAdapter?.notifyDataSetChanged()
            loadedPosition = 0
        }
        // The cursor is "" for the first page; the page size is sent as the string "20".
        apiManager.getClanMemberList(clanInfo!!.clanID, cursor, 20.toString(), object : ApiManager.GetClanMemberListCallback {
            override fun onClanMemberList(success: Boolean, message: String?, model: ClanUsersModel?) {
                progressBar.visibility = View.GONE
                // A reload always builds a new adapter so it is bound to the new list and the
                // current clanInfo.
                if (reload && memberAdapter != null) {
                    memberAdapter = null
                }
                if (success && model != null) {
                    if (reload) {
                        // Replacing the reference, rather than copying into it, means the new
                        // adapter below receives the server's list itself.
                        memberUsers = model.users
                    } else {
                        memberUsers!!.addAll(model.users)
                    }
                    if (memberAdapter == null) {
                        memberAdapter = ClanInfoAdapter(
                            activity,
                            apiManager,
                            clanInfo,
                            memberUsers,
                            bottomBar,
                            position,
                            object : ClanInfoAdapter.OnClanAction {
                                override fun onLoadMore(pos: Int) {
                                    // Example: the adapter reports position 19, loadedPosition
                                    // goes from 0 to 19 and the next page is requested. A second
                                    // report of 19, or of any lower position, is ignored until a
                                    // reload resets it.
                                    if (loadedPosition < pos) {
                                        loadedPosition = pos
                                        if (!cursorEnd && canLoadMore) {
                                            loadMembers(false)
                                        }
                                    }
                                }

                                override fun onMemberView() {
                                    if (showChat) {
                                        showNormalState()
                                    }
                                }

                                // Keeps the tapped avatar view so the picker result, here or in
                                // applyPickedImage, can update it.
                                override fun onAvatarLoaded(avatarView: CircleImageView) {
                                    pendingAvatarView = avatarView
                                    showImagePickerDialog(object : SelfProfileFragment.ImagePickerDialogCallback {
                                        override fun onPickResult(imageOk: Boolean, uploadComplete: Boolean, fileName: String) {
                                            LogDog.instance.info("showImagePickerOptionDialog, imageOk :$imageOk, uploadComplete :$uploadComplete, imageFileName :$fileName")
                                            // The avatar first gets a fixed drawable, whatever the
                                            // result; a successful upload then records the new
                                            // file name on the adapter and on the server.
                                            pendingAvatarView!!.setImageDrawable(resources.getDrawable(2131233521))
                                            if (uploadComplete) {
                                                updateClanPicture(fileName)
                                            } else {
                                                showErrorToast()
                                            }
                                        }
                                    })
                                }

                                override fun onNonMemberView() {
                                    if (showJoinPanel) {
                                        setInviteBarVisible(true)
                                    }
                                }
                            }
                        )
                        if (memberList != null) {
                            (memberList.refreshableView as ListView).setAdapter(memberAdapter)
                        }
                    } else if (!cursorEnd) {
                        if (model.cursor == "") {
                            cursorEnd = true
                        } else {
                            cursor = model.cursor
                        }
                        memberAdapter!!.setMembers(memberUsers)
                        memberAdapter!!.notifyDataSetChanged()
                    }
                    // Runs for every successful reply. Example: a reply with cursor "abc" stores
                    // it for the next call, and a reply with cursor "" sets cursorEnd, so further
                    // non-reload calls return early.
                    if (model.cursor == "") {
                        cursorEnd = true
                    } else {
                        cursor = model.cursor
                    }
                } else {
                    // The toast is wrapped because getString throws when the reply arrives after
                    // the fragment has been detached.
                    try {
                        ToastCompat.makeFromText(activity, getString(2131888894), 0).show()
                    } catch (e: Exception) {
                    }
                }
                // Reset on success and on failure alike, so both refresh and load-more are
                // possible again and the pull-to-refresh spinner stops.
                canRefresh = true
                canLoadMore = true
                memberList.onRefreshComplete()
            }
        })
    }

    /**
     * Order matters: views are bound before listeners are attached, and init sets clanId before
     * fetchClanInfo reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        initViews()
        setupTitleBar()
        init()
        fetchClanInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 goes to the adapter whatever the result code. Every other request is
        // handled only when the result code is -1.
        if (requestCode == 1) {
            if (memberAdapter != null) {
                memberAdapter!!.onActivityResult(requestCode, resultCode, data)
                return
            }
        } else {
            if (resultCode != -1) {
                return
            }
            // 100 and 200 match the album and camera launches in onPermissionAccepted, and 300
            // matches startCropActivity. Each handler's exceptions are logged and not rethrown.
            if (requestCode == 100) {
                try {
                    handlePickedImage(data)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            } else if (requestCode == 200) {
                try {
                    onCameraCaptured()
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            } else if (requestCode == 300) {
                try {
                    handleCropResult()
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Request code 62 opens the camera with result code 200 and 63 opens the album with result
     * code 100. Both use the "17_uploadpic" tag.
     */
    override fun onPermissionAccepted(action: PermissionAction, granted: Boolean) {
        if (action.requestCode == 62) {
            PhotoSelectUtils.startTakePictureIntent(activity, 200, "17_uploadpic")
        } else if (action.requestCode == 63) {
            PhotoSelectUtils.startPickImageIntent(activity, 100, "17_uploadpic")
        }
    }

    override fun onPermissionDenied(action: PermissionAction, denied: Boolean) {
    }

    /**
     * Records the new picture on the adapter's clan info and redraws the list, then sends the file
     * name to the server. The update callback ignores its result.
     */
    fun updateClanPicture(fileName: String) {
        if (memberAdapter != null) {
            val info = memberAdapter!!.clanInfo
            info.picture = fileName
            memberAdapter!!.setClanInfo(info)
            memberAdapter!!.notifyDataSetChanged()
        }
        LogDog.instance.info("setImageBitmap location:" + Singleton.getInstance().getMediaDir() + fileName)
        try {
            JSONObject().put("picture", fileName)
            ApiManager.updateClan(activity, clanInfo!!.clanID, "", fileName, "", object : ApiManager.UpdateClanCallback {
                override fun onUpdateClan(success: Boolean, message: String?) {
                }
            })
        } catch (e: JSONException) {
            LogDog.instance.info("showImagePickerOptionDialog, JSONException")
            LogDog.instance.logThrowable(e)
        }
    }

    fun showErrorToast() {
        showToast(getString(2131888544), 2131235045)
    }

    fun showUploadSuccessToast() {
        showToast(getString(2131888681), 2131232534)
    }

    /**
     * Reuses a dialog that is already showing rather than stacking another. Any failure to show
     * it, for example with no attached activity, is swallowed.
     */
    fun showLoadingDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, "", getString(2131891645))
            }
            progressDialog!!.setCancelable(true)
        } catch (e: Exception) {
        }
    }

    /**
     * Nulling the field lets the next showLoadingDialog create a fresh dialog.
     */
    fun dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Inflates a custom toast layout with a message and icon and shows it slightly above the
     * placement point. The handler dismisses it after 2000 ms.
     */
    fun showToast(message: String, iconRes: Int) {
        val container = requireActivity().layoutInflater.inflate(2131493208, null) as RelativeLayout
        val label = container.findViewById<TextView>(2131302073)
        val icon = container.findViewById<ImageView>(2131302072)
        label.text = message
        icon.setImageResource(iconRes)
        val toast = ToastCompat.makeCustomView(activity, container, 1)
        toast.setGravity(17, 0, (-60).intDpToPixels())
        toast.show()
        handler.postDelayed({ toast.dismiss() }, 2000)
    }

    /**
     * The callback goes into the shared companion field, which the upload and decode steps read
     * later. The bottom-sheet dialog is built only once and reused on later calls. A page-enter
     * event is logged on every show and a page-leave event on each dismiss, each flushed at once.
     */
    fun showImagePickerDialog(callback: SelfProfileFragment.ImagePickerDialogCallback?) {
        imagePickerCallback = callback
        if (mediaMenuDialog == null) {
            mediaMenuDialog = Dialog(requireContext(), 2131952170)
            mediaMenuDialog!!.setContentView(2131493336)
            mediaMenuDialog!!.setCancelable(true)
            val dialogWindow = mediaMenuDialog!!.window
            dialogWindow!!.setGravity(80)
            dialogWindow.setLayout(-1, -2)
            val cameraButton = mediaMenuDialog!!.findViewById<Button>(2131296901)
            val albumButton = mediaMenuDialog!!.findViewById<Button>(2131296877)
            cameraButton.setOnClickListener(OpenCameraClickListener(this))
            albumButton.setOnClickListener(OpenAlbumClickListener(this))
            mediaMenuDialog!!.setOnDismissListener { dialog ->
                GenericLogEventUtils.onPageLeave(this, "MediaMenu")
                GenericLogEventUtils.flush()
            }
        }
        GenericLogEventUtils.onPageEnter(this, "MediaMenu")
        GenericLogEventUtils.flush()
        mediaMenuDialog?.show()
    }

    companion object {
        /**
         * Shared across all instances and read by onUploadError, uploadImages and onImageDecoded.
         * When it is null, applyPickedImage handles the result instead.
         */
        var imagePickerCallback: SelfProfileFragment.ImagePickerDialogCallback? = null
        private val contextLazy: Lazy<Context> = KoinJavaComponent.inject<Context>(Context::class.java)
    }

    /**
     * A standalone member-list callback whose fragment must be assigned before the reply arrives,
     * or the lateinit access throws. On success it builds a new adapter from the reply, appends
     * the users to fragment.memberUsers and stores the cursor. It does not reset canRefresh or
     * canLoadMore.
     */
    class MemberListCallback : ApiManager.GetClanMemberListCallback {
        lateinit var fragment: ClanInfoFragment
        override fun onClanMemberList(success: Boolean, message: String?, model: ClanUsersModel?) {
            fragment.progressBar.visibility = View.GONE
            if (success) {
                // model!! throws if a success reply carries no model.
                fragment.memberAdapter = ClanInfoAdapter(
                    fragment.activity,
                    fragment.apiManager,
                    fragment.clanInfo,
                    model!!.users,
                    fragment.bottomBar,
                    fragment.position,
                    object : ClanInfoAdapter.OnClanAction {
                        override fun onLoadMore(pos: Int) {
                            if (fragment.loadedPosition < pos) {
                                fragment.loadedPosition = pos
                                if (!fragment.cursorEnd && fragment.canLoadMore) {
                                    fragment.loadMembers(false)
                                }
                            }
                        }

                        override fun onMemberView() {
                            if (fragment.showChat) {
                                fragment.showNormalState()
                            }
                        }

                        override fun onAvatarLoaded(avatarView: CircleImageView) {
                            fragment.pendingAvatarView = avatarView
                            fragment.showImagePickerDialog(object : SelfProfileFragment.ImagePickerDialogCallback {
                                // Unlike the callback in loadMembers, this one leaves the avatar
                                // image unchanged before acting on the result.
                                override fun onPickResult(imageOk: Boolean, uploadComplete: Boolean, fileName: String) {
                                    LogDog.instance.info("showImagePickerOptionDialog, imageOk :$imageOk, uploadComplete :$uploadComplete, imageFileName :$fileName")
                                    if (uploadComplete) {
                                        fragment.updateClanPicture(fileName)
                                    } else {
                                        fragment.showErrorToast()
                                    }
                                }
                            })
                        }

                        override fun onNonMemberView() {
                            if (fragment.showJoinPanel) {
                                fragment.setInviteBarVisible(true)
                            }
                        }
                    }
                )
                fragment.memberUsers!!.addAll(model.users)
                if (model.cursor == "") {
                    fragment.cursorEnd = true
                } else {
                    fragment.cursor = model.cursor
                }
                (fragment.memberList.refreshableView as ListView).setAdapter(fragment.memberAdapter)
            }
        }
    }

    /**
     * Sends a clan invite action with code 0 for the loaded clan; the tap is ignored while
     * clanInfo is null.
     */
    class JoinClanClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            if (fragment.clanInfo != null) {
                ApiManager.handleClanInvite(fragment.activity, fragment.clanInfo!!.clanID, 0, JoinClanResultCallback(this))
            }
        }

        private class JoinClanResultCallback(private val listener: JoinClanClickListener) : ApiManager.HandleInviteClanMemberCallback {
            /**
             * On success the join bar is hidden for good and the clan is fetched again. The local
             * clanInfo gets one more member and relation 3 at once, and it is returned to the
             * caller with request "y". Error code 23 shows a confirm dialog whose action does
             * nothing; any other failure shows a toast.
             */
            override fun onResult(success: Boolean, message: String?, errorCode: Int) {
                if (success) {
                    listener.fragment.setInviteBarVisible(false)
                    listener.fragment.showJoinPanel = false
                    listener.fragment.fetchClanInfo()
                    val resultIntent = Intent()
                    resultIntent.putExtra("request", "y")
                    // fetchClanInfo is asynchronous, so this edit changes the object that is
                    // serialized into the result before the fresh reply replaces clanInfo.
                    listener.fragment.clanInfo!!.memberCount = listener.fragment.clanInfo!!.memberCount + 1
                    listener.fragment.clanInfo!!.relation = 3
                    resultIntent.putExtra("clanInfoModel", Gson().toJson(listener.fragment.clanInfo).toString())
                    listener.fragment.requireActivity().setResult(-1, resultIntent)
                } else if (errorCode == 23) {
                    DialogLogic.getInstance().showClanDialog(listener.fragment.activity, true, ClanDialogFragment.TYPE.CONFIRM, "", object : ClanDialogFragment.ClanDialogListener {
                        override fun onDialogAction() {
                            // do nothing
                        }
                    })
                } else {
                    ToastCompat.makeFromText(listener.fragment.activity, listener.fragment.resources.getString(2131888544), 0).show()
                }
            }
        }
    }

    /**
     * Sends the invite action with code 1. It requires clanInfo to be loaded; clanInfo!! throws on
     * a tap before that.
     */
    class LeaveClanClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            ApiManager.handleClanInvite(fragment.activity, fragment.clanInfo!!.clanID, 1, LeaveClanResultCallback(this))
        }

        private class LeaveClanResultCallback(private val listener: LeaveClanClickListener) : ApiManager.HandleInviteClanMemberCallback {
            override fun onResult(success: Boolean, message: String?, errorCode: Int) {
                // On success relation is set to 0 and the model is returned with request "n". The
                // current activity finishes and the clan page opens with createShow "0" and
                // tabFirstPosition 2.
                if (success) {
                    val intent = Intent()
                    intent.setClass(listener.fragment.requireActivity(), LoadFragmentActivity::class.java)
                    intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_FRAGMENT.name)
                    val bundle = Bundle()
                    bundle.putString("createShow", "0")
                    bundle.putInt("tabFirstPosition", 2)
                    intent.putExtras(bundle)

                    val resultIntent = Intent()
                    resultIntent.putExtra("request", "n")
                    listener.fragment.clanInfo!!.relation = 0
                    resultIntent.putExtra("clanInfoModel", Gson().toJson(listener.fragment.clanInfo).toString())
                    listener.fragment.requireActivity().setResult(-1, resultIntent)
                    listener.fragment.requireActivity().finish()
                    listener.fragment.startActivity(intent)
                } else {
                    ToastCompat.makeFromText(listener.fragment.activity, listener.fragment.resources.getString(2131888544), 0).show()
                }
            }
        }
    }

    /**
     * Logs the chat-room entry and opens the clan chat page with the serialized clanInfo, then
     * finishes this activity, so back navigation does not return here.
     */
    class OpenClanChatClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("crew_info_enter_chat_room")
                .prefix("current")
                .keyword("button_crew.chat.room")
                .build())
            val bundle = Bundle()
            bundle.putString("clanInfoModel", Gson().toJson(fragment.clanInfo).toString())
            val intent = ContainerActivity.createIntent(fragment.context, "clan_chat_page", bundle)
            fragment.startActivity(intent)
            fragment.requireActivity().finish()
        }
    }

    class CloseClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            fragment.requireActivity().finish()
        }
    }

    /**
     * Closes the picker menu before asking for camera permission; a granted request reaches
     * onPermissionAccepted.
     */
    class OpenCameraClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            fragment.mediaMenuDialog!!.dismiss()
            PermissionLogic.getInstance().requestCameraPermission(fragment.activity, fragment)
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("btn_crew_info_camera")
                .keyword("crew_info_camera")
                .prefix("current")
                .build())
        }
    }

    /**
     * Closes the picker menu before asking for storage permission; a granted request reaches
     * onPermissionAccepted.
     */
    class OpenAlbumClickListener(private val fragment: ClanInfoFragment) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            fragment.mediaMenuDialog!!.dismiss()
            PermissionLogic.getInstance().requestStorage(fragment.activity, fragment)
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("btn_crew_info_album")
                .keyword("crew_info_album")
                .prefix("current")
                .build())
        }
    }

    /**
     * Set by the adapter's onAvatarLoaded. The picker result handlers and applyPickedImage
     * dereference it with !!, so they need it to be set first.
     */
    var pendingAvatarView: CircleImageView? = null

    /**
     * A camera result goes straight to cropping, without the decode step that album picks go
     * through.
     */
    private fun onCameraCaptured() {
        startCropActivity()
    }

    /**
     * Does nothing once detached. Otherwise it closes the loading dialog, reports a failed pick to
     * the callback (or to applyPickedImage, which shows the error toast) and shows an alert.
     */
    private fun onUploadError() {
        activity ?: return
        dismissLoadingDialog()
        if (imagePickerCallback != null) {
            imagePickerCallback!!.onPickResult(false, false, "")
        } else {
            applyPickedImage(false, false, "")
        }
        showAlertDialog(getString(2131891724), getString(2131893517))
    }

    /**
     * Uploads the full image and its thumbnail together under their media-dir names; both outcomes
     * close the loading dialog first.
     */
    private fun uploadImages(originalName: String, thumbnailName: String) {
        val host = activity ?: return
        val files = ArrayList<String>()
        files.add(originalName)
        files.add(thumbnailName)
        val uploader = MultiFileUploader(files)
        uploader.uploadFiles(host, object : MultiFileUploader.MultiFileUploaderCallback {
            override fun onComplete() {
                dismissLoadingDialog()
                showUploadSuccessToast()
                // With a callback, the callback gets the result and the picture is then recorded
                // by updateClanPicture as well. Without one, applyPickedImage sends the update.
                if (imagePickerCallback != null) {
                    imagePickerCallback!!.onPickResult(true, true, originalName)
                    updateClanPicture(originalName)
                } else {
                    applyPickedImage(true, true, originalName)
                }
            }

            override fun onError() {
                dismissLoadingDialog()
                showErrorToast()
                if (imagePickerCallback != null) {
                    imagePickerCallback!!.onPickResult(true, false, originalName)
                } else {
                    LogDog.instance.info("imagePickerDialogCallback is null")
                    applyPickedImage(true, false, originalName)
                }
            }
        })
    }

    /**
     * Fallback result handler used when no picker callback is registered. A completed upload sends
     * the file name to the server, and the reply loads the saved image into pendingAvatarView; any
     * other outcome shows the error toast.
     */
    private fun applyPickedImage(imageOk: Boolean, uploadComplete: Boolean, fileName: String) {
        if (uploadComplete) {
            try {
                JSONObject().put("picture", fileName)
                ApiManager.updateClan(activity, clanInfo!!.clanID, "", "", fileName, object : ApiManager.UpdateClanCallback {
                    override fun onUpdateClan(success: Boolean, message: String?) {
                        pendingAvatarView!!.setImageBitmap(BitmapHelper.loadBitmap(Singleton.getInstance().getMediaDir() + fileName, 1))
                    }
                })
            } catch (e: JSONException) {
                LogDog.instance.logThrowable(e)
            }
        } else {
            showErrorToast()
        }
    }

    /**
     * Decoding runs on the IO dispatcher, tied to the fragment lifecycle, so file copying and
     * bitmap decoding stay off the main thread.
     */
    private fun handlePickedImage(data: Intent?) {
        CoroutineExecutor.runIOWithLifecycle(lifecycle) { decodeSelectedImage(data) }
    }

    /**
     * Puts the chosen image into the temp image path. It copies the file when the URI resolves to
     * a path, and otherwise decodes the content stream with BitmapHelper options and saves it as
     * JPEG. imageOk stays false when the intent has no data or saving fails.
     */
    private fun decodeSelectedImage(data: Intent?) {
        try {
            val host = activity ?: return
            var imageOk = false
            if (data != null && data.data != null) {
                val selectedUri = data.data!!
                var path: String? = null
                try {
                    // A failed path lookup is only logged; path stays null and the stream fallback
                    // is used.
                    path = Singleton.getPathFromUri(selectedUri, host)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
                val tempPath = Singleton.getInstance().getTempImagePath()
                if (path != null) {
                    Singleton.copyFile(File(path), File(tempPath))
                    imageOk = true
                } else {
                    if (contentResolver == null) {
                        contentResolver = host.contentResolver
                    }
                    var bitmap: Bitmap? = null
                    try {
                        contentResolver!!.openInputStream(selectedUri).use { stream ->
                            bitmap = BitmapFactory.decodeStream(stream, null, BitmapHelper.createOptions(2))
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                    imageOk = BitmapHelper.saveBitmap(bitmap, tempPath, Bitmap.CompressFormat.JPEG)
                }
            }
            // Copied into a val so the UI lambda captures a fixed value.
            val result = imageOk
            try {
                CoroutineExecutor.runUIWithLifecycle(lifecycle) { onImageDecoded(result) }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Runs on the UI thread. A usable temp image moves on to cropping; otherwise a failed pick is
     * reported through the callback or applyPickedImage.
     */
    private fun onImageDecoded(imageOk: Boolean) {
        if (imageOk) {
            startCropActivity()
            return
        }
        try {
            if (imagePickerCallback != null) {
                imagePickerCallback!!.onPickResult(false, false, "")
            } else {
                applyPickedImage(false, false, "")
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The crop screen is started from the host activity with request code 300, matching the branch
     * in onActivityResult; nothing happens once the fragment is detached.
     */
    @MainThread
    private fun startCropActivity() {
        val host = activity ?: return
        host.startActivityForResult(Intent().setClass(host, CropImageActivity::class.java), 300)
    }

    /**
     * The loading dialog is shown on the main thread before the IO work, and the upload callbacks
     * or onUploadError close it later.
     */
    private fun handleCropResult() {
        showLoadingDialog()
        CoroutineExecutor.runIOWithLifecycle(lifecycle) { saveThumbnailAndUpload() }
    }

    /**
     * Loads the cropped temp image twice, at the full size and the thumbnail size read from
     * integer resources. If either load returns null, the error path runs on the UI thread.
     * Example: a generated name N gives the files N and THUMBNAIL_N in the media dir, and any old
     * thumbnail with that name is deleted before saving.
     */
    private fun saveThumbnailAndUpload() {
        try {
            val host = activity ?: return
            val fullSize = host.resources.getInteger(2131361855)
            val thumbSize = host.resources.getInteger(2131361856)
            val fullBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), fullSize)
            val thumbBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), thumbSize)
            if (fullBitmap == null || thumbBitmap == null) {
                CoroutineExecutor.runUIWithLifecycle(lifecycle) { onUploadError() }
                return
            }
            val originalName = Singleton.generateUniqueFileName("jpg")
            val thumbnailName = "THUMBNAIL_$originalName"
            File(Singleton.getInstance().getMediaDir() + thumbnailName).delete()
            BitmapHelper.saveBitmap(fullBitmap, Singleton.getInstance().getMediaDir() + originalName, Bitmap.CompressFormat.JPEG)
            BitmapHelper.saveBitmap(thumbBitmap, Singleton.getInstance().getMediaDir() + thumbnailName, Bitmap.CompressFormat.JPEG)
            // The upload is started from the UI thread because the uploader callbacks touch
            // dialogs and toasts.
            CoroutineExecutor.runUIWithLifecycle(lifecycle) { uploadImages(originalName, thumbnailName) }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
