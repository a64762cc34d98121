/*
 * Keeps the section list of a hot-live page, which a presenter fills through the callback object
 * below. An archive load replaces every section, rereads the stored type tabs and starts a
 * background step that may insert a survey section and then requests grids for circle-style
 * sections. Later section batches are appended and get the same grid requests. Each change posts a
 * load-complete status carrying a copy of the sections and the current tabs.
 */
package com.ixberel.media17.fragment.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.extension.getDataOrNull
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.fragment.main.model.SectionTypeTab
import com.ixberel.media17.fragment.main.repository.ICSATRepository
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.hotlivev2.interfaces.HotLiveV2Contract
import com.ixberel.media17.modules.hotlivev2.model.CSATSectionModel
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.hotlivev2.presenter.HotLiveV2PresenterImpl
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HotLiveV2PageViewModel(
    private val icsatRepository: ICSATRepository,
    private val databaseLogic: DatabaseLogic,
    private val gson: Gson
) : AbstractPageViewModel() {

    companion object {
        private const val HOT_LIVE_V2_TYPE_TABS = "HOT_LIVE_V2_TYPE_TABS"
    }

    /**
     * Starts at 1; the value 2 makes triggerExtraProcess skip the survey step.
     */
    var selectedTab: Int = 1
        private set

    /**
     * Offset of the next batch inside sections, so grid requests use absolute indexes: after an
     * archive of 5 sections, a circle section at batch index 1 is requested as index 6.
     */
    private var loadedCount = 0
    /**
     * Written from presenter callbacks and from the IO coroutine; the copy-on-write list lets a
     * snapshot be iterated while another thread adds.
     */
    private val sections = CopyOnWriteArrayList<SectionModel>()
    private var typeTabs = emptyList<SectionTypeTab>()
    /**
     * One instance reused by every survey grid, so its SCXML is loaded at most once.
     */
    private val csatSectionModel by lazy {
        CSATSectionModel()
    }
    /**
     * Fetched only while null; a failed fetch leaves it null, so the next archive load asks again.
     */
    private var csatQuestionsResponse: CSATQuestionsResponse? = null

    private val hotLiveV2Callback = object : HotLiveV2Contract.HotLiveV2View {
        override fun showLoading() {
            postStatus(PageStatus.Loading())
        }

        override fun showSections(modelList: ArrayList<SectionModel>) {
            // Appends without resetting loadedCount, so reportCircleSections offsets this batch
            // after what is already loaded.
            sections.addAll(modelList)
            postStatus(HotLiveV2LoadComplete(sections.toArrayList(), typeTabs))
            reportCircleSections(modelList)
        }

        override fun showGridData(isLoadMore: Boolean, sectionIndex: Int, modelList: ArrayList<GridModel>) {
            // An out-of-range index is ignored by getOrNull, yet a status is still posted.
            sections.getOrNull(sectionIndex)?.grids = modelList
            postStatus(HotLiveV2LoadComplete(sections.toArrayList(), typeTabs))
        }

        override fun hideLoading() {

        }

        override fun showArchiveSections(modelList: ArrayList<SectionModel>) {
            // Reset before the refill so the report in triggerExtraProcess counts indexes from
            // zero.
            loadedCount = 0
            sections.clear()
            sections.addAll(modelList)
            typeTabs = parseTypeTabs()
            postStatus(HotLiveV2LoadComplete(sections.toArrayList(), typeTabs))
            triggerExtraProcess()
        }
    }

    /**
     * Declared after the callback property so the callback is already initialized when passed in.
     */
    private val hotLiveV2PresenterImpl = HotLiveV2PresenterImpl(hotLiveV2Callback, getStoredStringList())

    /**
     * A missing key falls back to "[]" and yields an empty list; malformed JSON or a null parse
     * result also ends as an empty list.
     */
    private fun parseTypeTabs() =
        databaseLogic.getAppValue(HOT_LIVE_V2_TYPE_TABS, "[]").let {
            try {
                return@let gson.fromJson<List<SectionTypeTab>>(it, object : TypeToken<List<SectionTypeTab>>(){}.type)
            } catch (e: Throwable) {
                return@let null
            }
        } ?: emptyList()

    private suspend fun triggerCSATCall() =
        withContext(Dispatchers.IO) {


            if (csatQuestionsResponse == null)
                csatQuestionsResponse = icsatRepository.getCSATQuestions("hotpagev3_slot1").getDataOrNull()

            // Without a survey response no section is added and nothing is posted.
            val model = csatQuestionsResponse ?: return@withContext

            val csatGridModel = GridModel().apply {
                type = GridModel.GridType.CSAT_SURVEY
                csatQuestionsResponse = model
                // The shared section model is given its SCXML once, before it is attached
                csatSectionModel = this@HotLiveV2PageViewModel.csatSectionModel.apply {
                    if (scxml == null) {
                        scxml = icsatRepository.loadSCXML()
                    }
                }
            }

            csatGridModel.csatSectionModel?.run {
                // The section model decides from the response whether the survey is shown; if not,
                // the list stays unchanged.
                if (showCsatSurveySection(model)) {

                    // View OverallSurvey CSAT Survey
                    (model.mainQuestion.id).let { id ->
                        GenericLogEventTag.TagBuilder("view_overallcsatsurvey").apply {
                            //Component
                            component(ComponentType.OVERALL_SURVEY.value, id)
                            //keyword
                            keyword("view_overallcsatsurvey")
                        }.build().removeTag()
                    }

                    val csatSection = SectionModel().apply {
                        grids = arrayListOf(csatGridModel)
                        id = "CSAT_SURVEY_SECTION"
                        style = SectionModel.SectionType.CSAT_SURVEY
                    }

                    // Puts the survey in the fourth slot when there are at least three sections,
                    // otherwise at the end: with 2 sections it lands at index 2.
                    if (sections.size >= 3) {
                        sections.add(3, csatSection)
                    } else {
                        sections.add(csatSection)
                    }

                    postStatus(HotLiveV2LoadComplete(sections.toArrayList(), typeTabs))
                }
            }

        }

    private fun triggerExtraProcess() {
        viewModelScope.launch(Dispatchers.IO) {

            // Because triggerCSATCall suspends until done, the report below already sees any
            // inserted survey section.
            if (selectedTab != 2) {
                triggerCSATCall()
            }

            reportCircleSections(sections.toArrayList())
        }
    }

    private fun reportCircleSections(list: ArrayList<SectionModel>) {
        list.forEachIndexed { index, sectionModel ->
            if (sectionModel.style == SectionModel.SectionType.CIRCLE) {
                // A section without an id is requested with an empty string.
                hotLiveV2PresenterImpl.loadSectionGrids(true, sectionModel.id ?: "", loadedCount + index)
            }
        }
        loadedCount += list.size
    }

    fun setPresenterActive(active: Boolean) {
        // The presenter receives the inverse of the active flag.
        hotLiveV2PresenterImpl.loadSections(!active)
    }

    fun getRecyclerViewStateReporter(): RecyclerViewStateReporter =
        hotLiveV2PresenterImpl.stateReporter

    fun setSelectedTab(tab: Int) {
        // Ignored until an archive load has parsed at least one stored tab, so selectedTab keeps
        // its old value.
        if (typeTabs.isEmpty()) return

        selectedTab = tab
        hotLiveV2PresenterImpl.setPage(tab)
    }

    data class HotLiveV2LoadComplete(
        val cellList: List<SectionModel>,
        val typeTabList: List<SectionTypeTab>
    ) : PageStatus.LoadComplete()
}
