/*
 * Sealed root type for the search landing-screen actions, itself a DomainAction.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.base.DomainAction

sealed class SearchLandingAction : DomainAction()
