// Stand-in for the leonids particle library (com.plattysoft.leonids, not served). Written from
// the app's calls: oneShot(anchor, n) lays a transparent view over the activity and draws n
// particles starting at the anchor's centre; each moves with a random speed from the given
// ranges (dp per ms) and the acceleration, rotates, goes through the modifiers, fades out at the
// end of its life, and the view is removed when all have died. Shortened names as the callers
// use them, with their meaning from the calls they stand beside.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Bitmap image;
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private float speedMinX;
    private float speedMaxX;
    private float speedMinY;
    private float speedMaxY;
    private float accelerationX;
    private float accelerationY;
    private int rotationMin;
    private int rotationMax;
    private float rotationSpeed;
    private long fadeOut;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this(activity, maxParticles, toBitmap(activity.getResources().getDrawable(drawableRedId, activity.getTheme())), timeToLive);
    }

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.image = bitmap;
        this.timeToLive = timeToLive;
        this.dpToPx = activity.getResources().getDisplayMetrics().density;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        this.speedMinX = speedMinX * dpToPx;
        this.speedMaxX = speedMaxX * dpToPx;
        this.speedMinY = speedMinY * dpToPx;
        this.speedMaxY = speedMaxY * dpToPx;
        return this;
    }

    /** a(minX, maxX, minY, maxY): setSpeedByComponentsRange. */
    public ParticleSystem a(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        return setSpeedByComponentsRange(speedMinX, speedMaxX, speedMinY, speedMaxY);
    }

    /** Acceleration in dp per ms squared, in the direction of the angle (degrees, 90 = down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        double radians = Math.toRadians(angle);
        accelerationX = (float) (acceleration * dpToPx * Math.cos(radians));
        accelerationY = (float) (acceleration * dpToPx * Math.sin(radians));
        return this;
    }

    /** a(acceleration, angle): setAcceleration. */
    public ParticleSystem a(float acceleration, int angle) {
        return setAcceleration(acceleration, angle);
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        rotationMin = minAngle;
        rotationMax = maxAngle;
        return this;
    }

    /** a(min, max): setInitialRotationRange. */
    public ParticleSystem a(int minAngle, int maxAngle) {
        return setInitialRotationRange(minAngle, maxAngle);
    }

    /** b(degreesPerSecond): setRotationSpeed. */
    public ParticleSystem b(int degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    /** s(degreesPerSecond): setRotationSpeed. */
    public ParticleSystem s(int degreesPerSecond) {
        return b(degreesPerSecond);
    }

    /** a(millis): setFadeOut - the particle fades to nothing over the last millis of its life. */
    public ParticleSystem a(long millis) {
        fadeOut = millis;
        return this;
    }

    /** p(millis): setFadeOut. */
    public ParticleSystem p(long millis) {
        return a(millis);
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** a(modifier): addModifier. */
    public ParticleSystem a(ParticleModifier modifier) {
        return addModifier(modifier);
    }

    /** a(anchor, count): oneShot - emits count particles at once from the anchor's centre. */
    public void a(View anchor, int numParticles) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null || anchor == null) {
            return;
        }
        int[] parentLocation = new int[2];
        int[] anchorLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        anchor.getLocationInWindow(anchorLocation);
        float centreX = anchorLocation[0] - parentLocation[0] + anchor.getWidth() / 2f;
        float centreY = anchorLocation[1] - parentLocation[1] + anchor.getHeight() / 2f;
        List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            Particle particle = new Particle(image);
            particle.startX = centreX;
            particle.startY = centreY;
            particle.speedX = between(speedMinX, speedMaxX);
            particle.speedY = between(speedMinY, speedMaxY);
            particle.accelerationX = accelerationX;
            particle.accelerationY = accelerationY;
            particle.initialRotation = between(rotationMin, rotationMax);
            particle.rotationSpeed = rotationSpeed;
            particles.add(particle);
        }
        ParticleField field = new ParticleField(particles);
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** m(anchor, count): oneShot. */
    public void m(View anchor, int numParticles) {
        a(anchor, numParticles);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** The overlay that draws the particles of one shot until they have all died. */
    private final class ParticleField extends View {
        private final List<Particle> particles;
        private final long startTime = SystemClock.uptimeMillis();

        ParticleField(List<Particle> particles) {
            super(activity);
            this.particles = particles;
            setClickable(false);
            setFocusable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long age = SystemClock.uptimeMillis() - startTime;
            boolean alive = false;
            for (Particle particle : particles) {
                if (particle.update(age, timeToLive, fadeOut, modifiers)) {
                    particle.draw(canvas);
                    alive = true;
                }
            }
            if (alive) {
                postInvalidateOnAnimation();
            } else {
                post(() -> {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                });
            }
        }
    }
}
