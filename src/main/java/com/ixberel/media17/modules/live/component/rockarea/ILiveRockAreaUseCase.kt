/*
 * Empty contract for the rock area use case; it declares no members.
 */
package com.ixberel.media17.modules.live.component.rockarea

interface ILiveRockAreaUseCase
