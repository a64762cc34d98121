/*
 * Empty internal object; it holds no constants or members.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

internal object Constants {
}
