/*
 * Reports whether the fragment manager holds a fragment with the given tag.
 */
package com.ixberel.media17.utils.ext

import androidx.fragment.app.FragmentManager

fun FragmentManager.isDialogAdded(tag: String?): Boolean {
  return findFragmentByTag(tag) != null
}
