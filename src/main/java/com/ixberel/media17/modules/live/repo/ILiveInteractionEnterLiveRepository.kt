/*
 * Declares an empty interface with no members, which LiveInteractionModuleRepository implements.
 */
package com.ixberel.media17.modules.live.repo

interface ILiveInteractionEnterLiveRepository {
}
