/*
 * Runs a paged onboarding intro whose page sequence comes from an OnBoardingConfigModel in the
 * saved state, or from two intro pages when that config has no pages. The first page is published
 * at construction. selectNext logs a view event tagged with the current page and then advances,
 * while selectSkip logs the same way and jumps straight to PAGE_NONE. selectLabel toggles a label
 * in selectedLabels, logs add or remove, and republishes both the list and the tapped view.
 */
package com.ixberel.media17.modules.guestmode.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.guestmode.model.LabelModel
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

class IntroViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Null when the saved state holds no config under this key; labels and region then fall back
     * to an empty list and an empty string.
     */
    private var config: OnBoardingConfigModel? = savedStateHandle.get<OnBoardingConfigModel>("onboarding_config_data")

    // Pages from the config; falls back to the two intro pages when the config has none
    private val pages: List<Int> by lazy {
        config?.pages?.takeIf {
            it.isNullOrEmpty().not()
        }?.toMutableList() ?: mutableListOf(PAGE_INTRO, PAGE_INTRO2)
    }
    /**
     * Index of the page nextPage hands out next; it only grows, so each page is shown once, in
     * list order.
     */
    private var pageIndex = 0

    // Page Live
    private val mutablePage = MutableLiveData(PAGE_NONE)
    val page: LiveData<Int> = mutablePage

    private val mutableClickedView = MutableLiveData<View?>(null)
    val clickedView: LiveData<View?> = mutableClickedView

    /**
     * 從 Selection 裡面挑選出來的 LabelModel
     */
    val selectedLabels = mutableListOf<LabelModel>()
    private val mutableSelectedLabelsLive = MutableLiveData<List<LabelModel>>(selectedLabels)
    val selectedLabelsLive: LiveData<List<LabelModel>> = mutableSelectedLabelsLive

    val labels: List<LabelModel>
        get() = config?.labels ?: emptyList()

    val region: String
        get() = config?.region ?: ""

    init {
        // First page
        mutablePage.value = nextPage()
    }

    /**
     * Returns the page at pageIndex and advances the index, or PAGE_NONE once the list is used up;
     * with the fallback list, calls return PAGE_INTRO, then PAGE_INTRO2, then PAGE_NONE every time
     * after.
     */
    private fun nextPage(): Int {
        return if (pages.isNotEmpty() && pageIndex < pages.size) {
            pages[pageIndex++]
        }else {
            PAGE_NONE
        }
    }

    @DeprecatedGenericLogEvent
    fun selectLabel(view: View, label: LabelModel) {
        // remove returns true when the label was already selected, so a second tap on the same
        // label deselects it; matching follows LabelModel's equals.
        val action = if (!selectedLabels.remove(label)) {
            selectedLabels.add(label)
            "add"
        } else {
            "remove"
        }

        GenericLogEventTag.TagBuilder("select_label")
            .component(ComponentType.CATEGORY.value, label.name)
            .action(action)
            .build()
            .sendViewLogEvent(view)

        // The same list instance is set again, and LiveData still notifies observers on every
        // setValue.
        mutableSelectedLabelsLive.value = selectedLabels
        mutableClickedView.value = view
    }

    @DeprecatedGenericLogEvent
    fun selectNext(view: View) {
        // The prefix is read before nextPage runs, so the event names the page being left; any
        // other page logs with a null prefix.
        val prefix = when (page.value) {
            PAGE_LABEL -> "IntroPage_Category"
            PAGE_INTRO -> "IntroPage_Intro1"
            PAGE_INTRO2 -> "IntroPage_Intro2"
            else -> null
        }
        GenericLogEventTag.TagBuilder(view).prefix(prefix).build().sendViewLogEvent(view)
        mutablePage.value = nextPage()
    }

    @DeprecatedGenericLogEvent
    fun selectSkip(view: View) {
        val prefix = when (page.value) {
            PAGE_LABEL -> "IntroPage_Category"
            PAGE_INTRO -> "IntroPage_Intro1"
            PAGE_INTRO2 -> "IntroPage_Intro2"
            else -> null
        }
        GenericLogEventTag.TagBuilder(view).prefix(prefix).build().sendViewLogEvent(view)
        mutablePage.value = PAGE_NONE
    }

    companion object {
        private const val PAGE_NONE = 0
        private const val PAGE_LABEL = 1
        private const val PAGE_INTRO = 2
        private const val PAGE_INTRO2 = 3
    }
}
