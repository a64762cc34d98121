/*
 * Declares an empty public class BR with no fields or methods.
 */
package com.ixberel.media17;

public class BR {
}
