/*
 * Outcome of a repository call, either Success holding data or Error holding a message; toString
 * labels them Success[result=...] or Fail[error=...].
 */
package com.fenvolor.core.utils.network

@Suppress("DeprecatedCallableAddReplaceWith")
@Deprecated("use RequestState instead RepoResult")
sealed class RepoResult<out R> {

    data class Success<out T>(val data: T) : RepoResult<T>()
    data class Error(val error: String) : RepoResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[result=$data]"
            is Error -> "Fail[error=$error]"
        }
    }
}
