/*
 * Declares an empty contract that LeagueListViewModel implements; it has no members.
 */
package com.ixberel.media17.modules.league.viewmodel

interface ILeagueListViewModel {
}
