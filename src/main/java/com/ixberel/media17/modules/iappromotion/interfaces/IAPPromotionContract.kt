/*
 * Nests a presenter interface and a view interface, neither declaring any members.
 */
package com.ixberel.media17.modules.iappromotion.interfaces

interface IAPPromotionContract {

    interface IAPPromotionPresenter {}

    interface IAPPromotionView {}
}
