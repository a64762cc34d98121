/*
 * Stateless singleton implementing ISuperfanList; all references share one instance, so identity
 * comparison works.
 */
package com.ixberel.media17.modules.incentive.superfan.model

object EmptySuperfan : ISuperfanList
