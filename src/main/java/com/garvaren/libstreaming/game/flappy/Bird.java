/*
 * Simulates and draws the player sprite. update applies gravity, with a velocity-dependent drag
 * while rising, and tilts the sprite down to at most -45 degrees. It then moves the owner and
 * cycles frames, and finally tests the ground, a ceiling at y 300 and each pipe renderer,
 * reporting any contact through CollisionListener. frames, currentFrame and ground must be set
 * before the first update; pipes may be null, which skips the pipe tests. destroy clears alive,
 * which silences the ground and ceiling callbacks and stops the pipe tests.
 */
package com.garvaren.libstreaming.game.flappy;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.garvaren.libstreaming.game.core.Collision;
import com.garvaren.libstreaming.game.core.GameComponent;
import com.garvaren.libstreaming.game.core.QuadMesh;
import com.garvaren.libstreaming.game.core.ShaderProgram;

import font.Glyph;
import font.GlyphRenderer;

public class Bird extends GameComponent{

    public interface CollisionListener{
        void onCollision();
    }

    public final float frameDuration = .5f;
    public Glyph[] frames;
    public final float gravity = 50 * 12.8f;
    private final float[] modelMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];

    public float offsetX = 0f;
    public float offsetY = 0f;
    public float offsetZ = 0f;

    public float velocity = 0f;
    public Glyph currentFrame;
    public int frameIndex = 0;
    public float frameTime = 0f;
    public float angle = 0f;
    public GlyphRenderer[] pipes;
    public GlyphRenderer ground;

    private boolean alive = true;
    public CollisionListener listener;

    /**
     * At the flap speed of 250 this gives 0.7, and at 0 it gives about 0.98, so gravity acts more
     * weakly right after a flap and the climb lasts longer.
     */
    private float getDragFactor(float velocity){
        return (250f - velocity) / 900f + 0.7f;
    }

    @Override
    public void init() {
        super.init();
        this.alive = true;
    }

    @Override
    public void update(float deltaTime) {

        if(velocity > 0){
            velocity -= gravity * deltaTime * getDragFactor(velocity);
        }else{
            velocity -= gravity * deltaTime;
        }

        // 1.05 × 45 = 47.25 degrees per second, so a 30 degree tilt reaches the -45 clamp after
        // about 1.6 seconds.
        angle -= deltaTime * 1.05d * 45d;

        if(angle < -45f){
            angle = -45f;
        }

        // The compound assignment moves the owner and stores its new y in a local that shadows the
        // offsetY field.
        float offsetY = owner.positionY += velocity * deltaTime;

        frameTime += deltaTime;
        if(frameTime > frameDuration){
            frameTime = 0f;
            if(++frameIndex >= frames.length) {frameIndex = 0;}
            currentFrame = frames[frameIndex];
        }

        // Ground contact uses a sixth of the frame height as the radius, while the pipe test below
        // uses a fixed radius of 11.
        float radius = currentFrame.height / 6f;

        float groundTop = ground.owner.positionY + ground.glyph.scaledHeight / 2;

        // Snapping onto the ground top and zeroing velocity and angle keeps the bird resting
        // there. The alive check stops the callback once destroy has run.
        if(offsetY - radius < groundTop){
            owner.positionY = groundTop + radius;
            if(listener != null && alive)
                listener.onCollision();
            angle = 0f;
            velocity = 0f;
        }

        // y 300 acts as a ceiling and is handled the same way, except that the bird is not
        // repositioned.
        if(owner.positionY > 30f * 10f){
            if(listener != null && alive)
                listener.onCollision();
            angle = 0f;
            velocity = 0f;
        }

        if (pipes == null || !alive)
            return;


        for (int i = 0; i < pipes.length; i++) {
            GlyphRenderer r = pipes[i];
            if(r == null) continue;

            // The upper and lower renderers share one owner and differ only by offsetY, so each
            // rectangle centre adds the renderer offset to the owner position.
            float cx = r.owner.positionX + r.offsetX;
            float halfW = r.glyph.scaledWidth / 2f;
            float cy = r.owner.positionY + r.offsetY;
            float halfH = r.glyph.scaledHeight / 2f;

            // The rectangle is passed as left, top, right, bottom with y growing upward. The first
            // hit reports once and ends the update.
            if(Collision.intersectsCircleRect(owner.positionX, owner.positionY,
                    11f, cx-halfW, cy+halfH, cx+halfW, cy-halfH) && listener != null) {

                listener.onCollision();
                return;
            }

        }
    }



    public void setPosition(float x, float y){
        owner.positionX = x;
        owner.positionY = y;
    }

    public void setCollisionListener(CollisionListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(float[] viewMatrix, int fbId, int fbWidth) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbId);

        GLES20.glUseProgram(ShaderProgram.programId);

        Matrix.setIdentityM(this.modelMatrix, 0);
        Matrix.translateM(this.modelMatrix, 0, this.offsetX+this.owner.positionX, this.offsetY+this.owner.positionY, this.offsetZ+this.owner.positionZ);
        Matrix.scaleM(this.modelMatrix, 0, this.currentFrame.width / 3f, this.currentFrame.height / 3f, 1f);

        Matrix.setIdentityM(this.rotationMatrix, 0);
        Matrix.rotateM(this.rotationMatrix, 0, this.angle, 0f, 0f, 1f);

        // Stretching y by the height/width ratio before rotating, then using orthoM to map
        // ±aspectRatio back to ±1, lets the sprite rotate at its true proportions without shear
        // once the model scale is applied.
        float aspectRatio = (this.currentFrame.height / 3f) / (this.currentFrame.width / 3f);
        Matrix.scaleM(this.rotationMatrix, 0, 1f, aspectRatio, 1f);

        float[] projectionMatrix = new float[16];
        Matrix.orthoM(projectionMatrix, 0, -1, 1, -aspectRatio, aspectRatio, 1, 20);

        // multiplyMM must not write into one of its own inputs, hence the clones.
        Matrix.multiplyMM(this.rotationMatrix, 0, projectionMatrix, 0, this.rotationMatrix.clone(), 0);
        float[] identityMatrix = this.modelMatrix.clone();
        Matrix.multiplyMM(this.modelMatrix, 0, identityMatrix, 0, this.rotationMatrix, 0);

        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, viewMatrix, 0, this.modelMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int positionHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, QuadMesh.instance.vertexBuffer);

        int texCoordHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, currentFrame.vertices);

        int matrixHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, temp, 0);

        int textureHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentFrame.sheet.textureId);
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

        // Blend, attribute arrays, program and framebuffer are all reset, so whatever draws next
        // starts from the default state.
        GLES20.glDisable(GLES20.GL_BLEND);
        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        // Disable program
        GLES20.glUseProgram(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void destroy() {
        // Only clears alive; init sets it back to true.
        this.alive = false;
    }

}
