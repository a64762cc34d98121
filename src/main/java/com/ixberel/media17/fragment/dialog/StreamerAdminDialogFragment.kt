/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a 4-column grid of admin
 * action boxes and a hidden panel of HQ test buttons. onCreateView inflates the layout, binds the
 * views, then init adds the default boxes once, sizes the grid, attaches the adapter and gives the
 * five test buttons one shared click listener. Tapping a box passes its type to the
 * StreamerAdminListener, except the HQ box, which only reveals the test panel. Tapping a test
 * button sends a JSON payload from buildHqTestPayload through onPayload. Taps do nothing while no
 * listener is set.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.json.JSONObject

class StreamerAdminDialogFragment : BaseDialogFragment() {
    /**
     * Callback for the host: onBoxSelected gets this dialog and the tapped box's type, and
     * onPayload gets the UTF-8 JSON bytes built for an HQ test button.
     */
    interface StreamerAdminListener {
        fun onBoxSelected(dialog: BaseDialogFragment, type: StreamerAdminType)
        fun onPayload(payload: ByteArray)
    }

    enum class StreamerAdminType {
        STREAMING_INFO, BG_FILTER, VIEW_FILTER, HQ_SEI_TEST
    }

    inner class StreamerAdminBoxAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return members.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.private_details_action_item_layout, parent, false)
            return StreamerAdminBoxHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val myHolder: StreamerAdminBoxHolder = holder as StreamerAdminBoxHolder
            val model: StreamerAdminBoxMemberModel = members.get(position)
            myHolder.icon.setImageResource(model.iconRes)
            myHolder.title.text = model.title
            // Hides the divider on every fifth item, e.g. position 4 gives 5 % 5 == 0. Other
            // positions set it back to visible, because recycled holders may still have it hidden.
            if ((position + 1) % 5 == 0) {
                myHolder.divider.visibility = View.GONE
            } else {
                myHolder.divider.visibility = View.VISIBLE
            }
            myHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // With no listener the tap is dropped entirely, so even the HQ panel stays
                    // hidden.
                    val currentListener = listener ?: return
                    myHolder.container.isEnabled = false
                    val type: StreamerAdminType? = model.type
                    // A null type falls to the else branch and does nothing. HQ_SEI_TEST never
                    // reaches the listener and only shows the test panel.
                    when (type) {
                        StreamerAdminType.STREAMING_INFO -> currentListener.onBoxSelected(this@StreamerAdminDialogFragment, type)
                        StreamerAdminType.BG_FILTER -> currentListener.onBoxSelected(this@StreamerAdminDialogFragment, type)
                        StreamerAdminType.VIEW_FILTER -> currentListener.onBoxSelected(this@StreamerAdminDialogFragment, type)
                        StreamerAdminType.HQ_SEI_TEST -> {
                            hqTestLayout.setVisibility(View.VISIBLE)
                        }

                        else -> {}
                    }
                    myHolder.container.isEnabled = true
                }
            })
        }

        internal inner class StreamerAdminBoxHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: LinearLayout
            val icon: ImageView
            val title: TextView
            val divider: View

            init {
                container = itemView.findViewById(R.id.container)
                icon = itemView.findViewById(R.id.icon)
                title = itemView.findViewById(R.id.title)
                divider = itemView.findViewById(R.id.divider)
            }
        }
    }

    /**
     * Inner class, so each model holds a reference to this fragment. A null title is shown as
     * given.
     */
    inner class StreamerAdminBoxMemberModel(val title: String?, val iconRes: Int, val type: StreamerAdminType?)

    private lateinit var rootView: ViewGroup
    private lateinit var boxRecycler: RecyclerView
    internal lateinit var hqTestLayout: LinearLayout
    internal lateinit var quizStartButton: Button
    internal lateinit var quizResultButton: Button
    internal lateinit var quizEndButton: Button
    internal lateinit var gameResultButton: Button
    internal lateinit var gameEndButton: Button
    /**
     * Holds the boxes in display order. The adapter reads its size and items straight from this
     * list.
     */
    private val members: MutableList<StreamerAdminBoxMemberModel> = ArrayList()
    /**
     * Keeps the default boxes from being added twice if onCreateView runs again on the same
     * fragment instance.
     */
    private var defaultBoxesAdded = false
    private var _context: Context? = null
    internal var listener: StreamerAdminListener? = null
    /**
     * Finds the tapped button by comparing references with the bound fields, so it only works
     * after bindViews has run.
     */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val currentListener = listener ?: return
            if (view == quizStartButton) {
                currentListener.onPayload(buildHqTestPayload(HQTestType.QUIZ_START))
            } else if (view == quizResultButton) {
                currentListener.onPayload(buildHqTestPayload(HQTestType.QUIZ_RESULT))
            } else if (view == quizEndButton) {
                currentListener.onPayload(buildHqTestPayload(HQTestType.QUIZ_END))
            } else if (view == gameResultButton) {
                currentListener.onPayload(buildHqTestPayload(HQTestType.GAME_RESULT))
            } else if (view == gameEndButton) {
                currentListener.onPayload(buildHqTestPayload(HQTestType.GAME_END))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a frameless full-screen style. onStart then sets the window size and gravity.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The cast needs the layout's root to be a ViewGroup.
        rootView = inflater.inflate(R.layout.private_details_action_layout, container, false) as ViewGroup
        bindViews()
        // bindViews must run first, because init reads the lateinit views and would throw
        // UninitializedPropertyAccessException otherwise.
        init()
        return rootView
    }

    private fun bindViews() {

        boxRecycler = rootView.findViewById<RecyclerView>(R.id.box_recycler_view)
        hqTestLayout = rootView.findViewById<LinearLayout>(R.id.hq_test_layout)
        quizStartButton = rootView.findViewById<Button>(R.id.quiz_start_button)
        quizResultButton = rootView.findViewById<Button>(R.id.quiz_result_button)
        quizEndButton = rootView.findViewById<Button>(R.id.quiz_end_button)
        gameResultButton = rootView.findViewById<Button>(R.id.game_result_button)
        gameEndButton = rootView.findViewById<Button>(R.id.game_end_button)
    }

    private fun init() {

        // Stores the host activity. The !! below throws if the fragment is not attached.
        _context = getActivity()
        if (!defaultBoxesAdded) {
            addDefaultBoxes()
            defaultBoxesAdded = true
        }
        boxRecycler.setLayoutManager(GridLayoutManager(getActivity(), 4))
        val params: ViewGroup.LayoutParams = boxRecycler.getLayoutParams()
        // Sets the grid height to the dp79 dimension in pixels. Multiplying by 1.0f changes
        // nothing, and toInt drops the fraction, so 158.5 px becomes 158.
        params.height = (_context!!.getResources().getDimension(R.dimen.dp79) * 1.0f).toInt()
        boxRecycler.setLayoutParams(params)
        // Each new view hierarchy gets its own adapter over the shared members list.
        val adapter: RecyclerView.Adapter<*> = StreamerAdminBoxAdapter()
        boxRecycler.setAdapter(adapter)
        quizStartButton.setOnClickListener(clickListener)
        quizResultButton.setOnClickListener(clickListener)
        quizEndButton.setOnClickListener(clickListener)
        gameResultButton.setOnClickListener(clickListener)
        gameEndButton.setOnClickListener(clickListener)
    }

    override fun onStart() {
        super.onStart()
        // getDialog()!! throws if this fragment is shown without a dialog. The window is full
        // width, wraps its content height and sits at the bottom.
        val dialog: Dialog = getDialog()!!
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Appends to members, so boxes show in the order they were added. STREAMING_INFO gets a box
     * only through this method, since the default boxes don't include it.
     */
    fun addBox(title: String?, iconRes: Int, type: StreamerAdminType?) {
        val member: StreamerAdminBoxMemberModel = StreamerAdminBoxMemberModel(title, iconRes, type)
        members.add(member)
    }

    private fun addDefaultBoxes() {
        addBox("bg filter", com.ixberel.media17.R.drawable.ios_live2_btn_change_camera_normal, StreamerAdminType.BG_FILTER)
        addBox("view filter", com.ixberel.media17.R.drawable.ios_live2_btn_change_camera_normal, StreamerAdminType.VIEW_FILTER)
        addBox("HQ test", com.ixberel.media17.R.drawable.ios_live2_btn_change_camera_normal, StreamerAdminType.HQ_SEI_TEST)
    }

    /**
     * The ordinal is sent as the status field: DUMMY is 0, QUIZ_START 1, and so on up to GAME_END
     * 5. Reordering these constants changes the values sent.
     */
    enum class HQTestType {
        DUMMY, QUIZ_START, QUIZ_RESULT, QUIZ_END, GAME_RESULT, GAME_END
    }

    // Builds a test HQ trivia payload for the given state.
    internal fun buildHqTestPayload(type: HQTestType): ByteArray {
        // Builds {"timestamp":…, "trivia":{"gameID":…, "status":ordinal, "quizNo":…}} with fixed
        // test ids. For example, QUIZ_END gives status 3 and quizNo 1, while GAME_RESULT gives
        // status 4 and quizNo -1.
        val root: JSONObject = JSONObject()
        val trivia: JSONObject = JSONObject()
        // If a put throws, the JSONException is swallowed and whatever was already added is still
        // returned.
        try {
            trivia.put("gameID", 111111L)
            trivia.put("status", type.ordinal)
            trivia.put("quizNo", if (type == HQTestType.QUIZ_START || type == HQTestType.QUIZ_END || type == HQTestType.QUIZ_RESULT) 1 else -1)
            root.put("timestamp", 1000001L)
            root.put("trivia", trivia)
        } catch (e: java.lang.Exception) {
            // ignore
        }
        // Kotlin's toByteArray encodes the JSON text as UTF-8.
        return root.toString().toByteArray()
    }
}
