/*
 * Loads a gift list for the receiver id passed in arguments and shows it in a list, passing the
 * name of a tapped gift to a listener. newInstance writes receiverId and stickerName into the
 * arguments and attaches the listener; onCreate reads them back. onCreateView looks up the views.
 * Each onStart sizes the window and then either closes at once when there is no receiver id or
 * asks apiManager for the list. The result goes to showGifts, which builds the adapter, or shows a
 * toast and closes the dialog on failure.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.ProducerAdapter
import com.ixberel.media17.model.ProducerGiftModel
import com.ixberel.media17.databinding.ProducerDialogBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "GoldenMic")
class ProducerGiftListDialog : BaseDialogFragment() {

    interface ProducerGiftListListener {
        fun onGiftSelected(giftName: String)
    }

    /**
     * The listener is set only through setListener and is not saved in arguments, so a rebuilt
     * fragment has none and tapping a gift then does nothing.
     */
    private var listener: ProducerGiftListListener? = null
    private var stickerName: String? = null
    private var receiverId: String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: Button
    private lateinit var titleView: TextView
    private var adapter: ProducerAdapter? = null

    fun setListener(listener: ProducerGiftListListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952887)
        // The getString overload with a default also returns the default when the stored value is
        // null, so a null stickerName read here becomes "".
        receiverId = requireArguments().getString("receiverId", null)
        stickerName = requireArguments().getString("stickerName", "")
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = ProducerDialogBinding.inflate(layoutInflater, viewGroup, false).root
        recyclerView = view.findViewById(R.id.recyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        closeButton = view.findViewById(R.id.button_close)
        titleView = view.findViewById(R.id.textView_title)
        closeButton.setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        setDialogSize()
        // TextUtils.isEmpty treats null and "" the same. onStart runs each time the dialog becomes
        // visible, so the list is requested again on every start.
        if (TextUtils.isEmpty(receiverId)) {
            dismiss()
        } else {
            apiManager.getProducerGiftList(receiverId) { success, list -> showGifts(success, list) }
        }
        titleView.text = stickerName
    }

    private fun setDialogSize() {
        // The dialog's window is available by onStart, which is why sizing happens here: full
        // width, height fitting the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun notifyGiftSelected(giftName: String?) {
        // The listener only ever gets non-empty names; a tapped item with a null or "" name is
        // dropped.
        if (listener != null && !giftName.isNullOrEmpty()) {
            listener?.onGiftSelected(giftName)
        }
    }

    private fun showGifts(success: Boolean, list: List<*>?) {
        // The API callback can arrive after the fragment has been detached; this check skips both
        // view updates and getString in that case.
        if (isAdded) {
            if (success) {
                recyclerView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(context)
                recyclerView.layoutManager = layoutManager
                // filterIsInstance keeps only ProducerGiftModel items, so a list [model, null,
                // "x"] yields one row.
                val adapter = ProducerAdapter(list!!.filterIsInstance<ProducerGiftModel>()) { s -> notifyGiftSelected(s) }
                this.adapter = adapter
                recyclerView.adapter = adapter
                progressBar.visibility = View.GONE
            } else {
                // If showing the toast throws a RuntimeException, it is logged and the dialog
                // still closes below.
                try {
                    ToastCompat.makeFromText(activity, getString(2131893642), Toast.LENGTH_SHORT).show()
                } catch (runtimeException: RuntimeException) {
                    LogDog.logThrowable(runtimeException)
                }
                dismiss()
            }
        }
    }

    companion object {
        private val TAG = ProducerGiftListDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(receiverId: String?, stickerName: String?, listener: ProducerGiftListListener?): ProducerGiftListDialog {
            val producerGiftListDialog = ProducerGiftListDialog()
            val bundle = Bundle()
            bundle.putString("receiverId", receiverId)
            bundle.putString("stickerName", stickerName)
            producerGiftListDialog.arguments = bundle
            producerGiftListDialog.setListener(listener)
            return producerGiftListDialog
        }
    }
}
