/*
 * Sealed base with no members; subclasses such as EmptyModel must share its package and module.
 */
package com.ixberel.media17.modules.genrelive.model

sealed class EntranceInfo {

}
