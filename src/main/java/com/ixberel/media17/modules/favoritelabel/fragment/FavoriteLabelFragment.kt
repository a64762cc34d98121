/*
 * Shows an onboarding screen where the user picks favorite labels from a list passed in the
 * fragment arguments, laid out as wrapping chips in a RecyclerView. Arguments are read in
 * onCreate, views are bound in onCreateView, and init runs in onActivityCreated, so the lateinit
 * views and labelInfos are ready before init uses them. The adapter reports each check change to
 * toggleLabel, which keeps the selection free of duplicates and enables the next button only while
 * something is selected. Either button logs the button and current selection, then hands the
 * selection to the activity-shared RegisterOnboardingViewModel to save it and move on.
 */
package com.ixberel.media17.modules.favoritelabel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.favoritelabel.adapter.FavoriteLabelAdapter
import com.ixberel.media17.modules.favoritelabel.model.FavoriteRecommendModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.recycleview.HorizontalItemDecoration
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.UserInfoUtil
import org.koin.android.compat.SharedViewModelCompat

@GenericLogEventPage(page = "IntroPage_Favorite-topic")
class FavoriteLabelFragment : BaseFragment(),View.OnClickListener, OnBackPressedListener {


    private lateinit var skipButton: TextView
    private lateinit var nextButton: TextView
    private lateinit var labelRecyclerView: RecyclerView
    /**
     * Overwritten by readArguments and passed as-is to the adapter, so it becomes null when the
     * arguments bundle lacks the list.
     */
    private var labelInfos: ArrayList<FavoriteRecommendModel.FavoriteLabelInfoModel>? = arrayListOf()

    /**
     * Labels are appended in the order the user checks them, and that order is what gets logged
     * and submitted.
     */
    private val selectedLabels: ArrayList<String> =
        arrayListOf()
    /**
     * Koin's sharedViewModel resolves the instance from the host activity, so the saved tags are
     * visible to other screens using the same view model.
     */
    private val registerViewModel by SharedViewModelCompat.sharedViewModel(this, RegisterOnboardingViewModel::class.java)

    companion object {
        private const val ARG_LABELS: String = "args_labels"

        @JvmStatic
        fun newInstance(labels: ArrayList<FavoriteRecommendModel.FavoriteLabelInfoModel>?): FavoriteLabelFragment {
            val fragment = FavoriteLabelFragment()

            val bundle = Bundle()
            // A null list is stored as null, which readArguments later reads back as a null
            // labelInfos.
            bundle.putParcelableArrayList(ARG_LABELS, labels)
            fragment.arguments = bundle

            return fragment
        }
    }

    private fun readArguments() {
        arguments?.let {
            labelInfos = it.getParcelableArrayList(ARG_LABELS)
        }
    }

    /**
     * Checking "A" twice adds it once, and unchecking a label that was never added changes
     * nothing, so the list holds each label at most once.
     */
    private fun toggleLabel(label: String, isChecked: Boolean) {
        when {
            // 原本有這Label且現在false，要取消
            selectedLabels.contains(label) && !isChecked -> selectedLabels.remove(label)
            // 原本沒有這Label且現在true，要加入
            !selectedLabels.contains(label) && isChecked -> selectedLabels.add(label)
        }

        // Re-evaluated after every toggle: selecting "A" enables next, and unchecking "A" again
        // leaves the list empty and disables it.
        nextButton.isEnabled = ArrayUtils.isCollectionNotEmpty(
            selectedLabels
        )
    }

    private fun init() {
        LogEventUtil.logOnboardingThemeImpression()

        // skipButton
        skipButton.setOnClickListener(this)

        // nextButton
        nextButton.setOnClickListener(this)
        // The selection starts empty, and toggleLabel is the only place that enables the button
        // again.
        nextButton.isEnabled = false

        // FavoriteLabel RecyclerView
        val favoriteLabelAdapter =
            FavoriteLabelAdapter(
                labelInfos,
                { label, isChecked ->
                    toggleLabel(label, isChecked)
                })


        val horizontalItemDecoration =
            HorizontalItemDecoration(12)
        // Flexbox wraps labels onto new lines instead of one scrolling row.
        val layoutManager = FlexboxLayoutManager(context)

        labelRecyclerView.layoutManager = layoutManager
        labelRecyclerView.addItemDecoration(horizontalItemDecoration)
        labelRecyclerView.adapter = favoriteLabelAdapter

        // UserInfo
        UserInfoUtil.getUserInfo(
            Setting.userSetting.getUserId(),
            null
        )

        // Uses the same page name as the class annotation.
        GenericLogEventUtils.onPageEnter(
            this,
            "IntroPage_Favorite-topic"
        )
        GenericLogEventUtils.sendPage()
    }

    // region View Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before init, because init hands labelInfos to the adapter.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_favorite_label, container, false)

        // View Instanc
        skipButton = v.findViewById(R.id.btn_favorite_label_skip)
        nextButton = v.findViewById(R.id.btn_favorite_label_next)
        labelRecyclerView = v.findViewById(R.id.rv_favorite_label)

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the lateinit views are already assigned when init touches
        // them.
        init()
    }

    override fun onClick(v: View) {
        logSelectionAndSubmit(v)
    }
    // endregion

    // region Implements for OnBackPressedListener
    override fun onBackPressed(): Boolean {
        // Returns true on every call regardless of state.
        return true
    }
    // endregion

    private fun logSelectionAndSubmit(v: View) {
        //logEvent
        val selectedTheme: Array<String>? = if (selectedLabels.size > 0) {
            // The logged theme array is null rather than empty when nothing is selected.
            selectedLabels.toTypedArray<String>()
        } else {
            null
        }

        // Only the two buttons have this listener, so one branch always matches for clicks from
        // this screen.
        when (v) {
            skipButton -> {
                LogEventUtil.logOnboardingThemeButton(false, selectedTheme)

                // Generic LogEvent
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(v)
                        .keyword("button_skip")
                        .build()
                )
            }
            nextButton -> {
                LogEventUtil.logOnboardingThemeButton(true, selectedTheme)

                // Generic LogEvent
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(v)
                        .keyword("button_next")
                        .build()
                )
            }
        }

        // Runs for both buttons, so skipping still saves and submits whatever labels are checked
        // at that moment, possibly none.
        registerViewModel.saveTags(selectedLabels)

        registerViewModel.fetchRecommendFollowersAndNavigate(
            true,
            selectedLabels = selectedLabels
        )
    }
}
