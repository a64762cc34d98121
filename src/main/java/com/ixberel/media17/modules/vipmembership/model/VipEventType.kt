/*
 * Gives each VIP event type an integer code and maps codes back.
 */
package com.ixberel.media17.modules.vipmembership.model

enum class VipEventType(val value: Int){
    NONE(0),
    SEE_MORE(1),
    SEE_LESS(2);

    companion object{
       /**
        * Null or any code other than 1 or 2 gives NONE, so 0 and 5 both map to NONE.
        */
       fun valueOf(value: Int?): VipEventType{
           return when (value){
               SEE_MORE.value -> SEE_MORE
               SEE_LESS.value -> SEE_LESS
               else -> NONE
           }
       }
    }
}
