/*
 * Offers to give a red envelope to a chosen user, showing the model's point amount in a read-only
 * field. Tapping the name field asks the presenter for a user. The callback stores the user id,
 * shows the name and restyles the confirm button. Confirm calls presenter.openRedEnvelope only
 * once an id is set, and then dismisses. The views are found in onViewCreated and configured in
 * onActivityCreated, which needs the presenter and model from newInstance. onStart sizes the
 * window from display metrics captured in onCreateView, and each click also sends a log tag.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogRedEnvelopeCustomBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_Envelope.Promo")
class RedEnvelopeRecommendDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Captured in onCreateView so that onStart can size the window.
     */
    protected var displayMetrics: DisplayMetrics? = null
    private var presenter: RedEnvelopeContract.RedEnvelopePresenter? = null
    /**
     * Stays null until the picker callback runs, and confirm does nothing while it is null or
     * empty.
     */
    private var selectedUserId: String? = null

    private var model: RedEnvelopeModel? = null

    private var titleText: TextView? = null
    private var messageText: TextView? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var pointEdit: EditText? = null
    private var nameEdit: EditText? = null
    private var logTag = javaClass.simpleName


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        confirmButton!!.isClickable = false
        confirmButton!!.setOnClickListener(this)
        cancelButton!!.setOnClickListener(this)
        titleText!!.text = getString(R.string.give_red_envelope)
        messageText!!.text = getString(R.string.give_red_envelope_dialog_msg)
        // Both fields refuse focus, so no keyboard opens: the point field is display only and the
        // name field works as a button through its click listener.
        pointEdit!!.isFocusable = false
        pointEdit!!.isFocusableInTouchMode = false
        // model!! throws if newInstance was given a null model.
        pointEdit!!.setText(model!!.point.toString())
        nameEdit!!.isFocusable = false
        nameEdit!!.isFocusableInTouchMode = false
        nameEdit!!.hint = getString(R.string.red_envelope_receive_name)
        nameEdit!!.setOnClickListener(this)
    }

    /**
     * Runs when the presenter's picker reports a user. The resources lookup throws if the fragment
     * has been detached, and the catch logs that instead of crashing.
     */
    private fun onPIPSelect(name: String?, userId: String?) {
        try {
            Logs.debug(logTag, "onPIPSelect", "name:$name userId: $userId")
            selectedUserId = userId
            nameEdit!!.setText(name)
            confirmButton!!.setTextColor(resources.getColor(R.color.bazzi76_2))
            confirmButton!!.setBackgroundResource(R.drawable.b_red_rounded_button_selector)
            confirmButton!!.isClickable = true
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.confirm_button ->{
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(view).prefix("Livestream_Envelope.Promo").traceApiName("postRedEnvelope").build())
                // This check is what actually blocks sending before a user is chosen.
                if (!TextUtils.isEmpty(selectedUserId)) {
                    // The amount sent is the model's own point value, paired with the id picked
                    // through the name field.
                    presenter!!.openRedEnvelope(model!!, false, "", model!!.point, selectedUserId!!)
                    this.dismiss()
                }
            }
            R.id.cancel_button ->{
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("cancel").prefix("Livestream_Envelope.Promo").build())
                this.dismiss()
            }
            R.id.name_edit ->{
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("red_envelope_name").prefix("Livestream_Envelope.Promo").build())
                // The presenter calls this lambda with the chosen name and user id, and the result
                // is applied through onPIPSelect.
                presenter!!.selectPip{ name ,userId ->
                    onPIPSelect(name,userId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseDialog_black_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        displayMetrics = resources.displayMetrics
        val binding = DialogRedEnvelopeCustomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmButton = view.findViewById(R.id.confirm_button)
        cancelButton = view.findViewById(R.id.cancel_button)
        pointEdit = view.findViewById(R.id.point_edit)
        nameEdit = view.findViewById(R.id.name_edit)
        titleText = view.findViewById(R.id.title_text)
        messageText = view.findViewById(R.id.message_text)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (null != dialog) {
            // The width is 75% of the screen width, for example 810 px on a screen 1080 px wide;
            // the height wraps its content.
            val width = (displayMetrics!!.widthPixels.toDouble() * 0.75).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Being a fun interface, it can be given as a Kotlin lambda with the same two nullable
     * parameters.
     */
    fun interface IPipSelectListener {
        fun onPipSelected(name: String?, userId: String?)
    }

    companion object {

        @JvmStatic
        fun newInstance(presenter: RedEnvelopeContract.RedEnvelopePresenter?, model: RedEnvelopeModel?): RedEnvelopeRecommendDialogFragment {
            val fragment = RedEnvelopeRecommendDialogFragment()
            fragment.presenter = presenter
            fragment.model = model
            return fragment
        }
    }

}
