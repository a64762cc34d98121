/*
 * Base dialog fragment that subclasses extend for fragment transactions, keyboard control, dismiss
 * callbacks, lifecycle logging and image loading. Lifecycle overrides set up shared state:
 * onCreate fetches the InputMethodManager the keyboard helpers use, onStart dismisses the dialog
 * when the host activity is gone or finishing, and onDestroy resets the API delegates behind
 * apiClient and apiManager. Dismiss handling runs through onDismiss, which calls the base class
 * and then the single stored listener. Image helpers are member extensions on ImageView, so they
 * can only be called inside subclasses, and each passes this fragment to the injected loader.
 */
package com.ixberel.ui.view.dialog.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvolor.biz.ed.prevent.ApiClientDelegate
import com.fenvolor.biz.ed.prevent.ApiManagerDelegate
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.utils.Logs
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject

open class BaseDialogFragment : GenericLogEventDialogFragment() {

    /**
     * Prefixes every lifecycle log line. It defaults to the runtime subclass's simple name, and
     * subclasses may override it.
     */
    protected open val className: String = this.javaClass.simpleName

    /**
     *  Fragment Transaction Helpers
     */

    protected fun showFragment(
        manager: FragmentManager, fragment: Fragment?, tag: String,
        id: Int, addToBackStack: Boolean, vararg args: Int
    ) {
        // Always replaces rather than adds. The vararg is passed on as animation resources, so
        // only two or four values take effect.
        replaceFragment(manager, fragment, tag, id, replace = true, addToBackStack = addToBackStack, anims = *args)
    }

