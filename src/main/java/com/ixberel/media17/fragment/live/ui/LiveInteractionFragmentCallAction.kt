/*
 * Declares an empty interface with no members to implement.
 */
package com.ixberel.media17.fragment.live.ui

interface LiveInteractionFragmentCallAction {

}
