/*
 * Adds no members of its own beyond PresenterBase.
 */
package com.ixberel.media17.modules.iap.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase

interface IapUnHandledPurchase : PresenterBase {
}