    private fun replaceFragment(
        fragmentManager: FragmentManager, fragment: Fragment?, tag: String,
        id: Int, replace: Boolean, addToBackStack: Boolean, vararg anims: Int
    ) {
        // Nothing happens for a null fragment or while this fragment is not attached to a manager.
        if (fragment == null) return
        if (!isAdded) return

        // The lookup key is the caller's tag plus the new fragment's class name. If a fragment of
        // the same class is already registered under it, the call stops, so the same screen is not
        // put in twice.
        val oldFragment = fragmentManager.findFragmentByTag(tag + fragment.javaClass.name)
        val oldName = oldFragment?.javaClass?.name ?: ""
        val newName = fragment.javaClass.name
        if (newName == oldName) return

        val ft = fragmentManager.beginTransaction()
        // Two values set enter and exit animations, and four also set pop animations. A count of
        // 0, 1, 3 or more than four leaves the transaction without custom animations.
        if (anims.size > 1) {
            when (anims.size) {
                2 -> ft.setCustomAnimations(anims[0], anims[1])
                4 -> ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3])
            } // no anim otherwise
        }

        // The stored tag matches the lookup key above, so a later call with the same tag and class
        // finds this fragment.
        val newTag = tag + newName
        if (replace)
            ft.replace(id, fragment, newTag)
        else
            ft.add(id, fragment, newTag)

        if (addToBackStack)
            ft.addToBackStack(null)

        // Commits even after state is saved, then runs the transaction at once so the new fragment
        // is in place when this method returns.
        ft.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    /**
     *  common to all dialog fragment
     */

    fun requestFocusWithKeyboard(editText: EditText?) {
        // A null field is ignored. The 50 ms delay lets the view settle before focus and the
        // keyboard are requested; if showing the keyboard throws, focus is dropped and the error
        // is logged.
        editText?.let {
            it.postDelayed({
                it.requestFocus()
                try {
                    inputMethodManager?.showSoftInput(it, 0)
                } catch (e: Exception) {
                    it.clearFocus()
                    LogDog.instance.logThrowable(e)
                }
            }, 50)
        }
    }

    /**
     * Uses the field's window token to hide the keyboard. It does nothing when the field is null
     * or when onCreate has not yet obtained the InputMethodManager.
     */
    protected fun hideKeyboard3(toROOM_ID: EditText?) {
        if (toROOM_ID != null)
            try {
                if (inputMethodManager != null)
                    inputMethodManager?.hideSoftInputFromWindow(toROOM_ID.windowToken, 0)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
    }

    /**
     * Reports false when no dialog has been created.
     */
    open fun isDialogShowing(): Boolean = dialog?.isShowing ?: false


    /**
     * Holds a single listener. Each setter overwrites the previous one, and null removes it.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    protected fun setDismissListener(p: DialogInterface.OnDismissListener?) {
        dismissListener = p
    }


    /**
     * Exposed as a plain field so Java subclasses can read it directly.
     */
    @JvmField
    protected var pickerListener: DialogPickerDialogListener? = null
    fun setPickerListener(q: DialogPickerDialogListener?) {
        this.pickerListener = q
    }

    fun setOnDismissListener(p: DialogInterface.OnDismissListener?) {
        // A dialog that already exists is sent to this fragment's onDismiss, as a dialog created
        // later is. onDismiss forwards to the stored copy below.
        dialog?.setOnDismissListener { dialog ->
            this@BaseDialogFragment.onDismiss(dialog)
        }
        dismissListener = p
    }

    /**
     * Only dismisses while attached; exceptions from the base dismiss are logged and swallowed.
     */
    override fun dismiss() {
        try {
            if (isAdded) {
                super.dismiss()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Each step has its own try block, so the stored listener still runs when the base class
     * throws.
     */
    override fun onDismiss(dialog: DialogInterface) {
        try {
            super.onDismiss(dialog)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        try {
            dismissListener?.onDismiss(dialog)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     *      android fragment lifecycle
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Without a dialog, showsDialog is turned off before the base call, so the base class
        // treats this fragment as a plain view instead of expecting a dialog.
        if (debugLogging) LogDog.instance.info("$className onActivityCreated")
        if (dialog == null)
            showsDialog = false
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (debugLogging)LogDog.instance.info("$className onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        if (debugLogging)LogDog.instance.info("$className onAttach")
        super.onAttach(activity)
    }

    override fun onCancel(dialog: DialogInterface) {
        if (debugLogging)LogDog.instance.info("$className onCancel")
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (debugLogging)LogDog.instance.info("$className onCreate")
        // Comes from the host activity and stays null if there is none. Both keyboard helpers rely
        // on this value.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (debugLogging)LogDog.instance.info("$className onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (debugLogging)LogDog.instance.info("$className onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        if (debugLogging)LogDog.instance.info("$className onDestroy")
        // Resetting the delegates ties apiClient and apiManager to this fragment's lifetime.
        apiClientDelegate.reset()
        apiManagerDelegate.reset()
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (debugLogging)LogDog.instance.info("$className onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        if (debugLogging)LogDog.instance.info("$className onDetach")
        super.onDetach()
    }

    override fun onPause() {
        if (debugLogging) LogDog.instance.info("$className onPause")
        super.onPause()
    }

    override fun onResume() {
        if (debugLogging) LogDog.instance.info("$className onResume")
        super.onResume()
    }

    override fun onStart() {
        if (debugLogging) LogDog.instance.info("$className onStart")
        // The comparison is true for a null activity as well as a finishing one. The dialog is
        // dismissed and the base class's dialog reference is cleared before super.onStart, so the
        // base does not show a dialog for a dead host.
        if (activity?.isFinishing != false) {
            dismissAllowingStateLoss()
            clearDialogField()
        }

        try {
            super.onStart()
        } catch (e: Throwable) {
            // Records the subclass name with the failure message, then rethrows so the error still
            // propagates.
            Logs.e(Exception("(DialogException_${this.javaClass.simpleName}) ${e.message}"))
            throw e
        }
    }

    override fun onStop() {
        if (debugLogging)LogDog.instance.info("$className onStop")
        super.onStop()
    }

    /**
     * Reads RequestDialogData from the fragment's arguments bundle through BundleArgsCreator.
     */
    private val requestDialogArgs by BundleArgsCreator(RequestDialogData::class.java)
    private val apiClientDelegate = ApiClientDelegate<BaseDialogFragment>()
    private val apiManagerDelegate = ApiManagerDelegate<BaseDialogFragment>()
    protected val apiClient: ApiClient by apiClientDelegate
    protected val apiManager: ApiManager by apiManagerDelegate
    /**
     * Resolved through Koin when first used by one of the image helpers.
     */
    private val loadImageWrapper: ILoadImageWrapper by inject()


    /**
     * Parcelable argument holder; requestCode is -1 when none is given.
     */
    @Parcelize
    data class RequestDialogData internal constructor(
        private val requestCode: Int = -1
    ) : BundleArgs


    private var inputMethodManager: InputMethodManager? = null


    /**
     * helpers
     */

    private fun clearDialogField() {
        try {
            // Reflection on the androidx DialogFragment private field holding the dialog. If the
            // field is not found or cannot be set, a warning is logged and the reference stays as
            // it was.
            val mDismissedField = DialogFragment::class.java.getDeclaredField("mDialog")
            mDismissedField.isAccessible = true
            mDismissedField.set(this, null)
        } catch (e: Throwable) {
            LogDog.instance.warnThrowable(e)
        }
    }


    override fun startActivity(intent: Intent, options: Bundle?) {
        // The intent is started only when shouldBlockIntent returns true for it; otherwise the
        // call returns without starting anything.
        if (!AppLogic.getInstance().shouldBlockIntent(context, intent))
            return
        super.startActivity(intent, options)
    }

    /**
     * Image loading
     */
    @Deprecated("should prevent using resize")
    @JvmOverloads
    fun ImageView.resize2(
        uri: Uri,
        width: Int,
        height: Int,
        @DrawableRes placeholderInt: Int? = null,
        @DrawableRes errorInt: Int? = null,
        callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // Passes this fragment as the owner of the load, with the target size given in pixels as
        // width and height.
        loadImageWrapper.loadUriResized(
            this@BaseDialogFragment,
            uri,
            this,
            width,
            height,
            placeholderInt,
            errorInt,
            callback
        )
    }

    @JvmOverloads
    fun ImageView.load(
        imageUrl: String?,
        @DrawableRes placeholderInt: Int? = null,
        @DrawableRes errorInt: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        width: Int? = null,
        cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
        height: Int? = null,
        callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // The loader takes height before width, so the arguments are reordered here. The corner
        // type chooses which corners are rounded.
        loadImageWrapper.loadUrlRounded(
            this@BaseDialogFragment,
            imageUrl,
            this,
            scaleType,
            height,
            width,
            cornerRadiusType,
            placeholderInt,
            errorInt,
            callback
        )
    }

    @JvmOverloads
    fun ImageView.loadCircle(
        imageUrl: String?,
        @DrawableRes placeholderInt: Int? = null,
        @DrawableRes errorInt: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // Passes the scale type, placeholder and error drawables to the loader along with a fixed
        // null argument.
        loadImageWrapper.loadUrlInFragment(
            this@BaseDialogFragment,
            imageUrl,
            this,
            scaleType,
            null,
            placeholderInt,
            errorInt,
            callback
        )
    }

    @JvmOverloads
    fun ImageView.loadUriImpl(
        uri: Uri,
        @DrawableRes placeholderInt: Int? = null,
        @DrawableRes errorInt: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // Named arguments leave the loader's other parameters at their defaults.
        loadImageWrapper.loadUriInFragment(
            fragment = this@BaseDialogFragment,
            uri = uri,
            imageView = this,
            scaleType = scaleType,
            placeholder = placeholderInt,
            error = errorInt,
            callback = callback
        )
    }

    @JvmOverloads
    fun ImageView.load(
        @DrawableRes imageResourceId: Int,
        @DrawableRes placeholderInt: Int? = null,
        @DrawableRes errorInt: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        width: Int? = null,
        cornerType: CustomTransformationType.CustomCornerType? = CustomTransformationType.CustomCornerType.ALL,
        height: Int? = null,
        callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // Loads a drawable resource with the same size, corner and placeholder options as the URL
        // overload, forwarded in the loader's height-then-width order.
        loadImageWrapper.loadResourceInFragment(
            this@BaseDialogFragment,
            imageResourceId,
            this,
            scaleType,
            height,
            width,
            cornerType,
            placeholderInt,
            errorInt,
            callback
        )
    }

    companion object {

        /**
         * Shared by all instances. It starts false, so every lifecycle log line is skipped unless
         * it is changed.
         */
        private var debugLogging = false
    }
}
