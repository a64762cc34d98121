/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.ixberel.media17.modules.hotlivev2.viewmodel;

public class SectionBillboardViewModel {
}
