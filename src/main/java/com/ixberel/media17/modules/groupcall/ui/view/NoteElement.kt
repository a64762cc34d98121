/*
 * Turns note events from a NoteViewModel into UI: a short toast, a note view dialog or a note edit
 * dialog, and sends edited notes back to the view model. bind must run first. It checks the config
 * type, stores the activity and view model, starts observing noteLive, and registers two fragment
 * result listeners on the activity's fragment manager. The three dialog fields hold the dialogs
 * currently shown, so that a new event can dismiss the others before it opens its own. A confirm
 * result from the view dialog opens the editor, and a post result from the editor calls saveNote.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.groupcall.model.NoteDataModel
import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent

class NoteElement : ViewElement(), KoinComponent {

    /**
     * Carries everything bind needs. When activity is null, bind stops before it observes or
     * registers anything.
     */
    data class NoteConfig(
        val activity: FragmentActivity?, val vm: NoteViewModel, val lifecycleOwner: LifecycleOwner
    ) : ViewElement.Config()

    companion object {

        /**
         * JvmStatic lets Java callers call NoteElement.createConfig without going through the
         * Companion instance.
         */
        @JvmStatic fun createConfig(
            activity: FragmentActivity?, vm: NoteViewModel, lifecycleOwner: LifecycleOwner
        ): NoteConfig = NoteConfig(activity, vm, lifecycleOwner)
    }

    /**
     * Set in bind before either result listener is registered, so those listeners can read it
     * without hitting an uninitialized property.
     */
    private lateinit var viewModel: NoteViewModel
    private var activity: FragmentActivity? = null

    private var userProfileFragment: UserProfileDialogFragment? = null
    private var noteEditFragment: NoteEditDialogFragment? = null
    private var noteViewFragment: NoteViewDialogFragment? = null

    /**
     * The observer is a local function, passed as a function reference to Observer.
     */
    private fun observeData(vm: NoteViewModel, lifecycleOwner: LifecycleOwner) {

        fun onNoteDataModelObserver(data: NoteDataModel) {

            when (data.showInfoType) {

                NoteViewModel.ShowInfoType.TOAST -> {
                    // The toast is shown only when an activity was stored. If getString yields
                    // null, the text becomes an empty string.
                    activity?.let { activity ->
                        val text = activity.getString(2131891675) ?: ""
                        ToastCompat.makeFromText(activity, text, Toast.LENGTH_SHORT).show()
                    }
                }

                // NOTE dismisses all three dialogs, including any open editor, before it opens a
                // fresh view dialog. dismissAllowingStateLoss avoids an exception if the activity
                // has already saved its state.
                NoteViewModel.ShowInfoType.NOTE -> {
                    userProfileFragment?.dismissAllowingStateLoss()
                    noteEditFragment?.dismissAllowingStateLoss()
                    noteViewFragment?.dismissAllowingStateLoss()

                    userProfileFragment = null
                    noteEditFragment = null
                    noteViewFragment = null

                    noteViewFragment = buildNoteViewFragment(data)
                }

                // Only the profile and view dialogs are closed here before the stored editor
                // reference is replaced.
                NoteViewModel.ShowInfoType.NOTE_EDIT -> {
                    userProfileFragment?.dismissAllowingStateLoss()
                    noteViewFragment?.dismissAllowingStateLoss()

                    userProfileFragment = null
                    noteViewFragment = null

                    noteEditFragment = buildNoteEditFragment(data)
                }

                else -> {
                }
            }
        }

        // Tied to lifecycleOwner, so LiveData stops delivering once that owner is destroyed.
        vm.noteLive.observe(lifecycleOwner, Observer(::onNoteDataModelObserver))
    }

    /**
     * Returns whatever the dialog helper returns, which may be null. Both builders pass the stored
     * activity plus the note's userId and infoContent.
     */
    private fun buildNoteEditFragment(noteDataModel: NoteDataModel): NoteEditDialogFragment? {
        return DialogLogic.getInstance()
            .showNoteEditDialog(
                activity,
                noteDataModel.userId,
                noteDataModel.infoContent
            )
    }

    private fun buildNoteViewFragment(noteDataModel: NoteDataModel): NoteViewDialogFragment? {
        return DialogLogic.getInstance()
            .showNoteViewDialog(
                activity,
                noteDataModel.userId,
                noteDataModel.infoContent
            )
    }

    override fun bind(config: Config) {
        // Any other Config subtype throws IllegalStateException through error().
        val safeConfig = if (config !is NoteConfig) error("should be NoteConfig!! config:$config")
        else config

        // A null activity returns at once, which leaves viewModel unset and no observer or
        // listener added.
        this.activity = safeConfig.activity ?: return
        this.viewModel = safeConfig.vm

        observeData(vm = safeConfig.vm, lifecycleOwner = safeConfig.lifecycleOwner)
        // The edit dialog's post saves the note; its other results (dismiss, over the length) save nothing.
        activity?.supportFragmentManager?.setFragmentResultListener(NoteEditDialogFragment.REQUEST_KEY_NOTE_EDIT, safeConfig.lifecycleOwner) { _, bundle ->
            if (bundle.getInt(NoteEditDialogFragment.ARG_NOTE_EDIT_ACTION) == NoteEditDialogFragment.ACTION_EDIT_ACTION_POST) {
                // A missing user id or content is passed on as an empty string.
                viewModel.saveNote(bundle.getString("ARG_NOTE_USER_ID", ""), bundle.getString("ARG_NOTE_CONTENT", ""))
            }
        }
        // The note view's confirm (action 1) opens the editor on the kept note, as the live room's and the profile's do.
        activity?.supportFragmentManager?.setFragmentResultListener("REQUEST_KEY_NOTE_VIEW", safeConfig.lifecycleOwner) { _, bundle ->
            if (bundle.getInt("ARG_NOTE_VIEW_ACTION", -1) == 1) {
                // Drops the view dialog reference because that dialog has just delivered its
                // result. The editor then opens with NOTE_EDIT data built from the bundle.
                noteViewFragment = null
                noteEditFragment = buildNoteEditFragment(NoteDataModel(NoteViewModel.ShowInfoType.NOTE_EDIT,
                    bundle.getString("ARG_NOTE_USER_ID", ""), bundle.getString("ARG_NOTE_CONTENT", "")))
            }
        }
    }
}
