/*
 * Single-method interface that turns an input T into an R when called.
 */
package com.ixberel.media17.base

/**
 * 用來轉換接到的data到指定的類別物件
 */
fun interface Mappable<T, out R> {

    operator fun invoke(input: T): R
}
