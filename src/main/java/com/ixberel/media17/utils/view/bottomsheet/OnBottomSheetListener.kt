/*
 * Callbacks fired when a bottom-sheet dialog is created and destroyed.
 */
package com.ixberel.media17.utils.view.bottomsheet

interface OnBottomSheetListener {
  fun onCreated()
  fun onDestroy()
}
