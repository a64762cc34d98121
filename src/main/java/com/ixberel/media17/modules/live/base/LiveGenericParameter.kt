/*
 * Memberless marker interface, implemented by BaseComponentViewModel.
 */
package com.ixberel.media17.modules.live.base

interface LiveGenericParameter
