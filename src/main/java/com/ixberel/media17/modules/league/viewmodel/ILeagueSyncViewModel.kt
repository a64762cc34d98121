/*
 * Declares an empty contract that LeagueSyncViewModel implements; it has no members.
 */
package com.ixberel.media17.modules.league.viewmodel

interface ILeagueSyncViewModel {
}
