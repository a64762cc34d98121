package com.ixberel.media17.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.commit451.translationviewdraghelper.TranslationViewDragHelper;
import com.jawnnypoo.physicslayout.PhysicsConfig;
import com.jawnnypoo.physicslayout.PhysicsLayoutParams;
import com.ixberel.media17.R;

import java.util.ArrayList;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * Physics controller that works based on View
 */
public class StreamerPhysics {

    // World to hold all the bodies
    private World world;

    // Paint to draw in the debug mode (full of neon)
    private Paint debugPaint;
    // Flag to draw the physics
    private boolean debugDraw = false;
    private boolean paused = false;

    private ViewGroup container;

    // Drag helper to help with touch events for flinging
    private TranslationViewDragHelper dragHelper;

    // The view that the user has currently grabbed (to fling)
    private View draggedView;

    // Number of iterations to compute the velocity
    private int velocityIterations = 8;

    // Number of iterations to compute the position
    private int positionIterations = 3;

    // List of all the Box2D bodies
    private ArrayList<Body> bodies = new ArrayList<Body>();

    // List of all our listeners
    private ArrayList<OnPhysicsProcessedListener> physicsProcessedListeners;

    private OnCollisionListener collisionListener;
    private OnFlingListener flingListener;
    private OnBodyCreatedListener bodyCreatedListener;

    // Device pixel density, for converting between dp and pixels
    private float density;

    // Container width in pixels
    private int screenWidth;

    // Container height in pixels
    private int screenHeight;

    // Gravity for the x axis
    private float gravityX = 0.0f;

    // Gravity for the y axis
    private float gravityY = DEFAULT_GRAVITY;

    // Enables or disables the physics
    private boolean enabled = true;

    // Create walls on the sides of the device/width that bound the physics objects
    private boolean createWalls = true;

    // Amount to inset the wall by, in pixels
    private float wallInset;

    // Pixels per meter
    private float pixelsPerMeter;

    /**
     * Listener for collision events
     */
    public interface OnCollisionListener {
        void onCollisionBegin(int bodyViewId1, int bodyViewId2);

        void onCollisionEnd(int bodyViewId1, int bodyViewId2);
    }

    /**
     * Listener for fling events
     */
    public interface OnFlingListener {
        void onDragStarted(View v);

        void onDragReleased(View v);
    }

    /**
     * Listener for physics progress events
     */
    public interface OnPhysicsProcessedListener {
        void onPhysicsProcessed(StreamerPhysics physics, World world);
    }

    /**
     * Listener to get a reference to a Body that was just created
     */
    public interface OnBodyCreatedListener {
        void onBodyCreated(View v, Body body);
    }

    // Default gravity
    private static final float DEFAULT_GRAVITY = 9.8f;

    private boolean clipToBounds = false;

    public StreamerPhysics(ViewGroup container) {
        this(container, null);
    }

    /**
     * The world stays null until the first onLayout, so draw() depends on a layout having run
     * first.
     */
    public StreamerPhysics(ViewGroup container, AttributeSet attrs) {
        this.container = container;

        dragHelper = TranslationViewDragHelper.h(container, 1f, dragCallback);

        debugPaint = new Paint();
        debugPaint.setColor(0xffff00ff);
        debugPaint.setStyle(Paint.Style.STROKE);

        density = container.getResources().getDisplayMetrics().density;

        // Loads all of our set attributes
        TypedArray styledAttrs = container.getContext().obtainStyledAttributes(attrs, R.styleable.StreamerPhysics);

        // These indices are positions in R.styleable.StreamerPhysics and must match the declared
        // attribute order there.
        enabled = styledAttrs.getBoolean(5, enabled);
        gravityX = styledAttrs.getFloat(3, gravityX);
        gravityY = styledAttrs.getFloat(4, gravityY);
        createWalls = styledAttrs.getBoolean(0, createWalls);
        // The default inset is 20dp in pixels, e.g. density 3 gives 60 px.
        wallInset = styledAttrs.getDimension(1, 20 * density);
        clipToBounds = styledAttrs.getBoolean(2, clipToBounds);
        velocityIterations = styledAttrs.getInt(8, velocityIterations);
        positionIterations = styledAttrs.getInt(7, positionIterations);
        // The fallback is a dimension resource in pixels. It must not resolve to 0, because
        // toWorld divides by it.
        pixelsPerMeter = styledAttrs.getFloat(6,
                container.getResources().getDimensionPixelSize(2131166084));

        // Recycled only after every attribute has been read; styledAttrs must not be used past
        // this line.
        styledAttrs.recycle();
    }

