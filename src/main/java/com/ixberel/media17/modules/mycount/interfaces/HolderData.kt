/*
 * Declares an empty generic marker interface with type parameter T.
 */
package com.ixberel.media17.modules.mycount.interfaces

interface HolderData<T>
