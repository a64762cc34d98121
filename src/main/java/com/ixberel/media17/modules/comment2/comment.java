/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ixberel.media17.modules.comment2;

public class comment {

}
