/*
 * An empty interface; implementing it requires no members.
 */
package com.ixberel.media17.modules.live.component.monster

interface IMonsterViewModel {
}
