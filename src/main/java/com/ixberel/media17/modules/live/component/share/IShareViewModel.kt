/*
 * Empty marker interface with no members; LiveShareViewModel implements it.
 */
package com.ixberel.media17.modules.live.component.share

interface IShareViewModel
