/*
 * Closed set of two error kinds that banner navigation can fail with.
 */
package com.ixberel.media17.modules.banner

sealed class BannerNavigationError {

    class DefaultError : BannerNavigationError()

    class ConcerError : BannerNavigationError()
}
