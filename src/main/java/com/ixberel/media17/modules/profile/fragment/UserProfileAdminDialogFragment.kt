/*
 * Shows a full-screen dialog of moderator actions for a user or a live stream and runs the chosen
 * action through ApiManager. newInstance stores the user, stream id, subtitle text and mode in
 * plain fields. onActivityCreated then sizes the window and fills the RecyclerView with either the
 * four pin/country options or the five user options. A tap goes through OptionsAdapter to
 * optionListener, which dispatches on the option enum: region actions first fetch the hot-country
 * list and show a region picker, and ban, block and freeze show a confirm dialog. Each request
 * shows the progress bar, and its callback hides it, then toasts the outcome and dismisses the
 * fragment if it is still attached.
 */
package com.ixberel.media17.modules.profile.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.model.LiveRegionModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.profile.model.AdminOptionViewModel
import com.ixberel.media17.utils.ArrayUtils
import org.koin.java.KoinJavaComponent

class UserProfileAdminDialogFragment : DialogFragment() {

    /**
     * Binds each option's name to a row and hands the tapped model to the listener. The list is
     * fixed when the adapter is built and nothing here changes it afterwards.
     */
    class OptionsAdapter(private val options: List<AdminOptionViewModel>, private val listener: OptionsAdapterListener) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            return OptionViewHolder(parent)
        }

        override fun getItemCount(): Int  = ArrayUtils.collectionSize(options)

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            // Returns before indexing when the option list is empty.
            if (ArrayUtils.isCollectionEmpty(options))
                return

            // This local shadows the list and holds one item. The click lambda captures it, so a
            // recycled row's listener is replaced with the model at its new position on every
            // bind.
            val options = options[position]
            holder.nameView.text = options.name
            holder.itemView.setOnClickListener { listener.onOptionClick(options) }

        }

        class OptionViewHolder : RecyclerView.ViewHolder {
            /**
             * Inflates the row layout without attaching it, because RecyclerView adds the view to
             * the parent itself; then it delegates to the view constructor.
             */
            constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(R.layout.l_option_user_admin_dialog, parent, false))

            constructor(view: View) : super(view) {
                nameView = view.findViewById(R.id.tv_name)
            }

            /**
             * Assigned in the view constructor, which every construction path reaches, so it is
             * always set before binding.
             */
            val nameView : TextView
        }

        interface OptionsAdapterListener {
            /**
             * The model is nullable; optionListener returns on null without doing anything.
             */
            fun onOptionClick(model: AdminOptionViewModel?)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(countryMode: Boolean, user: UserModel?, streamId: String?, subtitleText: String?) : UserProfileAdminDialogFragment {
            return UserProfileAdminDialogFragment().apply {
                setUser(user)
                setSubtitleText(subtitleText)
                setStreamId(streamId)
                setCountryMode(countryMode)
            }
        }
    }

    /**
     * Resolved from Koin on the first read of value. Only getLiveStreamHotCountryList goes through
     * this instance; every other request uses ApiManager's static methods.
     */
    private val apiLazy: Lazy<ApiManager> = KoinJavaComponent.inject(ApiManager::class.java)

    /**
     * Read once by buildAdminOptions for the dirty label, and on each tap for userID. A null user
     * makes ban, block, freeze and dirty-user return without a request.
     */
    private var user : UserModel? = null

    /**
     * Passed as is to pin, unpin, ban, block and freeze, and parsed to an Int for the two country
     * actions.
     */
    private var streamId : String? = null
    /**
     * Shown under the title, and also the text sent by the dirty-word action. When it is empty the
     * header is hidden and that action does nothing.
     */
    private var subtitleText : String? = null

    private var countryMode: Boolean = false

    private val optionListener = object : OptionsAdapter.OptionsAdapterListener {
        override fun onOptionClick(model: AdminOptionViewModel?) {
            if (model == null)
                return
            // The else branch absorbs any option that has no handler here, so such a tap is
            // ignored.
            when(model.adminOption) {
                AdminOptionViewModel.AdminOption.BLOCK-> {
                    confirmBlock()
                }
                AdminOptionViewModel.AdminOption.BAN -> {
                    banConfirm()
                }
                AdminOptionViewModel.AdminOption.FREEZE -> {
                    confirmFreeze()
                }
                AdminOptionViewModel.AdminOption.DIRTY_USER -> {
                    toggleDirtyUser()
                }
                AdminOptionViewModel.AdminOption.DIRTY_WORD -> {
                    markDirtyWord()
                }
                AdminOptionViewModel.AdminOption.PIN_TO_TOP -> {
                    pinToTop()
                }

                AdminOptionViewModel.AdminOption.TO_COUNTRY -> {
                    toCountry()
                }

                AdminOptionViewModel.AdminOption.CANCEL_COUNTRY -> {
                    cancelCountry()
                }

                AdminOptionViewModel.AdminOption.CANCEL_PIN_TO_TOP -> {
                    cancelPinToTop()
                }

                else -> {
                }
            }
        }

    }

    private lateinit var optionList: RecyclerView
    private lateinit var progressBar: ProgressBar

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView

    /**
     * Needs a non-empty streamId. It is parsed to the promote type, so "42" becomes 42, and the
     * picked region and that number go to removePromotedLiveStream.
     */
    private fun cancelCountry() {
        if (TextUtils.isEmpty(streamId))
            return

        val promoteType = streamId?.toInt() ?: return

        apiLazy.value.getLiveStreamHotCountryList { result, regionList ->
            showPromoteRegionDialog(promoteType, result, regionList)
        }
    }

    /**
     * Requires a streamId but sends it as a string; the region list is fetched before any loading
     * is shown.
     */
    private fun cancelPinToTop() {
        if (TextUtils.isEmpty(streamId))
            return

        apiLazy.value.getLiveStreamHotCountryList { result, regionList ->
            showCancelPinRegionDialog(result, regionList)
        }
    }

    /**
     * Unlike the other stream actions, this makes no streamId check; streamId goes to
     * pinStreamToTop unchanged.
     */
    private fun pinToTop() {
        apiLazy.value.getLiveStreamHotCountryList { result, regionList ->
            showPinRegionDialog(result, regionList)
        }
    }

    /**
     * The lock is held on the fragment only while the request is issued, not until its callback
     * returns.
     */
    @Synchronized
    private fun toCountry() {
        if (TextUtils.isEmpty(streamId))
            return

        val promoteType = streamId?.toInt() ?: return

        apiLazy.value.getLiveStreamHotCountryList { result, regionList ->
            showToCountryDialog(promoteType, result, regionList)
        }
    }

    private fun showToCountryDialog(promoteType: Int, result: Boolean, regionList: ArrayList<LiveRegionModel>?) {
        // The region list arrives in a callback, possibly after the fragment has left its host;
        // without a context there is nothing to build the picker on.
        if (context == null || !isAdded)
            return

        val regions = toRegionNames(result, regionList) ?: return

        // Inside apply, this is the builder, so the fragment's own context is reached through the
        // labelled this@ reference.
        AlertDialog.Builder(context).apply {
            setTitle(R.string.admin_dialog_to_country)
            // which is the tapped row's index. The names were built in the same order as
            // regionList, so tapping the second row gives which = 1 and regionList[1].region.
            setItems(regions) { dialog, which ->
                showLoading()
                ApiManager.promoteLiveStream(this@UserProfileAdminDialogFragment.context, promoteType, regionList!![which].region, object : ApiManager.promoteTopLiveStreamCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            }
        }.show()
    }

    /**
     * Region picker for cancelPinToTop: the raw streamId and the picked region go to
     * deletePinToToppest.
     */
    private fun showCancelPinRegionDialog(result: Boolean, regionList: ArrayList<LiveRegionModel>?) {
        if (context == null || !isAdded)
            return

        val regions = toRegionNames(result, regionList) ?: return

        AlertDialog.Builder(context).apply {
            setTitle(R.string.admin_dialog_cancel_pin)
            setItems(regions) { dialog, which ->
                showLoading()
                ApiManager.deletePinToToppest(this@UserProfileAdminDialogFragment.context, streamId, regionList!![which].region, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            }
        }.show()
    }

    /**
     * Region picker for pinToTop, sending streamId and the picked region to pinStreamToTop.
     */
    private fun showPinRegionDialog(result: Boolean, regionList: ArrayList<LiveRegionModel>?) {

        if (context == null || !isAdded)
            return

        val regions = toRegionNames(result, regionList) ?: return

        AlertDialog.Builder(context).apply {
            setTitle(R.string.admin_dialog_pin)
            setItems(regions) { dialog, which ->
                showLoading()
                ApiManager.pinStreamToTop(this@UserProfileAdminDialogFragment.context, streamId, regionList!![which].region, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            }
        }.show()
    }

    /**
     * Region picker for cancelCountry: the parsed promote type and the picked region go to
     * removePromotedLiveStream under the cancel-country title.
     */
    private fun showPromoteRegionDialog(promoteType: Int, result: Boolean, regionList: ArrayList<LiveRegionModel>?) {
        if (context == null || !isAdded)
            return

        val regions = toRegionNames(result, regionList) ?: return

        AlertDialog.Builder(context).apply {
            setTitle(R.string.admin_dialog_cancel_country)
            setItems(regions) { dialog, which ->
                showLoading()
                ApiManager.removePromotedLiveStream(this@UserProfileAdminDialogFragment.context, promoteType, regionList!![which].region, object : ApiManager.promoteTopLiveStreamCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            }
        }.show()
    }

    /**
     * Fixed order of the country-mode menu; row position follows this list.
     */
    private fun buildCountryOptions() : List<AdminOptionViewModel> {
        val list = mutableListOf<AdminOptionViewModel>()

        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.PIN_TO_TOP, "PIN TO TOP"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.CANCEL_PIN_TO_TOP, "CANCEL PIN TO TOP"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.TO_COUNTRY, "TO COUNTRY"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.CANCEL_COUNTRY, "CANCEL COUNTRY"))
        return list
    }

    private fun buildAdminOptions(user: UserModel?): List<AdminOptionViewModel> {
        // True only when adsOn is exactly 1. A null user or an adsOn of 0 gives the "DIRTY USER"
        // label.
        val dirty = (user?.adsOn ?: 0) == 1
        val list = mutableListOf<AdminOptionViewModel>()

        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.BAN, "BAN"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.BLOCK, "BLOCK"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.FREEZE, "FREEZE"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.DIRTY_USER, if (dirty) "UN DIRTY USER" else "DIRTY USER"))
        list.add(AdminOptionViewModel(AdminOptionViewModel.AdminOption.DIRTY_WORD, "DIRTY WORD"))
        return list
    }

    /**
     * progressBar is a lateinit field set in onCreateView, so this must not run before the view
     * exists.
     */
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Picks the request from adsOn at tap time: 0 calls markDirtyUser, and any other value calls
     * unmarkDirtyUser.
     */
    @Synchronized
    private fun toggleDirtyUser() {
        user?.let {
            if (TextUtils.isEmpty(it.userID)) return

            val userId = it.userID
            val adsOn = it.adsOn

            showLoading()
            if (adsOn == 0) {
                ApiManager.markDirtyUser(context, userId, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            } else {
                ApiManager.unmarkDirtyUser(context, userId, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        hideLoading()
                        showResultAndDismiss(result)
                    }
                })
            }
        }
    }

    /**
     * Returns without showing loading or a toast when the subtitle is empty or there is no
     * context.
     */
    @Synchronized
    private fun markDirtyWord() {
        if (!TextUtils.isEmpty(subtitleText) && context != null) {
            showLoading()
            ApiManager.adminBlockDirtyWord(context, subtitleText, object : ApiManager.RequestCallback {
                override fun onResult(result: Boolean) {
                    hideLoading()
                    showResultAndDismiss(result)
                }
            })
        }
    }

    // Returns the region names, or null (with an error toast when the request failed).
    private fun toRegionNames(result: Boolean, regionList: ArrayList<LiveRegionModel>?): Array<String>? {
        // A null list is handled like a failed request and toasts an error. An empty list returns
        // null without a toast, so the tap then shows nothing. For example, a successful result
        // with three regions yields a three-element array of their region fields in list order.
        if (!result || regionList == null) {
            ToastCompat.makeFromText(activity, getString(R.string.reason_error), Toast.LENGTH_SHORT).show()
            return null
        }

        if (ArrayUtils.isCollectionEmpty(regionList))
            return null

        return (Array((regionList.size), { regionList[it].region }))
    }

    /**
     * Skips everything once detached, so a late callback neither reads strings through a null
     * context nor dismisses a removed fragment. Success or failure both close the admin dialog.
     */
    private fun showResultAndDismiss(result: Boolean) {
        if ((context != null && isAdded)) {
            val msg = context?.getString(if (result) R.string.operation_success else R.string.reason_error)
            ToastCompat.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    @Synchronized
     private fun banConfirm() {
        // Ban needs a context and a user with a non-empty id; streamId may be null and is passed
        // along unchanged.
        if (context == null || user == null || TextUtils.isEmpty(user?.userID)) return
        AlertDialog.Builder(context).apply {
            setMessage(this@UserProfileAdminDialogFragment.context?.getString(R.string.admin_dialog_ban_message))
            // Only the OK button sends the request. The cancel button has a null listener, so it
            // just closes the alert.
            setPositiveButton(R.string.string_ok) { dialog, which ->
                showLoading()
                ApiManager.banUser(this@UserProfileAdminDialogFragment.context, user?.userID, streamId, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {

                        showResultAndDismiss(result)
                        hideLoading()
                    }
                })
            }
            setNeutralButton(R.string.string_cancel, null)
        }.create().show()
    }

    @Synchronized
    private fun confirmBlock() {
        // Same guard and confirm flow as ban, calling adminBlockUser.
        if (context == null || user == null || TextUtils.isEmpty(user?.userID)) return
        AlertDialog.Builder(context).apply {
            setMessage(this@UserProfileAdminDialogFragment.context?.getString(R.string.admin_dialog_block_message))
            setPositiveButton(R.string.string_ok) { dialog, which ->
                showLoading()
                ApiManager.adminBlockUser(this@UserProfileAdminDialogFragment.context, user?.userID, streamId, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        showResultAndDismiss(result)
                        hideLoading()
                    }
                })
            }
            setNeutralButton(R.string.string_cancel, null)
        }.create().show()
    }

    @Synchronized
    private fun confirmFreeze() {
        // Same guard and confirm flow as ban, calling freezeUser.
        if (context == null || user == null || TextUtils.isEmpty(user?.userID)) return
        AlertDialog.Builder(context).apply {
            setMessage(this@UserProfileAdminDialogFragment.context?.getString(R.string.admin_dialog_freeze_message))
            setPositiveButton(R.string.string_ok) { dialog, which ->
                showLoading()
                ApiManager.freezeUser(this@UserProfileAdminDialogFragment.context, user?.userID, streamId, object : ApiManager.RequestCallback {
                    override fun onResult(result: Boolean) {
                        showResultAndDismiss(result)
                        hideLoading()
                    }
                })
            }
            setNeutralButton(R.string.string_cancel, null)
        }.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without attaching, because the DialogFragment places the returned view into its
        // dialog.
        val v= inflater.inflate(R.layout.l_dialog_fragment_user_admin_profile, container, false)

        optionList = v.findViewById(R.id.rv_options)
        progressBar = v.findViewById(R.id.progress_bar)
        titleView = v.findViewById(R.id.tv_title)
        subtitleView = v.findViewById(R.id.tv_subtitle)

        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the frameless full-screen style
        // to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_FullScreenDialogStyle)
    }

    /**
     * Returns when there is no dialog yet. It hides the status bar, keeps the screen on, and sizes
     * the window to its content, centered.
     */
    private fun configureWindow() {
        val window = dialog?.window ?: return
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    private fun setupOptionList() {
        if (TextUtils.isEmpty(subtitleText)) {
            titleView.visibility = View.GONE
            subtitleView.visibility = View.GONE
        }
        else
        {
            titleView.visibility = View.VISIBLE
            subtitleView.visibility =   View.VISIBLE
            subtitleView.text = subtitleText
        }
        // The mode and user are read once here, so changing them after this point does not rebuild
        // the menu.
        val optionsAdapter = OptionsAdapter(if (countryMode) buildCountryOptions() else buildAdminOptions(user), optionListener)
        optionList.layoutManager = LinearLayoutManager(context)
        optionList.adapter = optionsAdapter
    }

    /**
     * Runs after onCreateView, so the lateinit views are set, and after the dialog exists, so its
     * window can be configured.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureWindow()
        setupOptionList()
    }

    /**
     * The setters only write fields. The subtitle and mode must be set before onActivityCreated to
     * affect the header and menu, while streamId and the user are read again on each tap.
     */
    fun setSubtitleText(subtitleText: String?) {
        this.subtitleText = subtitleText
    }

    fun setCountryMode(countryMode: Boolean) {
        this.countryMode = countryMode
    }

    fun setStreamId(streamId: String?) {
        this.streamId = streamId
    }

    fun setUser(user: UserModel?) {
        this.user = user
    }
}
