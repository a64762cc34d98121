/*
 * Shows a streamer's schedules in a dialog, and lets the user view them, edit them or add a
 * notification entry, depending on the ScheduleType set before the dialog appears. onCreateView
 * inflates the layout and reads the user and open ids. onActivityCreated then binds views, applies
 * the type's visibility and calls init, which builds the presenter whose ScheduleView callbacks
 * fill the list and create the adapter. scheduleList, adapter, presenter and the buttons are
 * public so that the separate click listener classes can change the list and call back into the
 * fragment. Each toggled view's tag, "1" or "0", records whether it should reappear when help mode
 * closes.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogStreamerScheduleBinding
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl
import com.ixberel.media17.modules.streamerschedule.adapter.StreamerScheduleDialogAdapter
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class StreamerScheduleDialogFragment : BaseDialogFragment(), StreamerScheduleContract.ScheduleDialogView {

    /**
     * Stays null until the first non-null showSchedules delivery; AddScheduleClickListener checks
     * it before adding rows.
     */
    var adapter: StreamerScheduleDialogAdapter? = null
    lateinit var presenter: StreamerScheduleContract.SchedulePresenter

    lateinit var addButton: Button
    lateinit var recyclerView: RecyclerView

    lateinit var helpButton: ImageView
    lateinit var notiToggleView: View

    /**
     * Must be set through setScheduleType before onActivityCreated. It picks the initial layout,
     * the fetch, the log page name and whether a notification row is appended.
     */
    private var scheduleType = ScheduleType.NONE
    private var userId = ""
    private var openId = ""

    private lateinit var cancelButton: Button
    private lateinit var saveButton: Button

    /**
     * Set by showEmptyState in VIEW mode and cleared when a non-empty list arrives. It gates the
     * size fix for the empty view.
     */
    private var emptyPending = false
    private var arguments: Bundle? = null

    private lateinit var displayMetrics: DisplayMetrics

    private lateinit var rootView: View
    private lateinit var emptyView: TextView
    private lateinit var headerView: View
    private lateinit var separatorView: View
    private lateinit var titleView: TextView
    private lateinit var openIdText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var helpContainer: LinearLayout
    private lateinit var notiIconView: ImageView
    private lateinit var notiTextView: TextView

    /**
     * Replaced by the presenter's list in showSchedules, so the adapter, the edit callbacks and
     * the click listeners all work on that one instance afterwards.
     */
    var scheduleList = ArrayList<ScheduleModel>()
    /**
     * Views hidden while help mode is on and restored by tag when it closes.
     */
    private val toggleViews = ArrayList<View>()

    /**
     * Set by showArmyOnly. bindViews and updateViewsForType read it at the moment they run.
     */
    var notiEnabled = false

    /**
     * NONE is the default when no type is set. NO_DATA is applied from within the fragment when no
     * list arrives, or when VIEW mode gets an empty state.
     */
    enum class ScheduleType {
        NONE,
        NO_DATA,
        VIEW,
        EDIT,
        NOTI_ADD
    }

    /**
     * Must run before anything touches the lateinit views; onActivityCreated calls it first.
     */
    private fun bindViews() {
        emptyView = rootView.findViewById<TextView>(R.id.tv_empty_queue)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_items)
        headerView = rootView.findViewById<View>(R.id.tv_table_header)
        separatorView = rootView.findViewById<View>(R.id.view_separator)

        addButton = rootView.findViewById<Button>(R.id.btn_add_item)
        saveButton = rootView.findViewById<Button>(R.id.btn_save)
        cancelButton = rootView.findViewById<Button>(R.id.btn_cancel)

        titleView = rootView.findViewById<TextView>(R.id.tv_title)
        progress = rootView.findViewById<ProgressBar>(R.id.progress_spinner)
        helpButton = rootView.findViewById<ImageView>(R.id.iv_help_icon)
        openIdText = rootView.findViewById<TextView>(R.id.tv_openid)
        helpContainer = rootView.findViewById<LinearLayout>(R.id.ll_help_zone)
        notiToggleView = rootView.findViewById<View>(R.id.ll_noti)
        notiIconView = rootView.findViewById<ImageView>(R.id.iv_noti)
        notiTextView = rootView.findViewById<TextView>(R.id.tv_noti)

        toggleViews.add(emptyView)
        toggleViews.add(openIdText)
        toggleViews.add(recyclerView)
        toggleViews.add(headerView)
        toggleViews.add(separatorView)
        toggleViews.add(addButton)
        toggleViews.add(saveButton)
        toggleViews.add(cancelButton)

        // Reads notiEnabled as it stands at bind time. This precedes loadArmyOnlyConfig in init,
        // so a later showArmyOnly does not add the view to the help toggling.
        if (notiEnabled) {
            toggleViews.add(notiToggleView)
        }
    }

    /**
     * A missing key leaves userId or openId as an empty string. Any exception while reading is
     * logged and the defaults are kept.
     */
    private fun readArguments() {
        arguments = getArguments()
        if (arguments != null) {
            try {
                if (arguments!!.containsKey("bundle_userid")) {
                    userId = arguments!!.getString("bundle_userid", "")
                }
                if (arguments!!.containsKey("bundle_openid")) {
                    openId = arguments!!.getString("bundle_openid", "")
                }

            } catch (exception: Exception) {
                LogDog.instance.logThrowable(exception)
            }
        }
    }

    /**
     * Order matters here: the presenter is assigned before the click listeners are attached,
     * because they read fragment.presenter when clicked. The army-only config is requested before
     * the schedule fetch.
     */
    private fun init() {
        // The tag "1" lets setHelpMode restore the open id label after help closes.
        if (TextUtils.isEmpty(openId) == false) {
            openIdText.setTag("1")
            openIdText.setText(openId)
            openIdText.setVisibility(View.VISIBLE)
        }

        presenter = StreamerSchedulePresenterImpl(getActivity(), apiClient, object :
            StreamerScheduleContract.ScheduleView {
            override fun showLoading() {
                progress.setVisibility(View.VISIBLE)
            }

            override fun hideLoading() {
                progress.setVisibility(View.GONE)
            }

            override fun showSchedules(scheduleList1: ArrayList<ScheduleModel>?) {
                // Ignores a delivery if the views were never bound.
                if (!this@StreamerScheduleDialogFragment::recyclerView.isInitialized) {
                    return
                }

                if (scheduleList1 != null) {
                    // From here on, the fragment and the adapter share the presenter's list
                    // object.
                    scheduleList = scheduleList1
                    if (scheduleList.size > 0) {
                        emptyPending = false
                    }

                    // The first delivery creates the adapter. Later deliveries only swap its items
                    // and redraw.
                    if (adapter == null) {
                        // In NOTI_ADD mode, a fresh row stamped with the current UTC seconds is
                        // appended. It is editable, deletable and flagged as a notification add.
                        if (scheduleType == ScheduleType.NOTI_ADD) {
                            val noti = ScheduleModel()
                            Singleton.getInstance()
                            noti.setTimestamp(Singleton.getCurrentUtcSeconds().toLong())
                            noti.setIsEditItem(true)
                            noti.setEditItemDeletable(true)
                            noti.setIsNotiAdd(true)
                            scheduleList.add(noti)
                            recyclerView.smoothScrollToPosition(scheduleList.size - 1)
                        }
                        adapter = StreamerScheduleDialogAdapter(requireActivity(), scheduleList, object : StreamerScheduleDialogAdapter.StreamerScheduleListener {
                            override fun onDatePickerOpen() {
                                resetSaveButtonColor()
                            }

                            // Removes the row whose key equals oKey, but only if the presenter
                            // allows editing it or it is marked deletable; otherwise a toast is
                            // shown. Example: keys [a, b, c] and oKey "b" give index 1, leaving
                            // [a, c], and position 1 is reported as removed.
                            override fun onScheduleEdit(oKey: String?, m: ScheduleModel) {
                                if (presenter.isEditable(m) || m.editItemDeletable()) {
                                    resetSaveButtonColor()
                                    if (adapter != null) {
                                        var editKey = oKey;
                                        var index = 0
                                        var useKey = false
                                        try {
                                            // A linear search. A null oKey matches nothing, so no
                                            // row is removed.
                                            for (i in 0 until scheduleList.size) {
                                                if (editKey != null && editKey.equals(
                                                        scheduleList.get(
                                                            i
                                                        ).key
                                                    )
                                                ) {
                                                    useKey = true
                                                    index = i
                                                    break
                                                }
                                            }

                                            if (useKey) {
                                                scheduleList.removeAt(index)
                                                adapter!!.setItems(scheduleList)
                                                adapter!!.notifyItemRemoved(index)
                                            }

                                            if (scheduleList.size > 0) {
                                                recyclerView.smoothScrollToPosition(scheduleList.size - 1)
                                            }

                                            // Once no deletable rows remain, the notification
                                            // toggle is hidden.
                                            var deletableNoti = 0
                                            for (schedule in scheduleList) {
                                                if (schedule.editItemDeletable()) {
                                                    deletableNoti++
                                                }
                                            }
                                            if (deletableNoti == 0) {
                                                notiToggleView.setVisibility(View.GONE)
                                            }

                                        } catch (exception2: Exception) {
                                        }
                                    }
                                } else {
                                    ToastCompat.makeFromText(
                                        getActivity(),
                                        getActivity()!!.resources.getString(R.string.StreamerSchedule_need_notification_on_alter),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // Re-enables the add button while at least one slot is free.
                                // Example: with a maximum of 5, up to 4 rows.
                                if (scheduleList.size <= presenter.getMaxScheduleCount() - 1) {
                                    addButton.setEnabled(true)
                                    updateAddButton()
                                }
                            }

                            // i arrives in milliseconds and is stored in seconds. Example: 90500
                            // becomes 90. An unknown or null key changes nothing.
                            override fun onTimeChanged(oKey: String?, i: Long) {
                                var useKey = false
                                var index = 0
                                for (i2 in 0 until scheduleList.size) {
                                    if (oKey != null && oKey.equals(scheduleList.get(i2).key)) {
                                        useKey = true
                                        index = i2
                                        break
                                    }
                                }
                                if (useKey && scheduleList.size > index) {
                                    scheduleList.get(index).setTimestamp(i / 1000)
                                }
                            }
                        })
                        // The adapter receives the dialog's type only after construction.
                        adapter!!.setScheduleType(scheduleType)
                    } else {
                        // scheduleList already points at scheduleList1, so the adapter and the
                        // fragment stay on the same list.
                        adapter!!.setItems(scheduleList1)
                        adapter!!.notifyDataSetChanged()
                    }

                    // At exactly the maximum, the add button shows its limit notice.
                    if (scheduleList.size == presenter.getMaxScheduleCount()) {
                        disableAddButton()
                    }

                    // The layout manager is rebuilt and the adapter reattached on every delivery.
                    recyclerView.setHasFixedSize(true)
                    val lm = LinearLayoutManager(getActivity())
                    lm.setOrientation(1)
                    recyclerView.setLayoutManager(lm)
                    recyclerView.setAdapter(adapter)

                    // Scrolls so that the appended notification row is in view.
                    if (scheduleType == ScheduleType.NOTI_ADD) {
                        recyclerView.smoothScrollToPosition(scheduleList.size - 1)
                    }

                    // Posted so the check runs after layout. If the empty view is visible but
                    // measured 0×0 while emptyPending, it is forced to 190 dp high and 80% of the
                    // screen width. Example: 1080 px becomes 864 px.
                    emptyView.post(object : Runnable {
                        override fun run() {
                            if (emptyView.getVisibility() == View.VISIBLE && emptyView.getWidth() == 0 && emptyView.getHeight() == 0 && emptyPending) {
                                val layoutParams = emptyView.getLayoutParams()
                                layoutParams.height = 190.intDpToPixels()
                                layoutParams.width = (displayMetrics.widthPixels.toDouble() * 0.8).toInt()
                                emptyView.setLayoutParams(layoutParams)
                            }
                        }
                    })

                } else {
                    // With no list at all, the dialog becomes cancelable and switches to the empty
                    // layout.
                    if (getDialog() != null) {
                        getDialog()!!.setCancelable(true)
                    }

                    updateViewsForType(ScheduleType.NO_DATA)
                }
            }

            // Only VIEW mode switches to the empty layout; the edit modes keep their list and
            // buttons.
            override fun showEmptyState() {
                if (scheduleType == ScheduleType.VIEW) {
                    emptyPending = true
                    updateViewsForType(ScheduleType.NO_DATA)
                }
            }

            override fun isActive(): Boolean {
                return isAdded()
            }

            // Only NOTI_ADD shows the toggle at once. The tag keeps help mode's restore step
            // consistent with the toggle's visibility.
            override fun showArmyOnly(armyOnly: Boolean) {
                notiEnabled = armyOnly
                if (scheduleType == ScheduleType.NOTI_ADD) {
                    notiToggleView.setVisibility(if (notiEnabled) View.VISIBLE else View.GONE)
                    notiToggleView.setTag(if (notiEnabled) "1" else "0")
                }
            }

            // Reflects the toggle state through the icon and the text colour only.
            override fun showArmyOnlyToggle(armyOnly: Boolean) {
                notiIconView.setImageResource(if (armyOnly) R.drawable.icon_noti_on else R.drawable.icon_noti)
                notiTextView.setTextColor(resources.getColor(if (armyOnly) R.color.white else R.color.color_text_brown))
            }

            override fun onSaveSuccess() {
                notiToggleView.setVisibility(View.GONE)
                dismiss()
            }
        })

        presenter.loadArmyOnlyConfig(userId)
        // The toggle is wired regardless of type; its visibility decides whether it can be tapped.
        notiToggleView.setOnClickListener(ToggleNotiClickListener(this))

        addButton.setOnClickListener(AddScheduleClickListener(this))

        saveButton.setOnClickListener(SaveSchedulesClickListener(this))

        cancelButton.setOnClickListener(CloseDialogClickListener(this))

        // The fetch depends on scheduleType, which must already be set.
        presenter.fetchSchedulesByType(userId, scheduleType)

        // "0" means help is off; ToggleHelpClickListener flips the tag.
        helpButton.setTag("0")
        helpButton.setOnClickListener(ToggleHelpClickListener(this))

        // Help is offered only when the shown userId is the logged-in user's id.
        if (!TextUtils.isEmpty(userId) && userId.equals(Setting.getInstance().getUserId())) {
            helpButton.setVisibility(View.VISIBLE)
        } else {
            helpButton.setVisibility(View.GONE)
        }
    }

    /**
     * Must be called before the dialog's views are created for the type to take effect.
     */
    fun setScheduleType(type: ScheduleType) {
        scheduleType = type
    }

    /**
     * Restores the normal add look that disableAddButton replaces. It does nothing in NOTI_ADD,
     * where the add button stays hidden.
     */
    fun updateAddButton() {
        if (scheduleType == ScheduleType.NOTI_ADD) {
            return
        }
        addButton.setEnabled(true)
        addButton.setVisibility(View.VISIBLE)
        addButton.setText(StringCompact.format("+ %s", getString(R.string.addbutton_title)))
        addButton.setTextColor(Color.parseColor("#ffffff"))
        ViewCompat.setBackground(addButton, getResources().getDrawable(R.drawable.bg_primary_color_pinky_round_corner))
        addButton.setGravity(8388611)
        // This second call replaces the gravity set just above.
        addButton.setGravity(Gravity.CENTER_VERTICAL)

        // The 20 dp padding goes on the leading side, following the app's layout direction.
        if (AppLogic.getInstance().isLtrLayout) {
            addButton.setPadding(20.intDpToPixels(), 0, 0, 0)
        } else {
            addButton.setPadding(0, 0, 20.intDpToPixels(), 0)
        }
    }

    /**
     * Enabling hides every toggled view. Disabling restores only views tagged "1", so each
     * visibility change elsewhere must keep the tag in step.
     */
    fun setHelpMode(enabled: Boolean) {
        if (enabled) {
            helpContainer.setVisibility(View.VISIBLE)
            for (i in 0 until toggleViews.size) {
                if (toggleViews.get(i) != null) {
                    toggleViews.get(i).setVisibility(View.GONE)
                }
            }
        } else {
            helpContainer.setVisibility(View.GONE)
            for (i in 0 until toggleViews.size) {
                if (toggleViews.get(i) != null && toggleViews.get(i).getTag() != null && toggleViews.get(i).getTag().equals("1")) {
                    toggleViews.get(i).setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Called whenever the list is changed or a picker opens.
     */
    fun resetSaveButtonColor() {
        saveButton.setTextColor(Color.parseColor("#28232d"))
    }

    /**
     * Each branch sets a view's visibility together with its tag, which setHelpMode reads later.
     * NONE matches no branch and leaves the inflated layout as it is. Nothing happens while
     * detached from an activity.
     */
    fun updateViewsForType(type: ScheduleType) {
        if (getActivity() == null) {
            return
        }
        when (type) {
            ScheduleType.NO_DATA -> {
                titleView.setText(getActivity()!!.resources.getString(R.string.StreamerSchedule_list))
                emptyView.setVisibility(View.VISIBLE)
                emptyView.setTag("1")
                recyclerView.setVisibility(View.GONE)
                recyclerView.setTag("0")
                headerView.setVisibility(View.GONE)
                headerView.setTag("0")
                separatorView.setVisibility(View.GONE)
                separatorView.setTag("0")
                addButton.setVisibility(View.GONE)
                addButton.setTag("0")
                saveButton.setVisibility(View.GONE)
                saveButton.setTag("0")
                cancelButton.setVisibility(View.GONE)
                cancelButton.setTag("0")
            }
            // Read-only: the list and header show, with no buttons.
            ScheduleType.VIEW -> {
                titleView.setText(getActivity()!!.resources.getString(R.string.StreamerSchedule_list))
                emptyView.setVisibility(View.GONE)
                emptyView.setTag("0")
                recyclerView.setVisibility(View.VISIBLE)
                recyclerView.setTag("1")
                headerView.setVisibility(View.VISIBLE)
                headerView.setTag("1")
                separatorView.setVisibility(View.GONE)
                separatorView.setTag("0")
                addButton.setVisibility(View.GONE)
                addButton.setTag("0")
                saveButton.setVisibility(View.GONE)
                saveButton.setTag("0")
                cancelButton.setVisibility(View.GONE)
                cancelButton.setTag("0")
            }
            // Full editing layout; updateAddButton then restores the add button's normal look.
            ScheduleType.EDIT -> {
                titleView.setText(getActivity()!!.resources.getString(R.string.StreamerSchedule_list))
                emptyView.setVisibility(View.GONE)
                emptyView.setTag("0")
                recyclerView.setVisibility(View.VISIBLE)
                recyclerView.setTag("1")
                headerView.setVisibility(View.VISIBLE)
                headerView.setTag("1")
                separatorView.setVisibility(View.VISIBLE)
                separatorView.setTag("1")
                saveButton.setVisibility(View.VISIBLE)
                saveButton.setTag("1")
                cancelButton.setVisibility(View.VISIBLE)
                cancelButton.setTag("1")
                addButton.setVisibility(View.VISIBLE)
                addButton.setTag("1")
                updateAddButton()
            }
            // Uses the notification title and hides the add button. The toggle appears only if
            // notiEnabled is already true here.
            ScheduleType.NOTI_ADD -> {
                titleView.setText(getActivity()!!.resources.getString(R.string.StreamerSchedule_noti))
                emptyView.setVisibility(View.GONE)
                emptyView.setTag("0")
                recyclerView.setVisibility(View.VISIBLE)
                recyclerView.setTag("1")
                headerView.setVisibility(View.VISIBLE)
                headerView.setTag("1")
                separatorView.setVisibility(View.VISIBLE)
                separatorView.setTag("1")
                saveButton.setVisibility(View.VISIBLE)
                saveButton.setTag("1")
                cancelButton.setVisibility(View.VISIBLE)
                cancelButton.setTag("1")
                addButton.setVisibility(View.GONE)
                addButton.setTag("0")
                notiToggleView.setVisibility(if (notiEnabled) View.VISIBLE else View.GONE)
                notiToggleView.setTag(if (notiEnabled) "1" else "0")
            }
            else -> {
            }
        }
    }

    /**
     * Turns the add button into a visible, non-clickable limit notice. The tag is left unchanged,
     * so help mode restores it as it was tagged.
     */
    fun disableAddButton() {
        addButton.setEnabled(false)
        addButton.setVisibility(View.VISIBLE)
        addButton.setText(getString(R.string.scheduleTitle_too_many))
        addButton.setTextColor(Color.parseColor("#f5487d"))
        addButton.setBackgroundColor(0)
        addButton.setGravity(17)
    }

    /**
     * The order is needed: views must be bound before visibility is applied, and both must precede
     * init, whose callbacks use the views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        updateViewsForType(scheduleType)
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.StreamerScheduleDialogTheme);
    }

    /**
     * Both editing types log as the settings page; every other type logs as the plain page.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        when (scheduleType) {
            ScheduleType.EDIT, ScheduleType.NOTI_ADD -> {
                setPage("Dialog_ScheduledStream.Setting")
            }
            ScheduleType.VIEW, ScheduleType.NONE, ScheduleType.NO_DATA -> {
                setPage("Dialog_ScheduledStream")
            }
        }
    }

    /**
     * The displayMetrics captured here are used later by onStart and by the empty view fix. The
     * arguments are read before init needs userId.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DialogStreamerScheduleBinding.inflate(inflater, container, false)
        rootView = binding.root
        displayMetrics = resources.displayMetrics
        readArguments()
        return rootView
    }

    /**
     * Centres the window at 80% of the screen width. Example: 1080 px becomes 864 px.
     */
    override fun onStart() {
        super.onStart()
        val d = getDialog()
        if (d != null) {
            val metrics = displayMetrics
            // Example: a 1920 px tall screen gives a maxHeight of 1536 px.
            val maxHeight = (metrics.heightPixels.toDouble() * 0.8).toInt()
            val width = (metrics.widthPixels.toDouble() * 0.8).toInt()
            d.getWindow()!!.setGravity(17)
            if (-2 > maxHeight) {
                d.getWindow()!!.setLayout(width, maxHeight)
            } else {
                d.getWindow()!!.setLayout(width, -2)
            }
        }
    }
}
