/*
 * Loads, sends and deletes the comments of a post through ICommentRepository, running each
 * operation inside launchWithLoading from the base class. A fetched page is reversed and published
 * to commentsLiveData, and stateLiveData gets a pair of flags. Sending first rewrites the text so
 * each "@" or "#" is preceded by a space and pulls the "@" names out as a JSON array. It then
 * appends the returned comment locally and refetches. A successful delete also ends in a refetch.
 */
package com.ixberel.media17.modules.comment2.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.comment2.model.CommentModel
import com.ixberel.media17.modules.comment2.repository.ICommentRepository
import org.json.JSONArray

class PostCommentViewModel(
        private val commentRepository: ICommentRepository
) : BaseCommentViewModel() {

    private suspend fun fetchPostComments(postId: String): RepoResult<List<CommentModel>?> {
        // pageNumber is read before the repository call, so the first stateLiveData flag is true
        // only when the requested page number was 2.
        val currentPage = pageNumber
        val result = commentRepository.fetchPostComments(postId, pageNumber)
        if (result is RepoResult.Success) {
            // The page order is reversed. Null data becomes an empty list, which still replaces
            // the current comments.
            val comments = result.data?.reversed()?.let { ArrayList(it) } ?: ArrayList()
            commentsLiveData.value = comments
            LogDog.instance.info(" comment time = "+ comments.joinToString { e-> "time = " + e.createdAt })
            stateLiveData.value = Pair(currentPage == 2, false)
        } else if (result is RepoResult.Error) {

        }
        return result
    }

    // Inserts a space before every "@" / "#" not already preceded by one and collects the "@" mentions as a JSON array
    private fun parseMentions(input: String): Pair<String, String> {
        if (input.isNotEmpty()) {
            try {
                var strText = "$input "
                val atLocationList = ArrayList<Int>()
                val atDataList = ArrayList<Int>()
                input.forEachIndexed { index, _ ->
                    val locateString = input.substring(index, index + 1)
                    if (locateString == "@") {
                        // A tag at index 0 never gets a space inserted before it.
                        if (index != 0) {
                            val neighbor = input.substring(index - 1, index)
                            if (neighbor != " ") {
                                // Each earlier insertion shifts later positions by one, hence the
                                // atLocationList.size offset. For "a@b#c", the space goes in at 1,
                                // giving "a @b#c ", then at 1+3=4, giving "a @b #c ".
                                strText = strText.substring(0, atLocationList.size + index) + " " + strText.substring(atLocationList.size + index, strText.length)
                                atLocationList.add(index + atLocationList.size)
                            }
                        }
                    } else {
                        if (input.substring(index, index + 1) == "#") {
                            if (index != 0) {
                                val neighbor = input.substring(index - 1, index)
                                if (neighbor != " ") {
                                    strText = strText.substring(0, atLocationList.size + index) + " " + strText.substring(atLocationList.size + index, strText.length)
                                    atLocationList.add(index + atLocationList.size)
                                }
                            }
                        }
                    }
                }

                // Records the position of every "@" and "#" in the rewritten text.
                strText.forEachIndexed { index, _ ->
                    val strTag = strText.substring(index, index + 1)
                    if (strTag == "@"){
                        atDataList.add(index)
                    } else {
                        if (strText.substring(index, index + 1) == "#") {
                            atDataList.add(index)
                        }
                    }
                }

                val mentionsArray = JSONArray()
                for (a in atDataList.indices) {
                    // Scans to the next space. Only "@" tokens are stored, so "a @b #c " yields
                    // ["b"]. An "@" followed directly by a space stores an empty string.
                    for (b in atDataList[a] + 1 until strText.length) {
                        if (strText.substring(b, b + 1) == " ") {
                            if (strText.substring(atDataList[a], atDataList[a] + 1) == "@") {
                                val account = strText.substring(atDataList[a] + 1, b)
                                mentionsArray.put(account)
                            }
                            break
                        }
                    }
                }

                return Pair(strText, mentionsArray.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Empty input or a parse exception yields two empty strings, and these are still sent.
        return Pair("", "")
    }

    override fun fetchComments(id: String) {
        launchWithLoading {
            fetchPostComments(id)
        }
    }

    override fun sendComment(id: String, comment: String) {
        launchWithLoading {
            val strings = parseMentions(comment)

            val result = commentRepository.sendPostComment(id, strings.first, strings.second)
            if (result is RepoResult.Success) {
                val commentData = result.data
                if (commentData != null) {
                    // Appends the new comment to the current list until the refetch at the end
                    // replaces the list.
                    val list = commentsLiveData.value ?: ArrayList()
                    list.add(commentData)
                    commentsLiveData.value = list
                    stateLiveData.value = Pair(false, true)
                }
            } else if (result is RepoResult.Error) {
                // On error the block returns early, so no refetch happens.
                return@launchWithLoading result
            }
            fetchPostComments(id)
        }
    }

    override fun deleteComment(comment: CommentModel) {
        launchWithLoading {
            val result = commentRepository.deletePostComment(comment.postID, comment.commentID)
            if (result is RepoResult.Success) {

            } else if (result is RepoResult.Error) {
                // As with sending, an error skips the refetch.
                return@launchWithLoading result
            }
            fetchPostComments(comment.postID)
        }
    }

}
