/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package com.ixberel.media17.modules.live.component.barrage

interface IBarrageViewModel {
}
