/*
 * Contract for loading the survey interpreter, which is null when loading fails, and for fetching
 * the questions of one survey ID.
 */
package com.ixberel.media17.fragment.main.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.wizardSystem.SCXML
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse

interface ICSATRepository {
    suspend fun loadSCXML(): SCXML?
    suspend fun getCSATQuestions(surveyID: String): ApiResult<CSATQuestionsResponse>
}