    /**
     * Updates all the view bodies and draws this to the canvas
     *
     * @param canvas Canvas to draw to
     */
    public void draw(Canvas canvas) {
        // When disabled, nothing is stepped and invalidate() is never reached, so the per-frame
        // redraw loop stops.
        if (!enabled) {
            return;
        }

        // The step passed is a constant 1/60 rather than measured elapsed time, so simulated speed
        // follows the real draw rate.
        world.step(1 / 60f, velocityIterations, positionIterations);

        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            Body b = (Body) v.getTag(R.id.body);

            if (v == draggedView) {
                // If the body is the one the user has grabbed, sync the body's position to it and no more
                // This means that the body does no physics except for its last state when it was released
                if (b != null) {
                    syncBodyToView(b, v);

                    v.setRotation(radiansToDegrees(b.getAngle()) % 360);
                }
            } else {
                // Everything just continues with normal physics
                if (b != null) {
                    // The body position is the view centre, so half the size is subtracted to get
                    // the top-left. Example: 5 world units at 90 px/unit is 450 px, so a 100 px
                    // wide view gets x = 400.
                    v.setX(toPixels(b.getPosition().x) - v.getWidth() / 2);
                    v.setY(toPixels(b.getPosition().y) - v.getHeight() / 2);
                    v.setRotation(radiansToDegrees(b.getAngle()) % 360);

                    // We don't want to check for the debug at the top of the for loop, otherwise it will not be able to
                    // still interact with the views when the debug view is off
                    if (debugDraw) {
                        // attachBody always sets this tag before a body exists, so it is non-null
                        // whenever b is.
                        PhysicsConfig config = (PhysicsConfig) v.getTag(R.id.config);
                        // Shape kind 0 is a box, 1 is a circle
                        if (config.a == 0) {
                            canvas.drawRect((toPixels(b.getPosition().x) - v.getWidth() / 2),
                                    (toPixels(b.getPosition().y) - v.getHeight() / 2),
                                    toPixels(b.getPosition().x) + v.getWidth() / 2,
                                    toPixels(b.getPosition().y) + v.getHeight() / 2, debugPaint);
                        } else if (config.a == 1) {
                            float cx, cy, radius;
                            cx = toPixels(b.getPosition().x);
                            cy = toPixels(b.getPosition().y);
                            // config.d is kept in pixels, so it is drawn without conversion.
                            radius = config.d;
                            canvas.drawCircle(cx, cy, radius, debugPaint);
                        }
                    }
                }
            }
        }

        if (physicsProcessedListeners != null) {
            for (int i = 0; i < physicsProcessedListeners.size(); i++) {
                physicsProcessedListeners.get(i).onPhysicsProcessed(this, world);
            }
        }

