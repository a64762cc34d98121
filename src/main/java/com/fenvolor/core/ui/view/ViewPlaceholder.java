/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.fenvolor.core.ui.view;

public final class ViewPlaceholder {
}
