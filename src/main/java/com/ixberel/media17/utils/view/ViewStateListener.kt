/*
 * Callback through which a reporter publishes a state value.
 */
package com.ixberel.media17.utils.view

interface ViewStateListener<T> {
  fun onStateChanged(state:T)
}
