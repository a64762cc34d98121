/*
 * Mutable recipient and address fields for prize delivery, with a helper that joins the address
 * parts into one line.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class LoyaltyPointPrizeDeliveryInfoModel(var name: String = "",
                                              var phone: String = "",
                                              var state: String = "",
                                              var city: String = "",
                                              var street1: String = "",
                                              var street2: String = "",
                                              var postCode: String = "") {

    fun getMailingAddress(): String {
        // Post code comes first and blank parts are dropped, so postCode "A1" and city "Town" with
        // the rest blank give "A1 Town".
        return listOf(postCode, state, city, street1, street2)
                .filter { it.isNotBlank() }
                .joinToString(" ")
    }

}
