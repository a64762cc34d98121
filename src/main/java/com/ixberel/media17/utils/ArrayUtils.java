/*
 * Null-tolerant size and emptiness checks for collections, int arrays and String arrays. A null
 * argument counts as length 0 and so as empty rather than throwing. The alias methods all delegate
 * to the same size helpers, so they can never disagree with one another.
 */
package com.ixberel.media17.utils;

import java.util.Collection;

public class ArrayUtils {

    /**
     * Every collection check below routes through this method, so changing the null rule here
     * changes all of them at once.
     */
    public static int collectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int intArrayLength(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static int stringArrayLength(String[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collectionSize(collection) == 0;
    }

    public static boolean isIntArrayEmpty(int[] array) {
        return intArrayLength(array) == 0;
    }

    public static boolean isStringArrayEmpty(String[] array) {
        return stringArrayLength(array) == 0;
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return collectionSize(collection) > 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return isCollectionNotEmpty(collection);
    }

    // the same size/empty checks under the names the adapters call
    public static int size(Collection<?> collection) {
        return collectionSize(collection);
    }

    public static int sizeOf(Collection<?> collection) {
        return collectionSize(collection);
    }

    public static boolean collectionIsEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    /**
     * Unlike the checks above, this accepts any object and tests only for null, not for emptiness.
     */
    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
