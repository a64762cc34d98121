/*
 * Draws one glyph as a textured quad, sharing the quad mesh and shader program with other
 * components. The model matrix puts the quad at the owner's position plus this renderer's offsets
 * and sizes it to the glyph's scaled pixel size, then combines it with the caller's matrix.
 */
package font;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.*;

import com.garvaren.libstreaming.game.core.GameComponent;
import com.garvaren.libstreaming.game.core.QuadMesh;
import com.garvaren.libstreaming.game.core.ShaderProgram;

public class GlyphRenderer extends GameComponent {
    public Glyph glyph;
    public float offsetX = 0;
    public float offsetY = 0;
    public float offsetZ = 0;

    private final float[] matrix = new float[16];

    public GlyphRenderer(Glyph glyph) {
        this.glyph = glyph;
    }

    @Override
    public void draw(float[] offset, int skipX, int skipY) {
        glUseProgram(ShaderProgram.programId);

        setIdentityM(matrix, 0);
        translateM(matrix, 0, owner.positionX + offsetX, owner.positionY + offsetY, owner.positionZ + offsetZ);
        // Scales the shared quad to the glyph's pixel size times its scale; for example, a
        // 20-pixel-wide glyph at 0.4 becomes 8 units wide.
        scaleM(matrix, 0, glyph.width * glyph.scale, glyph.height * glyph.scale, 1.0f);
        float[] finalMatrix = new float[16];
        // The caller's matrix is applied after the model matrix, so translation and scaling happen
        // in the glyph's local space first.
        multiplyMM(finalMatrix, 0, offset, 0, matrix, 0);

        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        int mPositionHandle = glGetAttribLocation(ShaderProgram.programId, "a_Position");
        glEnableVertexAttribArray(mPositionHandle);
        // Stride 12 means three floats per vertex position from the shared quad mesh.
        glVertexAttribPointer(mPositionHandle, 3, GL_FLOAT, false, 12, QuadMesh.instance.vertexBuffer);

        int mTextureCoordinateHandle = glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        glEnableVertexAttribArray(mTextureCoordinateHandle);
        // Stride 8 matches the two floats per vertex in Glyph's texture coordinate buffer, in the
        // same vertex order as the quad.
        glVertexAttribPointer(mTextureCoordinateHandle, 2, GL_FLOAT, false, 8, glyph.vertices);

        int mMVPMatrixHandle = glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        glUniformMatrix4fv(mMVPMatrixHandle, 1, false, finalMatrix, 0);

        int mTextureHandle = glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
        // The sheet texture is bound to unit 0, and the sampler uniform is set to 0 to match.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, glyph.sheet.textureId);
        glUniform1i(mTextureHandle, 0);

        glDrawElements(GL_TRIANGLES, QuadMesh.instance.indexCount, GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

        glDisable(GL_BLEND);
        glDisableVertexAttribArray(mPositionHandle);
        glDisableVertexAttribArray(mTextureCoordinateHandle);
    }
}
