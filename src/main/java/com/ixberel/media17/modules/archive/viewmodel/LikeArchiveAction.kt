package com.ixberel.media17.modules.archive.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the like state of one archive. The new state is always the inverse of liked and the
 * count moves by one. For example, likeCount 10 with liked false gives (true, 11) on success.
 */
internal class LikeArchiveAction(
        private val likeCount: Int,
        private val liked: Boolean,
        private val model: ArchivePlayerFragmentViewModel,
        private val archiveId: String,
        private val userId: String) : suspend (CoroutineScope) -> Unit {

    /**
     * Model fields change only when the repository call returns true. A false result only emits
     * deleteFailedEvent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!liked) {
            val like = model.archiveRepository.unlikeArchive(archiveId, userId)
            if (like) {
                (likeCount + 1).let { like ->
                    (!liked).let { likeBoolean ->
                        model.pairEvent.value = Pair(likeBoolean, like)
                        // archiveMetadata is updated in place through its current value, so
                        // nothing changes when it holds null.
                        model.archiveMetadata.value?.hasLiked = likeBoolean
                        model.archiveMetadata.value?.likeCount = like
                    }
                }
            } else {
                model.deleteFailedEvent.value = null
            }
        } else {
            model.archiveRepository.updateArchiveTitle(archiveId, userId).also { like ->
                if (like) {
                    (likeCount - 1).let { like ->
                        (!liked).let { likeBoolean ->
                            model.pairEvent.value = Pair(likeBoolean, like)
                            model.archiveMetadata.value?.hasLiked = likeBoolean
                            model.archiveMetadata.value?.likeCount = like
                        }
                    }
                } else {
                    model.deleteFailedEvent.value = null
                }
            }
        }
    }
}
