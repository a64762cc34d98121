package com.ixberel.media17.base

/**
 * 用來轉換接到的data到指定的類別物件
 */
interface Mappable<T, R> {

    /**
     * Not an operator, so mappers must be called as invoke(x), not as m(x).
     */
    fun invoke(input: T): R
}
