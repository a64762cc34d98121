/*
 * Stateless singleton ISuperfanList value standing for the error case, distinct from SuperfanList.
 */
package com.ixberel.media17.modules.incentive.superfan.model

object SuperfanListError : ISuperfanList
