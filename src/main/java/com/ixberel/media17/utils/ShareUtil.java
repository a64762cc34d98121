/*
 * Holds a share-target entry that pairs a resolved activity with a weight; entries are ordered and
 * compared by weight alone.
 */
package com.ixberel.media17.utils;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public class ShareUtil {

    public final class ActivityResolveInfo implements Comparable<ActivityResolveInfo> {

        public ResolveInfo resolveInfo;
        public float weight;

        public int compareTo(ActivityResolveInfo another) {
            // Subtracts the raw float bit patterns in reverse order, which gives descending weight
            // order for non-negative weights. Weight 2.0 against 1.0 yields a negative result, so
            // 2.0 sorts first.
            return Float.floatToIntBits(another.weight) - Float.floatToIntBits(this.weight);
        }

        public boolean equals(Object o) {
            boolean z = true;
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                z = false;
            }
            if (!z) {
                return false;
            }
            // Equality and hashCode ignore resolveInfo.
            if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(((ActivityResolveInfo) o).weight)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return Float.floatToIntBits(this.weight) + 31;
        }

        public String toString() {
            // resolveInfo must be non-null here. BigDecimal prints the float's exact binary value,
            // so 0.1f appears with many digits.
            return "[resolveInfo:" + this.resolveInfo.toString() + "; weight:" + new BigDecimal(this.weight) + "]";
        }
    }
}
