/*
 * Shows the closing ranking dialog for a red envelope. The first top picker gets the avatar, name
 * and points views, and any others go into a vertical list, with one text colour taken from the
 * model. newInstance stores the model, and onCreateView binds the views and then fills them,
 * dismissing at once if there are no pickers. A Handler created in onActivityCreated lets onResume
 * schedule an automatic dismiss, which onPause cancels; dismiss clears the images, cancels the
 * timer and drops both the handler and the model.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogRedEnvelopeRankBinding
import com.ixberel.media17.modules.redenvelope.adapter.RedEnvelopeRankAdapter
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.TopPickerModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class RedEnvelopeRankDialogFragment : BaseDialogFragment() {

    private lateinit var avatarImage: ImageView
    private lateinit var nameText: TextView
    private lateinit var pointText: TextView
    private lateinit var rankRecycler: RecyclerView
    private lateinit var messageText: TextView
    private lateinit var closeImage: ImageView
    private lateinit var backgroundImage: ImageView


    private var handler: Handler? = null
    private var dismissRunnable: Runnable? = null

    /**
     * Set only by newInstance and nulled by dismiss; a null model leaves every view unfilled.
     */
    private var model: RedEnvelopeEndModel? = null

    private fun bindViews(view: View) {
        avatarImage = view.findViewById(R.id.avatar_image)
        nameText = view.findViewById(R.id.name_text)
        pointText = view.findViewById(R.id.point_text)
        rankRecycler = view.findViewById(R.id.rank_recycler)
        messageText = view.findViewById(R.id.message_text)
        closeImage = view.findViewById(R.id.close_image)
        backgroundImage = view.findViewById(R.id.background_image)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseDialog_black_transparent)
    }

    private fun loadBackground() {
        // The bundled drawable is used both when there is no model and when the URL is empty.
        if (model == null || TextUtils.isEmpty(model!!.winnerDialogURL)) {
            backgroundImage.load(R.drawable.red_envelope_winner_end_dialog_bg)
        } else {
            backgroundImage.load(model!!.winnerDialogURL)
        }
    }

    private fun bindData() {
        // getString and the adapter context need an attached fragment, so nothing is bound when it
        // is detached.
        if (model == null || !isAdded) {
            return
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string; the fallback
        // colour is then used, as it is when the field is empty.
        val color: Int = if (!TextUtils.isEmpty(model!!.additionalTextColor)) {
            try {
                Color.parseColor(model!!.additionalTextColor)
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#f6696c")
            }
        } else {
            Color.parseColor("#f6696c")
        }
        // This guard keeps removeAt(0) below from running on an empty list and throwing
        // IndexOutOfBoundsException.
        if (model!!.topPickers == null || model!!.topPickers.isEmpty()) {
            dismiss()
            return
        }

        // The first picker is shown on its own; the rest go into the list.
        val list: MutableList<TopPickerModel> = model!!.topPickers
        // removeAt changes the model's own list, so with four pickers top1 is the first and the
        // adapter receives the remaining three.
        val top1 = list.removeAt(0)

        // The picture name gets a "THUMBNAIL_" prefix before going through getCdnUrl, and
        // birdy_default is the image passed alongside it.
        avatarImage.load(Singleton.getInstance()!!.getCdnUrl("THUMBNAIL_" + top1.displayInfo.picture), R.drawable.birdy_default)
        nameText.text = top1.displayInfo.displayName
        pointText.text = getString(R.string.red_envelope_title_total_point, top1.point.toString())
        // With a single picker the recycler gets no adapter or layout manager and stays empty.
        if (list.isNotEmpty()) {
            val adapter = RedEnvelopeRankAdapter(context, list)
            adapter.setTextColor(color)
            val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rankRecycler.layoutManager = manager
            rankRecycler.adapter = adapter
            rankRecycler.setHasFixedSize(true)
        }
        messageText.text = getString(R.string.red_envelope_end_send_point_name, model!!.point.toString(), model!!.creatorInfo.displayName)
        messageText.setTextColor(color)
        pointText.setTextColor(color)

        closeImage.setOnClickListener {
            dismiss()
        }
        loadBackground()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogRedEnvelopeRankBinding.inflate(inflater, container, false)
        bindViews(binding.root)
        bindData()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread.
        handler = Handler()
    }

    override fun onResume() {
        super.onResume()
        // The handler is null after dismiss, so resuming a dismissed dialog schedules nothing.
        if (handler != null) {
            // Dismiss automatically after five seconds.
            val runnable = Runnable { dismiss() }
            dismissRunnable = runnable
            // The 5000 ms count restarts on every resume, because onPause removes the pending
            // runnable.
            handler!!.postDelayed(runnable, 5000)
        }
    }

    override fun onPause() {
        super.onPause()
        val runnable = dismissRunnable
        if (runnable != null) handler?.removeCallbacks(runnable)
    }

    override fun dismiss() {
        super.dismiss()
        try {
            // Views are lateinit, so this try also covers dismiss being called before bindViews
            // has run.
            backgroundImage.setImageBitmap(null)
            avatarImage.setImageBitmap(null)
            if (handler != null) {
                val runnable = dismissRunnable
                if (runnable != null) handler!!.removeCallbacks(runnable)
                handler = null
            }
        } catch (e: Exception) {
        }
        // Clearing the model makes any later bindData call return early.
        model = null
    }

    companion object {

        @JvmStatic
        fun newInstance(model: RedEnvelopeEndModel?): RedEnvelopeRankDialogFragment {
            val fragment = RedEnvelopeRankDialogFragment()
            fragment.model = model
            return fragment
        }
    }
}
