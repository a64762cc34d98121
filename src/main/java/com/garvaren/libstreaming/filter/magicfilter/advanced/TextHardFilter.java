package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.Gravity;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;

/**
 * Draws one line of text over the frame: the text is drawn into a frame-sized bitmap, uploaded
 * once as a texture and blended over the input by its alpha.
 */
public class TextHardFilter extends OriginalHardVideoFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D uTextTexture;\n" +
            "void main(){\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 text = texture2D(uTextTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
            "    gl_FragColor = text + base * (1.0 - text.a);\n" +
            "}";

    private final Object lock = new Object();
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int offsetX;
    private int offsetY;
    private boolean textChanged = true;
    private int textTextureId = -1;
    private int textTextureLocation;

    /**
     * textColor is an ARGB colour (callers pass -1, white) and textSize the text height in frame
     * pixels.
     */
    public TextHardFilter(Context context, String text, int textColor, int textSize) {
        super(null, FRAGMENT_SHADER);
        this.text = text != null ? text : "";
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    /**
     * Places the text box by android.view.Gravity flags in the frame, moved by x and y pixels as
     * Gravity.apply does. Bits Gravity does not define are ignored: callers pass 4112 (0x1010),
     * which reads as CENTER_VERTICAL at the left edge.
     */
    public void setPosition(int gravity, int x, int y) {
        synchronized (lock) {
            this.gravity = gravity;
            offsetX = x;
            offsetY = y;
            textChanged = true;
        }
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        textTextureLocation = GLES20.glGetUniformLocation(glProgram, "uTextTexture");
        synchronized (lock) {
            textChanged = true;
        }
    }

    @Override
    protected void onPreDrawInit(int currentIndex) {
        synchronized (lock) {
            if (!textChanged) {
                return;
            }
            textChanged = false;
            Bitmap bitmap = Bitmap.createBitmap(SIZE_WIDTH, SIZE_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.TRANSPARENT);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int textWidth = (int) Math.ceil(paint.measureText(text));
            int textHeight = metrics.descent - metrics.ascent;
            Rect box = new Rect();
            Gravity.apply(gravity, textWidth, textHeight, new Rect(0, 0, SIZE_WIDTH, SIZE_HEIGHT),
                    offsetX, offsetY, box);
            new Canvas(bitmap).drawText(text, box.left, box.top - metrics.ascent, paint);
            if (textTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textTextureId}, 0);
            }
            textTextureId = GLESTools.loadTexture(bitmap, -1);
            bitmap.recycle();
        }
    }

    @Override
    protected void onPreDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textTextureId);
        GLES20.glUniform1i(textTextureLocation, 3);
    }

    @Override
    protected void onAfterDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textTextureId}, 0);
            textTextureId = -1;
        }
    }
}
