// Stand-in for jawnnypoo PhysicsLayout (com.jawnnypoo:physicslayout, not served): how a view
// becomes a jbox2d body. Field names as the app's physics code reads them.
package com.jawnnypoo.physicslayout;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class PhysicsConfig {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;

    /** a: the shape, 0 a rectangle, 1 a circle. */
    public int a = SHAPE_RECTANGLE;

    /** b: the fixture (friction, restitution, density). */
    public FixtureDef b;

    /** c: the body definition (a dynamic body by default). */
    public BodyDef c;

    /** d: the circle's radius in pixels; -1 takes it from the view's size. */
    public float d = -1;

    /** a(): create - a config with the defaults. */
    public static PhysicsConfig a() {
        PhysicsConfig config = new PhysicsConfig();
        config.b = new FixtureDef();
        config.b.friction = 0.3f;
        config.b.restitution = 0.2f;
        config.b.density = 0.2f;
        config.c = new BodyDef();
        config.c.type = BodyType.DYNAMIC;
        return config;
    }
}
