/*
 * Formats a vector as its three components, comma-separated in x, y, z order.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.formatFloat
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

internal fun VectorF.format() = "${formatFloat(x)},${formatFloat(y)},${formatFloat(z)}"
