/*
 * Contract for tutorial progress: updating and refreshing suspend, while looking up a status for a
 * type and clearing are synchronous.
 */
package com.ixberel.media17.modules.tutorial

import com.ixberel.media17.modules.tutorial.TutorialProgress.Status
import com.ixberel.media17.modules.tutorial.TutorialProgress.Type

interface ITutorialProgressRepository {
    suspend fun updateProgress(currentTutorialStep: Type)
    suspend fun refreshProgress()
    fun getStatus(tutorialType: Type): Status
    fun clearProgress()
}
