/*
 * Sealed root type for the landing-screen states, such as the suggestion and history content.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.base.DomainState

sealed class SearchLandingState : DomainState()
