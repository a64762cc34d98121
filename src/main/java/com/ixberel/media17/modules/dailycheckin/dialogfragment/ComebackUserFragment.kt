/*
 * Shows a full-screen dialog that lists a comeback user's rewards and closes on its button.
 * newInstance stores the retention model in a field. The lifecycle then runs in order: onCreate
 * sets the style, onCreateView inflates the layout and computes a scale from the screen's aspect
 * ratio, and onViewCreated looks up the list and button. onActivityCreated wires the button and
 * fills the list. onStart sizes the window using the scale and metrics saved in onCreateView.
 */
package com.ixberel.media17.modules.dailycheckin.dialogfragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.modules.dailycheckin.adapter.CombackUserAdapter
import com.ixberel.media17.modules.dailycheckin.utils.CombackUserItemDecoration
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ComebackUserFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var closeButton: Button

    /**
     * Shared between onCreateView, which computes it, and onStart, which uses it for the window
     * height; it stays in the range (0, 1].
     */
    private var scale = 1.0f
    private var displayMetrics: DisplayMetrics? = null
    private lateinit var adapter: CombackUserAdapter
    private var retention: CheckInModel.ComebackRetention? = null

    companion object {
        @JvmStatic
        fun newInstance(retention: CheckInModel.ComebackRetention?): ComebackUserFragment {
            val fragment = ComebackUserFragment()
            fragment.setRetention(retention)
            return fragment
        }
    }

    private fun setupRewards() {
        retention?.let { retention ->
            if (retention.rewards != null && retention.rewards.size > 0) {
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.addItemDecoration(CombackUserItemDecoration(resources.getDimensionPixelOffset(R.dimen.comback_user_reward_margin)))
                adapter = CombackUserAdapter(retention.rewards)
                recyclerView.adapter = adapter
            }
        }
        
    }

    /**
     * Relies on onViewCreated having already set the lateinit views; calling it earlier would
     * throw.
     */
    private fun init() {
        closeButton.setOnClickListener(this)
        setupRewards()
    }

    fun setRetention(retention: CheckInModel.ComebackRetention?) {
        this.retention = retention
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onClick(v: View) {
        // Compares by identity, so only the close button dismisses.
        if (closeButton === v) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullscreen_dialog_style)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_comback_user, container, false)
        displayMetrics = resources.displayMetrics

        // Shrink the content on screens narrower than 9:16, never enlarge it
        scale = 0.5625f / (displayMetrics!!.widthPixels * 1.0f / displayMetrics!!.heightPixels * 1.0f)
        if (scale > 1.0f) {
            scale = 1.0f
        }
        view.scaleX = scale
        view.scaleY = scale

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        dialog?.run {
            // The 630 dp base height is shrunk by the same scale as the content; for example,
            // density 2.0 and scale 0.75 give 945 px. The window stays full width and centred.
            val height = (630F * displayMetrics!!.density * scale).toInt()
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
            window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = this.view!!.findViewById(R.id.recycler_view)
        closeButton = this.view!!.findViewById(R.id.close_button)
    }
}
