/*
 * Class-only marker, kept at runtime so reflection can check for it.
 */
package com.ixberel.media17.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SupportPictureInPicture
