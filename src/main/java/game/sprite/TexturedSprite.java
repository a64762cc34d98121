/*
 * Draws a glyph frame as a blended, textured quad at its owner's position for a short burst that
 * restart() begins. Each active update adds deltaTime to two timers. While the step timer is below
 * Constants.jumpScale, the owner rises by 1.5 and that timer is set back to zero. Once the life
 * timer passes 1.0, the sprite deactivates and stops drawing. Drawing uses the shared shader
 * program and the QuadMesh buffers.
 */
package game.sprite;

import android.opengl.GLES20;
import android.opengl.Matrix;

import font.Glyph;
import com.garvaren.libstreaming.game.core.GameComponent;
import com.garvaren.libstreaming.game.core.QuadMesh;
import com.garvaren.libstreaming.game.core.ShaderProgram;
import com.garvaren.libstreaming.game.downstairs.Constants;

public class TexturedSprite extends GameComponent {
    private final float scale = 1f;
    private final float[] modelMatrix = new float[16];
    private final float[] tempMatrix = new float[16];
    private Glyph frame;
    private float stepTimer;
    private float lifeTimer;
    /**
     * Starts false, so a new sprite neither moves nor draws until restart() is called.
     */
    private boolean active;

    public TexturedSprite(Glyph frame) {
        this.frame = frame;
    }

    @Override
    public void update(float deltaTime) {
        if (!active)
            return;
        stepTimer += deltaTime;
        lifeTimer += deltaTime;
        if (stepTimer < Constants.jumpScale) {
            owner.positionY += 1.5f;
            stepTimer = 0;
        }
        if (lifeTimer > 1.0f) {
            lifeTimer = 0;
            active = false;
        }
    }

    @Override
    public void draw(float[] viewProjectionMatrix, int counter1, int counter2) {
        if (!active)
            return;
        GLES20.glUseProgram(ShaderProgram.programId);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, owner.positionX, owner.positionY, owner.positionZ);
        // Stretches the unit quad to the frame's width and height times its scale, so the quad
        // matches the glyph's size.
        Matrix.scaleM(modelMatrix, 0, (frame.width * frame.scale) * 1f, (frame.height * frame.scale) * 1f, 1f);

        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, scale, scale, scale);

        float[] modelViewProjectionMatrix = new float[16];
        // Multiplying view-projection by model applies the model transform to vertices first.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int positionLocation = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 12 is three 4-byte floats per vertex, and the texture coordinates below use two
        // floats with stride 8.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false,
            12, QuadMesh.instance.vertexBuffer);
        int textureCoordinatesLocation = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        GLES20.glEnableVertexAttribArray(textureCoordinatesLocation);
        GLES20.glVertexAttribPointer(textureCoordinatesLocation, 2, GLES20.GL_FLOAT, false, 8, frame.vertices);

        int matrixLocation = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, modelViewProjectionMatrix, 0);
        int textureUnitLocation = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.sheet.textureId);
        // The sampler reads texture unit 0, where the frame's sheet was just bound.
        GLES20.glUniform1i(textureUnitLocation, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount,
            GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

        // Blending and the attribute arrays are switched back off so later draws start from a
        // known state.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinatesLocation);
    }

    public void restart() {
        active = true;
        stepTimer = 0;
        lifeTimer = 0;
    }
}
