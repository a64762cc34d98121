/*
 * Turns the callbacks of an injected note presenter into a single LiveData stream for the UI. The
 * presenter gets a private NoteView, and each callback posts a NoteDataModel whose ShowInfoType
 * tells the observer to show the saved note, open the editor or show a toast. loadNote and
 * saveNote are passed on unchanged.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.groupcall.model.NoteDataModel
import com.ixberel.media17.modules.note.interfaces.NoteContract
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NoteViewModel : ViewModel(), KoinComponent, NoteContract.NotePresenter {
    /**
     * No callback here posts NONE.
     */
    enum class ShowInfoType {
        NONE,
        TOAST,
        NOTE,
        NOTE_EDIT
    }

    private val noteView = object : NoteContract.NoteView {
        // Null title or text becomes an empty string, so observers always receive non-null text.
        override fun onNoteSaved(title: String?, noteWords: String?) {
            noteData.postValue(
                NoteDataModel(
                    ShowInfoType.NOTE,
                    title ?: "",
                    noteWords ?: ""
                )
            )
        }

        override fun showNoteEditor(title: String?, noteWords: String?) {
            noteData.postValue(
                NoteDataModel(
                    ShowInfoType.NOTE_EDIT,
                    title ?: "",
                    noteWords ?: ""
                )
            )
        }

        override fun onNoteRefreshed() {
            // A refresh posts no text, only the TOAST type.
            noteData.postValue(NoteDataModel(ShowInfoType.TOAST, "", ""))
        }

        // Always reports the view as active, for the whole life of this model.
        override fun isActive(): Boolean {
            return true
        }
    }

    /**
     * noteView refers to this field even though noteView is created first. This works because the
     * presenter is injected lazily, so no callback can run before construction ends.
     */
    private val noteData = MutableLiveData<NoteDataModel>()

    private val presenter: NoteContract.NotePresenter by inject {
        parametersOf(
            noteView
        )
    }

    val noteLive: LiveData<NoteDataModel>
        get() = noteData

    override fun loadNote(streamerId: String?, model: UserModel?) {
        presenter.loadNote(streamerId, model)
    }

    override fun saveNote(noteKey: String?, noteContent: String?) = presenter.saveNote(noteKey, noteContent)
}
