/*
 * Marker interface with no members, implemented by view element fragments.
 */
package com.ixberel.media17.base.ui.fragment

interface IViewElement
