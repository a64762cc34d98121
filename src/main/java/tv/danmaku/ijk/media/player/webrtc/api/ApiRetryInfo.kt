/*
 * Per-method retry settings, kept at runtime so the adapter factory can read them.
 */
package tv.danmaku.ijk.media.player.webrtc.api

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiRetryInfo(
    val retryIntervalInMs: Long = 1000L,
    val retryTimes: Int = 0
)
