/*
 * Builds an SCXML interpreter from a bundled XML asset and fetches survey questions from the
 * remote service, running both on the injected I/O dispatcher.
 */
package com.ixberel.media17.fragment.main.repository

import android.content.Context
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.CSATApiService
import com.ixberel.media17.wizardSystem.SCXML
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import org.apache.commons.io.IOUtils

/**
 * 載入 XML Interpreter model
 */
class CSATRepositoryImpl(
    private val context: Context,
    private val csatApiService: CSATApiService,
    private val ioDispatcher: CoroutineDispatcher
) : ICSATRepository {

    /**
     * Recopies the asset over the same data-directory file on each call, since the model is loaded
     * from a File; any failure in opening, copying or parsing returns null rather than throwing.
     */
    override suspend fun loadSCXML() = withContext(ioDispatcher) {
        return@withContext kotlin.runCatching {
            val modelFile = File(context.dataDir, "SurveyPOC.xml")
            context.assets.open("scxml/SurveyPOC.xml").use { inputStream ->
                FileOutputStream(modelFile).use { outputStream ->
                    IOUtils.copy(inputStream, outputStream)
                }
            }
            // load model file
            SCXML(SCXML.loadModel(modelFile))
        }.getOrNull()
    }

    override suspend fun getCSATQuestions(surveyID: String): ApiResult<CSATQuestionsResponse> {
        return withContext(ioDispatcher) {
            // The service's ApiResult is passed back unchanged, with no mapping of errors.
            csatApiService.getCSATQuestions(surveyID)
        }
    }
}
