/*
 * Renders an image through one full-screen OpenGL ES 2.0 shader pass and acts as a GLSurfaceView
 * renderer. Public setters may be called from any thread: most store their values in fields and
 * queue a Runnable, and onDrawFrame runs the queued Runnables on the GL thread before drawing, so
 * every uniform and texture change reaches the GL context in call order. onSurfaceCreated must run
 * first, because it builds the program whose handle all uniform calls use. Named filters choose up
 * to four lookup and overlay bitmaps; loadFilter decodes them through a shared soft-reference
 * cache and uploads them as textures keyed by sampler uniform name. drawFrame binds every uploaded
 * texture to its own unit and draws one quad.
 */
package com.ixberel.media17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.ixberel.media.ShaderLoader;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyFilter implements GLSurfaceView.Renderer {
    /**
     * Side length, in pixels, of the square offscreen texture the constructor allocates.
     */
    public static int textureSize = 1080;
    /**
     * Decoded bitmaps keyed by drawable file name; a SoftReference lets the VM reclaim a bitmap
     * under memory pressure, so every lookup has to handle get() returning null. The field is
     * static, but each constructor call assigns a fresh map, so cached bitmaps last only until the
     * next instance is built.
     */
    private static WeakHashMap<String, SoftReference<Bitmap>> bitmapCache;
    int viewportWidth;
    int viewportHeight;
    int viewportY;
    float rotationAngle;
    int flipMode;
    private Context context;
    /**
     * Maps each slot key (COLOR_MAP1, COLOR_MAP2, OVERLAY1, OVERLAY2) to a drawable file name; an
     * empty string turns that slot off.
     */
    private Map<String, String> mapFileNames;
    /**
     * Maps a drawable file name to its resource id so loadFilter can decode it on a cache miss.
     * Entries are added as filters load and are never removed.
     */
    private Map<String, Integer> mapResourceIds;
    private int outputSize;
    private int inputSize;
    private int orientation;
    /**
     * Direct buffers in native byte order, as glVertexAttribPointer needs, holding the quad
     * positions and texture coordinates.
     */
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    private Bitmap colorMap1Bitmap;
    private Bitmap colorMap2Bitmap;
    private Bitmap overlay1Bitmap;
    private Bitmap overlay2Bitmap;
    private Bitmap sharedColorMapBitmap;
    private int programHandle;
    private int vertexShaderHandle;
    private int fragmentShaderHandle;
    private int positionAttribute;
    private int textureCoordAttribute;
    private int inputWidth;
    private String filterName = "NORMAL_FILTER";
    private float filterMixPercentage = 1.0f;
    /**
     * Sampler uniform name to GL texture name; uploadTexture fills it and drawFrame binds every
     * entry each frame.
     */
    private Map<String, Integer> textureHandles;
    private int[] textureIds = new int[1];
    private int[] framebufferIds = new int[1];
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), making two triangles that cover the whole viewport.
     */
    private static final float[] vertexCoords = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
    private static final float[] gaussianOffsets3 = { 0.0f, 1.3846154f, 3.2307692f };
    private static final float[] gaussianWeights3 = { 0.22702703f, 0.15810812f, 0.035135135f };
    private static final float[] gaussianOffsets7 = { 0.0f, 1.4482758f, 3.3793104f, 5.3103447f, 7.2413793f, 9.172414f, 11.103448f };
    private static final float[] gaussianWeights7 = { 0.14944601f, 0.12640642f, 0.06444249f, 0.018654404f, 0.00290718f, 0.0002212f, 6.805e-06f };
    private static final float[] gaussianOffsets13 = { 0.0f, 1.4716982f, 3.4339623f, 5.3962264f, 7.3584905f, 9.320755f, 11.283019f, 13.245283f, 15.207547f, 17.169811f, 19.132076f, 21.09434f, 23.056604f };
    private static final float[] gaussianWeights13 = { 0.11011603f, 0.10035708f, 0.06921177f, 0.035303585f, 0.013215245f, 0.003586995f, 6.9393E-4f, 9.3415E-5f, 8.465E-6f, 4.9E-7f, 1.5E-8f, 0.0f, 0.0f };
    private static final float[] gaussianOffsets21 = { 0.0f, 1.482353f, 3.4588234f, 5.435294f, 7.4117646f, 9.388235f, 11.364706f, 13.341176f, 15.317647f, 17.294117f, 19.270588f, 21.247059f, 23.22353f, 25.2f, 27.17647f, 29.15294f, 31.129412f, 33.10588f, 35.08235f, 37.058823f, 39.035294f };
    private static final float[] gaussianWeights21 = { 0.08679764f, 0.08188889f, 0.06487816f, 0.042619426f, 0.02317105f, 0.010397265f, 0.00383631f, 0.001158365f, 2.8451E-4f, 5.642E-5f, 8.95E-6f, 1.125E-6f, 1.1E-7f, 1.0E-8f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
    /**
     * Each corner's texture coordinate has t flipped against its y, so bottom-left gets (0,1).
     * GLUtils puts the bitmap's first row at t = 0, so this flip shows the image upright.
     */
    private static final float[] textureCoords = { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f };

    private boolean initialized = false;
    private boolean dirty = false;
    private Map<String, Float> pendingFloats;
    private Map<String, Float> floatParams;
    /**
     * Work handed to the GL thread. Guarded by its own monitor: any thread adds in queueEvent, and
     * onDrawFrame drains it.
     */
    private final Queue<Runnable> pendingTasks;
    /**
     * Location of the rotationMatrix uniform, read in onSurfaceCreated right after the program is
     * linked; applyRotation uploads to it.
     */
    int rotationMatrixLocation;

    /**
     * Tilt-shift values are stored in fields, and the queued Runnable reads them when it runs, not
     * when it is queued.
     */
    private float tiltShiftRadialCenterX = 0.0f;
    private float tiltShiftRadialCenterY = 0.0f;
    private float tiltShiftRadialRadius = 0.0f;
    private float tiltShiftLinearCenterX = 0.0f;
    private float tiltShiftLinearCenterY = 0.0f;
    private float tiltShiftLinearRadius = 0.0f;
    private float tiltShiftLinearAngle = 0.0f;

    private CameraFilterViewController.RenderEventListener renderEventListener;

    /**
     * Builds the quad buffers and an offscreen texture with its framebuffer. The GL calls here run
     * at once, so the constructing thread needs a current GL context.
     */
    public MyFilter(Context context, int outputSize, int inputSize, int orientation) {
        this.pendingFloats = new HashMap<String, Float>();
        this.floatParams = new HashMap<String, Float>();
        this.pendingTasks = new LinkedList<Runnable>();
        this.context = context;
        this.outputSize = outputSize;
        this.inputSize = inputSize;
        this.orientation = orientation;
        this.textureHandles = new HashMap<String, Integer>();
        this.bitmapCache = new WeakHashMap<String, SoftReference<Bitmap>>();
        this.mapFileNames = new HashMap<String, String>();
        this.mapResourceIds = new HashMap<String, Integer>();
        // Four bytes per float. position(0) afterwards is needed because put leaves the position
        // at the end, and GL reads from the current position.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertexCoords);
        this.vertexBuffer.position(0);
        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        this.textureBuffer = textureByteBuffer.asFloatBuffer();
        this.textureBuffer.put(textureCoords);
        this.textureBuffer.position(0);
        this.textureIds = new int[1];
        this.framebufferIds = new int[1];
        // Allocates a textureSize by textureSize texture with no initial pixels, attaches it to a
        // new framebuffer, then unbinds both so later drawing goes to the default framebuffer.
        GLES20.glActiveTexture(33984);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glTexImage2D(3553, 0, 6408, textureSize, textureSize, 0, 6408, 5121, null);
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureIds[0], 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Creates a shader of the given type and compiles the source. The handle is returned whether
     * or not compilation worked; an exception from the GL calls is caught and its message passed
     * to Singleton.noOp.
     */
    public static int compileShader(final int shaderType, final String source) {
        final int glCreateShader = GLES20.glCreateShader(shaderType);
        try {
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
        }catch (Exception e){
            Singleton.noOp("glCompileShader ERROR : " + e.getMessage());
        }
        return glCreateShader;
    }

    /**
     * Writes default values straight into the current program: mix 1 and every adjustment and
     * tilt-shift uniform 0, where tiltShiftMode 0 is neither of the two modes setTiltShift sets.
     * It issues GL calls, so it must run on the GL thread; queueResetParameters is the form for
     * other threads. floatParams and pendingFloats are left unchanged.
     */
    public void resetParameters() {
        this.setFloatUniform("filterMixPercentage", 1.0f);
        this.setFloatUniform("brightness", 0.0f);
        this.setFloatUniform("contrast", 0.0f);
        this.setFloatUniform("unsharpMask", 0.0f);
        this.setFloatUniform("skinSmooth", 0.0f);
        this.setFloatUniform("autoEnhance", 0.0f);
        this.setFloatUniform("warmth", 0.0f);
        this.setFloatUniform("saturation", 0.0f);
        this.setFloatUniform("fade", 0.0f);
        this.setFloatUniform("highlights", 0.0f);
        this.setFloatUniform("shadows", 0.0f);
        this.setFloatUniform("vignette", 0.0f);
        this.setFloatUniform("sharpen", 0.0f);
        this.setFloatUniform("shadowsColorMapIndex", 0.0f);
        this.setFloatUniform("highlightsColorMapIndex", 0.0f);
        this.setFloatUniform("colorShadows", 0.0f);
        this.setFloatUniform("colorHighlights", 0.0f);
        this.setFloatUniform("tiltShiftMode", 0.0f);
        this.setFloatUniform("tiltShiftRadialCenterX", 0.0f);
        this.setFloatUniform("tiltShiftRadialCenterY", 0.0f);
        this.setFloatUniform("tiltShiftRadialRadius", 0.0f);
        this.setFloatUniform("tiltShiftLinearCenterX", 0.0f);
        this.setFloatUniform("tiltShiftLinearCenterY", 0.0f);
        this.setFloatUniform("tiltShiftLinearRadius", 0.0f);
        this.setFloatUniform("tiltShiftLinearAngle", 0.0f);
    }

    /**
     * The lock makes adds from UI threads safe against the drain in onDrawFrame. Because the drain
     * holds the same lock while tasks run, a caller can wait here until the current batch is done.
     */
    protected void queueEvent(final Runnable e) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(e);
        }
    }

    /**
     * Records both values in floatParams right away, on the caller's thread, so
     * snapshotFloatParams can read them before the GL thread has applied them.
     */
    public void setParameter(final String uniformName1,final float value1,final String uniformName2,final float value2) {
        this.floatParams.put(uniformName1, value1);

        this.floatParams.put(uniformName2, value2);

        this.queueEvent(new Runnable() {
            @Override
            public void run() {

                // Names and values are captured when the call is made, so each queued task applies
                // its own call's values. floatParams is updated at once on the caller's thread.
                MyFilter.this.setFloatUniform(uniformName1, value1);
                MyFilter.this.setFloatUniform(uniformName2, value2);
            }
        });
    }

    /**
     * The Runnable reads filterName and filterMixPercentage when it runs, not when it is queued.
     * With two calls before one frame, both queued tasks load the later filter with the later mix.
     * Matching in loadFilter ignores case.
     */
    public void setFilter(final String filterName, final float filterMixPercentage) {
        this.filterName = filterName;
        this.filterMixPercentage = filterMixPercentage;

        this.queueEvent(new Runnable() {
            @Override
            public void run() {

                // Loading the filter rebinds textures and enable flags; the mix uniform is set
                // afterwards on the same program.
                MyFilter.this.loadFilter(MyFilter.this.filterName);
                MyFilter.this.setFloatUniform("filterMixPercentage", MyFilter.this.filterMixPercentage);
            }
        });
    }

    public void setNamedFloat(final String uniformName, final float uniformValue) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {

                // The runnable captures the name and value when it is queued, so each call
                // applies its own name and value.
                MyFilter.this.setFloatUniform(uniformName, uniformValue);
            }
        });
    }

    /**
     * Looks up the location on every call. A name the linked program lacks gives location -1, and
     * GL ignores a glUniform call at -1. It needs the GL thread with programHandle in use, which
     * loadProgram arranges.
     */
    public void setFloatUniform(String uniformName, float uniformValue) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, uniformName), uniformValue);
    }

    public void setIntUniform(String uniformName, int uniformValue) {
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, uniformName), uniformValue);
    }

    public void setRenderEventListener(CameraFilterViewController.RenderEventListener listener) {
        renderEventListener = listener;
    }

    /**
     * Builds the matrix as a rotation of angle degrees about z times, when flipMode is 1, a
     * 180-degree rotation about y; any other flipMode uses identity. For flipMode 1 the flip
     * applies to a vertex first, which negates x and z: with angle 0 the result is diag(-1, 1, -1,
     * 1), a horizontal mirror. It uploads to rotationMatrixLocation straight away, so it must run
     * on the GL thread.
     */
    public void applyRotation(final float angle, final int flipMode) {
        float[] worldCoordinates = new float[16];
        float[] viewCoordinates = new float[16];
        float[] mRotationMatrix_180_1_0_0 = new float[16];
        Matrix.setRotateM(worldCoordinates, 0, angle, 0.0f, 0.0f, 1.0f);
        if (flipMode == 1) {
            Matrix.setRotateM(mRotationMatrix_180_1_0_0, 0, 180.0f, 0.0f, 1.0f, 0.0f);
        }
        else {
            Matrix.setIdentityM(mRotationMatrix_180_1_0_0, 0);
        }
        Matrix.multiplyMM(viewCoordinates, 0, worldCoordinates, 0, mRotationMatrix_180_1_0_0, 0);

        GLES20.glUniformMatrix4fv(this.rotationMatrixLocation, 1, false, viewCoordinates, 0);
    }

    /**
     * Style 1 selects radial mode (tiltShiftMode 1) with center and radius; any other style
     * selects linear mode (tiltShiftMode 2), which also uses the angle. Only the chosen mode's
     * fields and uniforms change, and the angle is ignored for radial.
     */
    public void setTiltShift(int style,
                                    float centerX, float centerY,
                                    float Radius, float LinearAngle) {
        if (style == 1) {
            this.tiltShiftRadialCenterX = centerX;
            this.tiltShiftRadialCenterY = centerY;
            this.tiltShiftRadialRadius = Radius;
            // The Runnable reads the fields when it runs, so two calls before one frame both apply
            // the second call's values.
            this.queueEvent(new Runnable() {
                @Override public void run() {
                    MyFilter.this.setFloatUniform("tiltShiftMode", 1.0F);
                    MyFilter.this.setFloatUniform("tiltShiftRadialCenterX", MyFilter.this.tiltShiftRadialCenterX);
                    MyFilter.this.setFloatUniform("tiltShiftRadialCenterY", MyFilter.this.tiltShiftRadialCenterY);
                    MyFilter.this.setFloatUniform("tiltShiftRadialRadius", MyFilter.this.tiltShiftRadialRadius);
                }
            });
        } else {
            this.tiltShiftLinearCenterX = centerX;
            this.tiltShiftLinearCenterY = centerY;
            this.tiltShiftLinearRadius = Radius;
            this.tiltShiftLinearAngle = LinearAngle;
            this.queueEvent(new Runnable() {
                @Override public void run() {
                    MyFilter.this.setFloatUniform("tiltShiftMode", 2.0F);
                    MyFilter.this.setFloatUniform("tiltShiftLinearCenterX", MyFilter.this.tiltShiftLinearCenterX);
                    MyFilter.this.setFloatUniform("tiltShiftLinearCenterY", MyFilter.this.tiltShiftLinearCenterY);
                    MyFilter.this.setFloatUniform("tiltShiftLinearRadius", MyFilter.this.tiltShiftLinearRadius);
                    MyFilter.this.setFloatUniform("tiltShiftLinearAngle", MyFilter.this.tiltShiftLinearAngle);
                }
            });
        }
    }

    /**
     * The viewport x is always 0; only the vertical offset varies. A nonzero viewportY also
     * changes the capture size in captureBitmap.
     */
    public void setViewport(final int width, final int height, final int viewportY) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.viewportY = viewportY;
        this.queueEvent(new Runnable() {
            @Override
            public void run() {

                GLES20.glViewport(0, MyFilter.this.viewportY, MyFilter.this.viewportWidth, MyFilter.this.viewportHeight);
            }
        });
    }

    /**
     * Copies the four shadow and highlight color values from floatParams into pendingFloats, so
     * applyPendingFloats can later restore them. Both maps are seeded for these keys in
     * onSurfaceCreated, so a copy taken after that always finds an entry.
     */
    public void snapshotFloatParams() {
        this.pendingFloats.put("shadowsColorMapIndex", this.floatParams.get("shadowsColorMapIndex"));
        this.pendingFloats.put("colorShadows", this.floatParams.get("colorShadows"));
        this.pendingFloats.put("highlightsColorMapIndex", this.floatParams.get("highlightsColorMapIndex"));
        this.pendingFloats.put("colorHighlights", this.floatParams.get("colorHighlights"));
    }

    /**
     * Deletes the current program and both shaders, each in its own try, so a failure in one step
     * does not stop the others. GL ignores deleting handle 0, which is what these fields hold
     * before the first loadProgram.
     */
    public void clearProgram2() {
        try {
            GLES20.glDeleteProgram(this.programHandle);
        } catch (Exception e) {
            Singleton.noOp("clearProgram() glProgram Error : " + e.getMessage());
        }
        try {
            GLES20.glDeleteShader(this.vertexShaderHandle);
        } catch (Exception e) {
            Singleton.noOp("clearProgram() vertex__shader Error : " + e.getMessage());
        }
        try {
            GLES20.glDeleteShader(this.fragmentShaderHandle);
        } catch (Exception e) {
            Singleton.noOp("clearProgram() fragment__shader Error : " + e.getMessage());
        }
    }

    @Override
    public void onDrawFrame(final GL10 unused) {
        // Queued tasks run in the order they were added, all before the draw, so a frame always
        // reflects every change made before it began.
        synchronized (this.pendingTasks) {
            while (!this.pendingTasks.isEmpty()) {
                this.pendingTasks.poll().run();
            }
        }
        this.drawFrame();
        // Runs after every frame without a null check, so setRenderEventListener has to be called
        // before the first frame.
        this.renderEventListener.onPermissionNeeded();
        // glVertexAttribPointer reads from each buffer's current position; resetting to 0 keeps
        // the next frame reading the quad from its start.
        this.vertexBuffer.position(0);
        this.textureBuffer.position(0);
    }

    @Override
    public void onSurfaceChanged(final GL10 unused, final int width, final int height) {
        // orientation 1 draws unrotated, 0 rotates by 180 degrees, and any other value by -90
        // degrees; flipMode 1 is used in every case. The new width and height are not used.
        if (this.orientation == 1)
            applyRotation(0.0f, 1);
        else if (this.orientation == 0)
            applyRotation(180.0f, 1);
        else
            applyRotation(-90.0f, 1);
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig eglConfig) {
        // A single boxed zero, later stored under all eight map keys below.
        Float shadowsColorMapIndex = 0.0f;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(2929);
        // The program has to exist before anything else here, because the uniform location,
        // texture uploads and every setFloatUniform call use programHandle.
        loadProgram();
        this.rotationMatrixLocation = GLES20.glGetUniformLocation(programHandle, "rotationMatrix");
        // A cached key can still hold a cleared SoftReference, so a null from get() falls back to
        // decoding the resource and caching it again.
        if (MyFilter.bitmapCache.containsKey("shared_color_map")) {
            this.sharedColorMapBitmap = MyFilter.bitmapCache.get("shared_color_map").get();
            if (this.sharedColorMapBitmap == null) {
                this.sharedColorMapBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shared_color_map);
                MyFilter.bitmapCache.put("shared_color_map", new SoftReference<Bitmap>(this.sharedColorMapBitmap));
            }
        }
        else {
            this.sharedColorMapBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shared_color_map);
            MyFilter.bitmapCache.put("shared_color_map", new SoftReference<Bitmap>(this.sharedColorMapBitmap));
        }

        uploadTexture(this.sharedColorMapBitmap, "sharedColorMapTexture");

        setFloatUniform("filterMixPercentage", 1.0f);
        setFloatUniform("pixelStepSize", 0.0009259259f);
        // Loading NORMAL_FILTER sets all four slot enable flags to 0, and resetParameters then
        // zeroes every adjustment.
        loadFilter("NORMAL_FILTER");
        resetParameters();

        // Seeding these keys in both maps means snapshotFloatParams and applyPendingFloats always
        // find an entry; applyPendingFloats unboxes each value, so a missing key would throw.
        this.pendingFloats.put("shadowsColorMapIndex", shadowsColorMapIndex);
        this.pendingFloats.put("colorShadows", shadowsColorMapIndex);
        this.pendingFloats.put("highlightsColorMapIndex", shadowsColorMapIndex);
        this.pendingFloats.put("colorHighlights", shadowsColorMapIndex);
        this.floatParams.put("shadowsColorMapIndex", shadowsColorMapIndex);
        this.floatParams.put("colorShadows", shadowsColorMapIndex);
        this.floatParams.put("highlightsColorMapIndex", shadowsColorMapIndex);
        this.floatParams.put("colorHighlights", shadowsColorMapIndex);
        setIntUniform("renderOutputType", 0);
    }

    public void release() {
        // Deletes the offscreen framebuffer and textures, then the program and both shaders.
        GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        // Every texture made by uploadTexture is deleted too, one call per stored handle.
        for (Integer handle : this.textureHandles.values()) {
            GLES20.glDeleteTextures(1, new int[]{handle}, 0);
        }
        clearProgram2();
        try {
            this.vertexBuffer.clear();
            this.textureBuffer.clear();
        } catch (Exception ignore) {
        }
        try {
            this.vertexBuffer.clear();
        } catch (Exception ignore) {
        }
        try {
            this.textureBuffer.clear();
        } catch (Exception ignore) {
        }

        // Recycles every bitmap still cached. A cleared SoftReference yields null, and the
        // resulting exception is caught so the loop goes on to the next key.
        for (String key : MyFilter.bitmapCache.keySet()) {
            try {
                MyFilter.bitmapCache.get(key).get().recycle();
            } catch (Exception e) {
            }
        }
        try {
            this.colorMap1Bitmap.recycle();
            this.colorMap2Bitmap.recycle();
            this.overlay1Bitmap.recycle();
            this.overlay2Bitmap.recycle();
            this.sharedColorMapBitmap.recycle();
        } catch (Exception ignore) {
        }
    }

    /**
     * Queued form of resetParameters for callers off the GL thread.
     */
    public void queueResetParameters() {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                MyFilter.this.resetParameters();
            }
        });
    }

    /**
     * As with setFilter, the Runnable reads the fields when it runs, so the newest angle and flip
     * win when several calls come between frames.
     */
    public void setRotation(final float angle, final int flipMode) {
        this.rotationAngle = angle;
        this.flipMode = flipMode;
        this.queueEvent(new Runnable() {
            @Override public void run() {
                MyFilter.this.applyRotation(MyFilter.this.rotationAngle, MyFilter.this.flipMode);
            }
        });
    }

    /**
     * Reads a square from the bottom-left corner of the bound framebuffer: 1080 pixels when
     * viewportY is positive, otherwise outputSize. With outputSize 720 and viewportY 0, the buffer
     * holds 720 * 720 = 518400 ints. glReadPixels returns rows from the bottom up, and
     * copyPixelsFromBuffer copies them in that order. It needs the GL thread.
     */
    public Bitmap captureBitmap() {
        int saveSize = this.viewportY > 0 ? 1080 : this.outputSize;
        final IntBuffer mPixelBuffer = IntBuffer.allocate(saveSize * saveSize);

        GLES20.glReadPixels(0, 0, saveSize, saveSize, 6408, 5121, mPixelBuffer);
        Bitmap mBitmap = Bitmap.createBitmap(saveSize, saveSize, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(mPixelBuffer);
        mPixelBuffer.clear();
        return mBitmap;
    }

    /**
     * Chooses a filter's bitmaps and makes the shader see them. First every slot is set to empty,
     * then a case-insensitive branch fills the slots it uses and records each file's resource id,
     * and finally each slot either uploads its bitmap and sets its Enabled flag to 1 or sets the
     * flag to 0. A name with no branch leaves every slot empty, which turns all four flags off.
     * Textures from an earlier filter stay in textureHandles; the Enabled flags are what keep the
     * shader from using them.
     */
    public void loadFilter(String name) {
        this.mapFileNames.put("COLOR_MAP1", "");
        this.mapFileNames.put("COLOR_MAP2", "");
        this.mapFileNames.put("OVERLAY1", "");
        this.mapFileNames.put("OVERLAY2", "");

        if (name.equalsIgnoreCase("NORMAL_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "");
            this.mapFileNames.put("OVERLAY1", "");
            this.mapFileNames.put("OVERLAY2", "");
        } else if (name.equalsIgnoreCase("RICH_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "rich_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight6.png");
            this.mapFileNames.put("OVERLAY2", "");

            // Each file name is mapped to its drawable id so the decode below can find it on a
            // cache miss.
            this.mapResourceIds.put("rich_map.png", R.drawable.rich_map);
            this.mapResourceIds.put("overlay_softlight6.png", R.drawable.overlay_softlight6);
        } else if (name.equalsIgnoreCase("WARM_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "warm_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("warm_map.png", R.drawable.warm_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("SOFT_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "soft_map.png");
            this.mapFileNames.put("OVERLAY1", "");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("soft_map.png", R.drawable.soft_map);
        } else if (name.equalsIgnoreCase("ROSE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "rose_map.png");
            this.mapFileNames.put("OVERLAY1", "");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("rose_map.png", R.drawable.rose_map);
        } else if (name.equalsIgnoreCase("MORNING_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "morning_map.png");
            this.mapFileNames.put("OVERLAY1", "");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("morning_map.png", R.drawable.morning_map);
        } else if (name.equalsIgnoreCase("SUNSHINE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "sunshine_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("sunshine_map.png", R.drawable.sunshine_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("SUNSET_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "sunset_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("sunset_map.png", R.drawable.sunset_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
        } else if (name.equalsIgnoreCase("COOL_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "cool_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("cool_map.png", R.drawable.cool_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("FREEZE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "freeze_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("freeze_map.png", R.drawable.freeze_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
        } else if (name.equalsIgnoreCase("OCEAN_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "ocean_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("ocean_map.png", R.drawable.ocean_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
        } else if (name.equalsIgnoreCase("DREAM_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "dream_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight3.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("dream_map.png", R.drawable.dream_map);
            this.mapResourceIds.put("overlay_softlight3.png", R.drawable.overlay_softlight3);
        } else if (name.equalsIgnoreCase("VIOLET_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "violet_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("violet_map.png", R.drawable.violet_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
        } else if (name.equalsIgnoreCase("MELLOW_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "mellow_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight6.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("mellow_map.png", R.drawable.mellow_map);
            this.mapResourceIds.put("overlay_softlight6.png", R.drawable.overlay_softlight6);
        } else if (name.equalsIgnoreCase("BLEAK_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "bleak_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "overlay_softlight2.png");

            this.mapResourceIds.put("bleak_map.png", R.drawable.bleak_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("MEMORY_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "memory_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "overlay_softlight3.png");

            this.mapResourceIds.put("memory_map.png", R.drawable.memory_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
            this.mapResourceIds.put("overlay_softlight3.png", R.drawable.overlay_softlight3);
        } else if (name.equalsIgnoreCase("PURE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "pure_map.png");
            this.mapFileNames.put("OVERLAY1", "");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("pure_map.png", R.drawable.pure_map);
        } else if (name.equalsIgnoreCase("CALM_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "calm_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("calm_map.png", R.drawable.calm_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("AUTUMN_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "autumn_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "overlay_softlight3.png");

            this.mapResourceIds.put("autumn_map.png", R.drawable.autumn_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
            this.mapResourceIds.put("overlay_softlight3.png", R.drawable.overlay_softlight3);
        } else if (name.equalsIgnoreCase("FANTASY_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "fantasy_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight4.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("fantasy_map.png", R.drawable.fantasy_map);
            this.mapResourceIds.put("overlay_softlight4.png", R.drawable.overlay_softlight4);
        } else if (name.equalsIgnoreCase("FREEDOM_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "freedom_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("freedom_map.png", R.drawable.freedom_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("MILD_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "mild_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight5.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("mild_map.png", R.drawable.mild_map);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("PRAIRIE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "plairie_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight5.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("plairie_map.png", R.drawable.plairie_map);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("DEEP_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "deep_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("deep_map.png", R.drawable.deep_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
        } else if (name.equalsIgnoreCase("GLOW_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "glow_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight5.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("glow_map.png", R.drawable.glow_map);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("MEMOIR_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "memoir_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight6.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("memoir_map.png", R.drawable.memoir_map);
            this.mapResourceIds.put("overlay_softlight6.png", R.drawable.overlay_softlight6);
        } else if (name.equalsIgnoreCase("MIST_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "mist_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight5.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("mist_map.png", R.drawable.mist_map);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("VIVID_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "vivid_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("vivid_map.png", R.drawable.vivid_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
        } else if (name.equalsIgnoreCase("CHILL_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "chill_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight1.png");
            this.mapFileNames.put("OVERLAY2", "overlay_softlight5.png");

            this.mapResourceIds.put("chill_map.png", R.drawable.chill_map);
            this.mapResourceIds.put("overlay_softlight1.png", R.drawable.overlay_softlight1);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("PINKY_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "pinky_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight5.png");
            this.mapFileNames.put("OVERLAY2", "");

            this.mapResourceIds.put("pinky_map.png", R.drawable.pinky_map);
            this.mapResourceIds.put("overlay_softlight5.png", R.drawable.overlay_softlight5);
        } else if (name.equalsIgnoreCase("ADVENTURE_FILTER")) {
            this.mapFileNames.put("COLOR_MAP1", "adventure_map.png");
            this.mapFileNames.put("OVERLAY1", "overlay_softlight2.png");
            this.mapFileNames.put("OVERLAY2", "overlay_softlight3.png");

            this.mapResourceIds.put("adventure_map.png", R.drawable.adventure_map);
            this.mapResourceIds.put("overlay_softlight2.png", R.drawable.overlay_softlight2);
            this.mapResourceIds.put("overlay_softlight3.png", R.drawable.overlay_softlight3);
        }

        // Each slot follows the same steps: set the Enabled flag, take the bitmap from the cache,
        // decode and recache it when the key is missing or its reference was cleared, then upload
        // it under a fixed sampler name. For example, SOFT_FILTER sets colorMap1Enabled to 1 with
        // soft_map.png and overlay1Enabled to 0.
        if (!this.mapFileNames.get("COLOR_MAP1").equals("")) {
            setIntUniform("colorMap1Enabled", 1);
            if (MyFilter.bitmapCache.containsKey(this.mapFileNames.get("COLOR_MAP1"))) {
                this.colorMap1Bitmap = MyFilter.bitmapCache.get(this.mapFileNames.get("COLOR_MAP1")).get();
                if (this.colorMap1Bitmap == null) {
                    this.colorMap1Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("COLOR_MAP1")));
                    MyFilter.bitmapCache.put(this.mapFileNames.get("COLOR_MAP1"), new SoftReference<Bitmap>(this.colorMap1Bitmap));
                }
            } else {
                this.colorMap1Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("COLOR_MAP1")));
                MyFilter.bitmapCache.put(this.mapFileNames.get("COLOR_MAP1"), new SoftReference<Bitmap>(this.colorMap1Bitmap));
            }
            uploadTexture(this.colorMap1Bitmap, "colorMapTexture1");
        } else
            setIntUniform("colorMap1Enabled", 0);

        // Same cache-then-decode steps as the first color map, uploaded as overlayTexture1.
        if (!this.mapFileNames.get("OVERLAY1").equals("")) {
            setIntUniform("overlay1Enabled", 1);
            if (MyFilter.bitmapCache.containsKey(this.mapFileNames.get("OVERLAY1"))) {
                this.overlay1Bitmap = MyFilter.bitmapCache.get(this.mapFileNames.get("OVERLAY1")).get();

                if (this.overlay1Bitmap == null) {
                    this.overlay1Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("OVERLAY1")));
                    MyFilter.bitmapCache.put(this.mapFileNames.get("OVERLAY1"), new SoftReference<Bitmap>(this.overlay1Bitmap));
                }
            } else {
                this.overlay1Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("OVERLAY1")));
                MyFilter.bitmapCache.put(this.mapFileNames.get("OVERLAY1"), new SoftReference<Bitmap>(this.overlay1Bitmap));
            }

            uploadTexture(this.overlay1Bitmap, "overlayTexture1");
        }
        else
            setIntUniform("overlay1Enabled", 0);

        // Same steps for the second color map slot, uploaded as colorMapTexture2.
        if (!this.mapFileNames.get("COLOR_MAP2").equals("")) {
            setIntUniform("colorMap2Enabled", 1);
            if (MyFilter.bitmapCache.containsKey(this.mapFileNames.get("COLOR_MAP2"))) {
                this.colorMap2Bitmap = MyFilter.bitmapCache.get(this.mapFileNames.get("COLOR_MAP2")).get();
                if (this.colorMap2Bitmap == null) {
                    this.colorMap2Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("COLOR_MAP2")));
                    MyFilter.bitmapCache.put(this.mapFileNames.get("COLOR_MAP2"), new SoftReference<Bitmap>(this.colorMap2Bitmap));
                }
            } else {
                this.colorMap2Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("COLOR_MAP2")));
                MyFilter.bitmapCache.put(this.mapFileNames.get("COLOR_MAP2"), new SoftReference<Bitmap>(this.colorMap2Bitmap));
            }
            uploadTexture(this.colorMap2Bitmap, "colorMapTexture2");
        }
        else
            setIntUniform("colorMap2Enabled", 0);

        // Same steps for the second overlay slot, uploaded as overlayTexture2.
        if (!this.mapFileNames.get("OVERLAY2").equals("")) {
            setIntUniform("overlay2Enabled", 1);
            if (MyFilter.bitmapCache.containsKey(this.mapFileNames.get("OVERLAY2"))) {
                this.overlay2Bitmap = MyFilter.bitmapCache.get(this.mapFileNames.get("OVERLAY2")).get();
                if (this.overlay2Bitmap == null) {
                    this.overlay2Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("OVERLAY2")));
                    MyFilter.bitmapCache.put(this.mapFileNames.get("OVERLAY2"), new SoftReference<Bitmap>(this.overlay2Bitmap));
                }
            } else {
                this.overlay2Bitmap = BitmapFactory.decodeResource(this.context.getResources(), (int) this.mapResourceIds.get(this.mapFileNames.get("OVERLAY2")));
                MyFilter.bitmapCache.put(this.mapFileNames.get("OVERLAY2"), new SoftReference<Bitmap>(this.overlay2Bitmap));
            }

            uploadTexture(this.overlay2Bitmap, "overlayTexture2");
        } else
            setIntUniform("overlay2Enabled", 0);
    }

    /**
     * Deletes any previous program, then compiles both shaders from ShaderLoader, links, and makes
     * the result current. Since glUseProgram is called here, later uniform calls go to this
     * program. It also enables the position and texture-coordinate attribute arrays that drawFrame
     * points at the quad buffers.
     */
    public void loadProgram() {
        try {
            clearProgram2();
            programHandle = GLES20.glCreateProgram();
            vertexShaderHandle = MyFilter.compileShader(35633, ShaderLoader.a().getVertexShader());
            fragmentShaderHandle = MyFilter.compileShader(35632, ShaderLoader.a().getFragmentShader());
            GLES20.glAttachShader(programHandle, vertexShaderHandle);
            GLES20.glAttachShader(programHandle, fragmentShaderHandle);
            GLES20.glLinkProgram(programHandle);
            GLES20.glUseProgram(programHandle);
            GLES20.glValidateProgram(programHandle);
            positionAttribute = GLES20.glGetAttribLocation(programHandle, "position");
            textureCoordAttribute = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
            GLES20.glEnableVertexAttribArray(positionAttribute);
            GLES20.glEnableVertexAttribArray(textureCoordAttribute);
        } catch (Exception e) {
            Singleton.noOp("loadFragmentShader Error : " + e.getMessage());
            // The listener is called here when an exception is caught, so it needs to be set
            // before onSurfaceCreated runs.
            renderEventListener.onRenderReady();
        }

        // A negative attribute location means the linked program has no attribute of that name;
        // the handles are logged and the listener is called.
        if (programHandle < 0 || positionAttribute < 0 || textureCoordAttribute < 0) {
            Singleton.noOp("loadFragmentShader Error : ");
            Singleton.noOp("program : " + programHandle);
            Singleton.noOp("positionAttribute : " + positionAttribute);
            Singleton.noOp("inputTextureCoordinateAttribute : " + textureCoordAttribute);
            renderEventListener.onRenderReady();
        }
    }

    /**
     * A null bitmap is ignored and nothing is queued. The Runnable keeps a reference to the bitmap
     * until it runs, so the caller must not recycle it before the next frame.
     */
    public void setInputBitmap(final Bitmap bitmap) {
        if (bitmap != null)
            this.queueEvent(new Runnable() {
                @Override
                public void run() {
                    MyFilter.this.inputWidth = bitmap.getWidth();
                    MyFilter.this.uploadTexture(bitmap, "inputImageTexture");
                }
            });
    }

    /**
     * The first upload for a name creates a texture with linear filtering and the same wrap
     * settings as the constructor's texture. Later uploads reuse that texture and replace its
     * image, which takes the new bitmap's size. A null bitmap leaves the map and GL state
     * unchanged. It binds on whichever texture unit is active, which is unit 0 after drawFrame.
     */
    public void uploadTexture(final Bitmap bitmap, final String handleName) {
        if (bitmap == null)
            return;

        int handle;
        if (!textureHandles.containsKey(handleName)) {
            handle = 0;
            final int[] textureHandle = {handle};
            GLES20.glGenTextures(1, textureHandle, 0);
            handle = textureHandle[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);

            GLES20.glTexParameteri(3553, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(3553, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
        } else {
            handle = this.textureHandles.get(handleName);
        }

        GLES20.glBindTexture(3553, handle);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        this.textureHandles.put(handleName, handle);
    }

    public void drawFrame() {
        // Binds every stored texture to its own unit and tells its sampler uniform which unit that
        // is, then clears and draws the quad. HashMap order decides which name gets which unit,
        // and it can change as names are added, so each frame sets every sampler again.
        Singleton.noOp("textureMapping size : " + this.textureHandles.size());
        int textureHandle;
        int textureIndex = 2;

        // Each uploaded texture gets its own unit, starting at GL_TEXTURE2.
        int textureUnit = GLES20.GL_TEXTURE2;
        // textureIndex and textureUnit move together. The upload calls in this class use six
        // sampler names, which need units 2 through 7; the chain below maps indices 2 to 7 onto
        // those units.
        Iterator<String>  iterator = this.textureHandles.keySet().iterator();

        while (iterator.hasNext()) {
            String uniformName = iterator.next();
            int uniformHandle = GLES20.glGetUniformLocation(this.programHandle, uniformName);
            textureHandle = this.textureHandles.get(uniformName);
            GLES20.glActiveTexture(textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandle);
            GLES20.glUniform1i(uniformHandle, textureIndex);
            textureIndex++;

            if (textureIndex == 2) {
                textureUnit = GLES20.GL_TEXTURE2;
            } else if (textureIndex == 3) {
                textureUnit = GLES20.GL_TEXTURE3;
            } else if (textureIndex == 4) {
                textureUnit = GLES20.GL_TEXTURE4;
            } else if (textureIndex == 5) {
                textureUnit = GLES20.GL_TEXTURE5;
            } else if (textureIndex == 6) {
                textureUnit = GLES20.GL_TEXTURE6;
            } else if (textureIndex == 7) {
                textureUnit = GLES20.GL_TEXTURE7;
            }
        }

        // Unit 0 is made active again, so uploads between frames bind there rather than on a
        // sampler's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16640);
        GLES20.glVertexAttribPointer(positionAttribute, 2, 5126, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(textureCoordAttribute, 2, 5126, false, 0, this.textureBuffer);
        // Draws the four vertices as a triangle strip, covering the viewport with the current
        // program and bound textures.
        GLES20.glDrawArrays(5, 0, 4);
    }

    /**
     * Queues the four shadow and highlight values saved by snapshotFloatParams back into the
     * shader. The Runnable reads pendingFloats when it runs, so a snapshot taken before the next
     * frame is the one applied.
     */
    public void applyPendingFloats() {
        queueEvent(new Runnable() {
            @Override public void run() {
                MyFilter.this.setFloatUniform("shadowsColorMapIndex", MyFilter.this.pendingFloats.get("shadowsColorMapIndex"));
                MyFilter.this.setFloatUniform("colorShadows", MyFilter.this.pendingFloats.get("colorShadows"));
                MyFilter.this.setFloatUniform("highlightsColorMapIndex", MyFilter.this.pendingFloats.get("highlightsColorMapIndex"));
                MyFilter.this.setFloatUniform("colorHighlights", MyFilter.this.pendingFloats.get("colorHighlights"));
            }
        });
    }

    public class ParameterName {
    }

    /**
     * The list of filter names that loadFilter recognizes.
     */
    public static class FilterName {

        /**
         * Returns a new mutable list on each call, so a caller can change it without affecting
         * other callers. Each of the 31 names matches a branch in loadFilter.
         */
        static ArrayList<String> getFilterNames() {
            return new ArrayList<String>(Arrays.asList(new String[]
                    {
                            "NORMAL_FILTER", "RICH_FILTER", "WARM_FILTER", "SOFT_FILTER", "ROSE_FILTER", "MORNING_FILTER", "SUNSHINE_FILTER", "SUNSET_FILTER", "COOL_FILTER", "FREEZE_FILTER", "OCEAN_FILTER", "DREAM_FILTER", "VIOLET_FILTER", "MELLOW_FILTER", "BLEAK_FILTER",
                            "MEMORY_FILTER", "PURE_FILTER", "CALM_FILTER", "AUTUMN_FILTER", "FANTASY_FILTER", "FREEDOM_FILTER", "MILD_FILTER", "PRAIRIE_FILTER", "DEEP_FILTER", "GLOW_FILTER",
                            "MEMOIR_FILTER", "MIST_FILTER", "VIVID_FILTER", "CHILL_FILTER", "PINKY_FILTER", "ADVENTURE_FILTER"
                    }));
        }
    }
}
