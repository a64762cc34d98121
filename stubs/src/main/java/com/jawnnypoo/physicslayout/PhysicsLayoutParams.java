// Stand-in for jawnnypoo PhysicsLayout (not served): layout params that carry a physics config.
package com.jawnnypoo.physicslayout;

public interface PhysicsLayoutParams {
    /** a(): getConfig. */
    PhysicsConfig a();
}
