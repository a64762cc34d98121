/*
 * Memberless marker interface that BaseComponentViewModel implements alongside
 * LiveGenericParameter.
 */
package com.ixberel.media17.modules.live.base

interface LiveMessageEventHandler