        // Physics requires a steady fps stream, really
        container.invalidate();
    }

    private ContactListener contactListener = new ContactListener() {
        @Override
        public void postSolve(Contact contact, ContactImpulse contactImpulse) {

        }

        @Override
        public void beginContact(Contact contact) {
            if (collisionListener != null) {
                // Both ids are unboxed from Integer; contacts are ignored while no listener is
                // set.
                collisionListener.onCollisionBegin((Integer) contact.getFixtureA().getUserData(),
                        (Integer) contact.getFixtureB().getUserData());
            }
        }

        @Override
        public void endContact(Contact contact) {
            if (collisionListener != null) {
                collisionListener.onCollisionEnd((Integer) contact.getFixtureA().getUserData(),
                        (Integer) contact.getFixtureB().getUserData());
            }
        }

        @Override
        public void preSolve(Contact contact, Manifold manifold) {

        }
    };

    /**
     * Any child can be captured, and positions are returned unclamped, so a dragged view can leave
     * the walls until it is released.
     */
    private TranslationViewDragHelper.Callback dragCallback = new TranslationViewDragHelper.Callback() {
        @Override
        public boolean m(View child, int pointerId) {
            return true;
        }

        @Override
        public int a(View child, int left, int dx) {
            return left;
        }

        @Override
        public int b(View child, int top, int dy) {
            return top;
        }

        @Override
        public void i(View capturedChild, int activePointerId) {
            super.i(capturedChild, activePointerId);

            // While this is set, draw() moves the body to follow the view instead of the view
            // following the body.
            draggedView = capturedChild;

            Body b = (Body) draggedView.getTag(R.id.body);

            if (b != null) {
                b.setAngularVelocity(0);
                b.setLinearVelocity(new Vec2(0, 0));
            }

            if (flingListener != null) {
                flingListener.onDragStarted(capturedChild);
            }
        }

        @Override
        public void k(View changedView, int left, int top, int dx, int dy) {
            super.k(changedView, left, top, dx, dy);
        }

        @Override
        public void l(View releasedChild, float xvel, float yvel) {
            super.l(releasedChild, xvel, yvel);

            // Cleared first so the next draw() resumes driving this view from its body.
            draggedView = null;

            Body b = (Body) releasedChild.getTag(R.id.body);

            if (b != null) {
                // Sync the new position/rotation from the view to the body for our physics system
                syncBodyToView(b, releasedChild);

                // Sync the fling velocity to the body
                b.setLinearVelocity(new Vec2(toWorld(xvel), toWorld(yvel)));
                // Ensure it's awake
                b.setAwake(true);
            }

            if (flingListener != null) {
                flingListener.onDragReleased(releasedChild);
            }
        }
    };

    /**
     * Called from the parent {@link ViewGroup}'s layout pass to rebuild the physics world
     *
     * @param changed Whether it has changed
     */
    public void onLayout(boolean changed) {
        // Runs on every layout, whatever the value of changed. Body state carries over only
        // through rebuildWorld's old bodies.
        rebuildWorld();
    }

    /**
     * Sets the size of the container
     *
     * @param w Width
     * @param h Height
     */
    public void setSize(int w, int h) {
        // Must run before the layout that rebuilds the walls, since the wall sizes are read from
        // these fields.
        this.screenWidth = w;
        this.screenHeight = h;
    }

    /**
     * Rebuilds the physics world
     */
    private void rebuildWorld() {
        // Indexed by child position, with null entries keeping indices aligned. If children are
        // reordered, old body state attaches to whichever view is now at that index.
        ArrayList<Body> oldBodies = new ArrayList<>();

        // Ensure that if a body was already processed, we preserve as much of it as possible
        // Clear the old bodies first, and clear all the tags
        for (int i = 0; i < container.getChildCount(); i++) {
            Body b = (Body) container.getChildAt(i).getTag(R.id.body);
            if (b != null) {
                oldBodies.add(b);
            } else {
                oldBodies.add(null);
            }
            // Cleared so no view keeps a body from the discarded world.
            container.getChildAt(i).setTag(R.id.body, null);
        }
        bodies.clear();
        // Gravity is read only here, so changing it takes effect at the next layout.
        world = new World(new Vec2(gravityX, gravityY));
        world.setContactListener(contactListener);

        if (createWalls) {
            createWallBodies();
        }

        for (int i = 0; i < container.getChildCount(); ++i) {
            // Add the bodies from the new layout to the world
            Body b = attachBody(container.getChildAt(i), oldBodies.get(i));

            if (bodyCreatedListener != null) {
                // Called for every child, because attachBody always creates a body (using a
                // default config when none is given).
                bodyCreatedListener.onBodyCreated(container.getChildAt(i), b);
            }
        }
    }

    /**
     * Attaches the specified view to the world as a body, if it has proper {@link PhysicsConfig}
     *
     * @param v View to attach
     * @param oldBody Old body, to preserve the old values
     */
    private Body attachBody(View v, Body oldBody) {
        // The config is resolved once and cached on the view, so later layout-param changes are
        // not picked up.
        PhysicsConfig config = (PhysicsConfig) v.getTag(R.id.config);

        // Even if it was not processed, we still need to make the config for later use
        if (config == null) {
            if (v.getLayoutParams() instanceof PhysicsLayoutParams) {
                config = ((PhysicsLayoutParams) v.getLayoutParams()).a();
            }
            if (config == null) {
                // If it still is null after trying to get the layout params, then default the config
                config = PhysicsConfig.a();
            }
            v.setTag(R.id.config, config);
        }

        // The config's BodyDef is reused and re-positioned on every rebuild, from the view's
        // current centre.
        BodyDef bodyDef = config.c;
        bodyDef.position.set(toWorld(v.getX() + (v.getWidth() / 2)), toWorld(v.getY() + (v.getHeight() / 2)));

        // Applied only when the same child index had a body in the previous world.
        if (oldBody != null) {
            bodyDef.angle = oldBody.getAngle();
            bodyDef.angularVelocity = oldBody.getAngularVelocity();
            bodyDef.linearVelocity = oldBody.getLinearVelocity();

            bodyDef.angularDamping = oldBody.getAngularDamping();
            bodyDef.linearDamping = oldBody.getLinearDamping();
        } else {
            // New bodies start from the view's own rotation, converted to radians.
            bodyDef.angle = degreesToRadians(v.getRotation());
        }

        FixtureDef fixtureDef = config.b;
        // Shape kind 0 is a box, anything else a circle
        fixtureDef.shape = config.a == 0 ? createBoxShape(v) : createCircleShape(v, config);
        fixtureDef.userData = v.getId();

        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        v.setTag(R.id.body, body);
        return body;
    }

    /**
     * Creates a bounding box shape for the view's width height
     *
     * @param v View to measure
     * @return Shape of box for view
     */
    private PolygonShape createBoxShape(View v) {
        PolygonShape square = new PolygonShape();
        // Width and height are halved as ints before conversion, e.g. 101 px becomes 50 px, which
        // is 0.56 at 90 px/unit.
        square.setAsBox(toWorld(v.getWidth() / 2), toWorld(v.getHeight() / 2));
        return square;
    }

    /**
     * Creates a circle shape for the view
     *
     * @param v View to measure
     * @return Shape of circle for view
     */
    private CircleShape createCircleShape(View v, PhysicsConfig config) {
        CircleShape circle = new CircleShape();
        // At this point, the view may not have undergone layout, so it may have no real radius unless set in the xml
        if (config.d == -1) {
            config.d = Math.max(v.getWidth() / 2, v.getHeight() / 2);
        }
        // The config keeps pixels; the shape gets world units.
        circle.m_radius = toWorld(config.d);
        return circle;
    }

    /**
     * Generates the walls bounding the physics container through creation of 4 {@link Body} objects, using
     * {@link #createTopBottomWalls()} and {@link #createSideWalls()}
     */
    private void createWallBodies() {
        createWalls = true;
        createTopBottomWalls();
        createSideWalls();
    }

    /**
     * Generates the walls bounding the top and bottom of the physics container through creation of 2 {@link Body} objects
     */
    private void createTopBottomWalls() {
        int inset = Math.round(wallInset);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.STATIC;
        PolygonShape wallShape = new PolygonShape();
        // Values are truncated to int world units. With width 1080 at 90 px/unit, the half-width
        // is 12, so the wall spans from -1080 px to 1080 px.
        int halfWidth = (int) toWorld(screenWidth);
        int halfHeight = (int) toWorld(inset);
        wallShape.setAsBox(halfWidth, halfHeight);
        FixtureDef config = new FixtureDef();
        config.shape = wallShape;
        config.density = 0.5f;
        config.friction = 0.3f;
        config.restitution = 0.5f;
        config.userData = R.id.wall_top;

        // Centred one half-height above 0, so its lower edge lies on the top of the container.
        bodyDef.position.set(0, -halfHeight);
        Body topBody = world.createBody(bodyDef);
        topBody.createFixture(config);
        bodies.add(topBody);

        config.userData = R.id.wall_bottom;
        // Its upper edge lies on the container's bottom edge.
        bodyDef.position.set(0, toWorld(screenHeight) + halfHeight);
        Body bottomBody = world.createBody(bodyDef);
        bottomBody.createFixture(config);
        bodies.add(bottomBody);
    }

    /**
     * Generates the walls bounding the sides of the physics container through creation of 2 {@link Body} objects
     */
    private void createSideWalls() {
        // Truncation can drop the inset to 0, e.g. 60 px at 90 px/unit is 0.67, which becomes 0.
        int inset = (int) toWorld(Math.round(wallInset));
        int height = (int) toWorld(screenHeight);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.STATIC;
        PolygonShape wallShape = new PolygonShape();
        wallShape.setAsBox(inset, height);
        FixtureDef config = new FixtureDef();
        config.shape = wallShape;
        config.density = 0.5f;
        config.friction = 0.3f;
        config.restitution = 0.5f;
        config.userData = R.id.wall_left;

        // The left wall's inner edge is at x = 0 and the right wall's at the container width.
        bodyDef.position.set(-inset, 0);
        Body leftBody = world.createBody(bodyDef);
        leftBody.createFixture(config);
        bodies.add(leftBody);

        config.userData = R.id.wall_right;
        bodyDef.position.set(toWorld(screenWidth) + inset, 0);
        Body rightBody = world.createBody(bodyDef);
        rightBody.createFixture(config);
        bodies.add(rightBody);
    }

    /**
     * Syncs the updated position of a view to the internal physics engine {@link Body} object
     *
     * @param body Body to sync to
     * @param v View with updated position fields
     */
    private void syncBodyToView(@NonNull Body body, @NonNull View v) {
        // Uses the same centre conversion as attachBody.
        body.setTransform(
                new Vec2(toWorld(v.getX() + (v.getWidth() / 2)), toWorld(v.getY() + (v.getHeight() / 2))),
                body.getAngle());
    }

    /**
     * Pi is taken as 3.14 in both directions, so a round trip returns the input: 90° becomes 1.57,
     * which becomes 90°.
     */
    private float degreesToRadians(float deg) {
        return (deg / 180.0f) * 3.14f;
    }

    private float radiansToDegrees(float rad) {
        return (rad / 3.14f) * 180.0f;
    }

    /**
     * pixelsPerMeter must be non-zero, because toWorld divides by it.
     */
    public float toPixels(float worldUnits) {
        return worldUnits * pixelsPerMeter;
    }

    public float toWorld(float pixels) {
        return pixels / pixelsPerMeter;
    }

    /**
     * Sets the inset of the walls bounding the physics container
     *
     * @param wallInset New value of wall inset in dp
     */
    public void setWallInset(float wallInset) {
        // The argument is treated as dp and multiplied by density here.
        this.wallInset = wallInset * density;
    }

    public void setPixelsPerMeter(float pixelsPerMeter) {
        this.pixelsPerMeter = pixelsPerMeter;
    }
}
