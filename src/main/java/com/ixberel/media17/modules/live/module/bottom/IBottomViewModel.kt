/*
 * Marker interface that BottomViewModel implements; it declares no members.
 */
package com.ixberel.media17.modules.live.module.bottom

interface IBottomViewModel
