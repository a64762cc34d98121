package com.fenvolor.core.extension

/**
 * Create new ArrayList from List with nullable support.
 *
 * @return list content in new ArrayList.
 */
fun<T> List<T>?.toArrayList(): ArrayList<T> {
    // A null receiver gives an empty list, and the result is always a new ArrayList, so changing
    // it never touches the receiver.
    return ArrayList(this ?: emptyList())
}
