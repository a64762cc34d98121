/*
 * Simulates and draws the player character each frame. update applies gravity, keeps it on or
 * drops it from its current stair, and tests the path of its feet against every registered stair
 * and spike. It then moves the character, advances its animation and clamps it to the screen and
 * vertical limits. Stairs and spikes come in through addStair and addSpike, and landings, spike
 * touches and falling out are reported through the listener. setFrames must run before update or
 * draw, because nearly every geometry helper reads currentFrame; draw renders that frame and an
 * optional overlay with the shared quad mesh and shader program.
 */
package com.garvaren.libstreaming.game.downstairs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.garvaren.libstreaming.game.core.Collision;
import com.garvaren.libstreaming.game.core.GameComponent;
import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.core.QuadMesh;
import com.garvaren.libstreaming.game.core.ShaderProgram;
import com.garvaren.libstreaming.game.downstairs.Constants.StairType;
import com.garvaren.libstreaming.game.downstairs.Constants.StepType;
import com.garvaren.libstreaming.game.downstairs.renderer.SpikeSpriteRenderer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import font.Glyph;

public class Child extends GameComponent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StairCrossType {
        int NONE = 0;
        int CROSS = 1;
        int PREDICTED_CROSS = 2;
    }

    /**
     * STAND means currentStair holds the stair under the child and update re-snaps onto it each
     * frame; FALLING means update searches the stair list for a landing instead.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildMovingStatus {
        int STAND = 0;
        int FALLING = 1;
    }

    /**
     * May stay null; every report checks it first.
     */
    private ChildGameObject.ChildListener listener;

    /**
     * Reused on each draw call and rebuilt from identity every time, so the model transform
     * allocates nothing.
     */
    private final float[] modelMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];
    /**
     * Advances 30 degrees per draw call, not per second, and only while dead, wrapping at 360.
     */
    private float rotationAngle = 0F;
    private float verticalVelocity = 0F;    // 垂直速度：向下为负数，向上为正数
    /**
     * Per-update X displacement, not scaled by deltaTime; clampX zeroes it at the end of every
     * update, so it only carries the setFacing step and the stair drift added by stepOn for a
     * single update.
     */
    private float horizontalVelocity = 0F;
    /**
     * Seconds gathered since the last frame change; reset to zero rather than reduced, so leftover
     * time is dropped.
     */
    private float frameTime = 0F;
    private int frameIndex = 0;
    /**
     * Seconds since startLanding; landing ends once this exceeds Constants.landingDuration.
     */
    private float landingTimer = 0F;
    @ChildMovingStatus
    private int state = ChildMovingStatus.FALLING;//Child下落状态

    /**
     * Child当前状态
     *
     * @param state
     */
    private void setState(@ChildMovingStatus int state) {
        this.state = state;
    }

    /**
     * Runs on first landing and again every update while standing, so the child's bottom follows
     * the stair top as the stair moves, the gravity added earlier in the update is cancelled, and
     * the stair's own shift for this frame is added to the horizontal motion so a moving stair
     * carries the child.
     */
    private void stepOn(Stair stair, float deltaTime) {
        currentStair = stair;
        stair.setState(StepType.STEPPED);
        setState(ChildMovingStatus.STAND);
        setBottom(getStairTop(stair));
        verticalVelocity = 0F;
        horizontalVelocity += stair.getScaled(deltaTime);
    }

    /**
     * 计算给定楼梯的左边缘的X坐标
     *
     * @param stair
     * @return
     */
    private float getStairLeft(Stair stair) {
        // Stair X plus renderer offset minus half the scaled glyph width; for a stair at 20 with
        // offset 0 and width 60 this gives -10.
        return stair.positionX + stair.getRenderer().offsetX - stair.getRenderer().glyph.scaledWidth / 2;
    }

    /**
     * 更新Child动画帧
     * Constants.frameInterval：0.1F，表示0.1秒切换一次
     * Constants.landingDuration：着陆动画时间为1.5F
     *
     * @param deltaTime 前一帧到当前帧的时间
     */
    private void updateAnimation(float deltaTime) {
        frameTime += deltaTime;
        if (landing) {
            landingTimer += deltaTime;
            if (landingTimer > Constants.landingDuration) {
                landingTimer = 0F;
                landing = false;
            }
        }
        // The frame changes only after more than frameInterval has built up; at deltaTime 0.016
        // six updates sum to 0.096, so it takes seven (0.112 s).
        if (frameTime > Constants.frameInterval) {
            frameTime = 0F;
            // Vertical velocity is exactly zero only when stepOn ran this update, so standing
            // picks the still sets and any airborne motion picks the walk sets.
            Glyph[] targetFrames;
            if (landing) {
                //如果正在着陆中
                if (verticalVelocity == 0F) {
                    targetFrames = hitStandFrames;//位置静止
                } else {
                    targetFrames = hitWalkFrames;
                }
            } else {
                //如果没有着陆
                if (verticalVelocity == 0F) {
                    targetFrames = standFrames;//位置静止
                } else {
                    targetFrames = walkFrames;
                }
            }
            Glyph[] targetOverlays;
            if (verticalVelocity == 0F) {
                targetOverlays = stillOverlayFrames;
            } else {
                targetOverlays = movingOverlayFrames;
            }
            // frameIndex is shared by all sets, so after a switch from the three-frame walk set to
            // a two-frame set, an index of 2 steps to 3 and wraps to 0.
            frameIndex++;
            if (frameIndex >= targetFrames.length) {
                frameIndex = 0;//循环
            }
            currentFrame = targetFrames[frameIndex];
            // The overlay reuses the body's index and keeps its previous frame when its set is
            // missing or shorter than that index.
            if (overlayEnabled && targetOverlays != null && targetOverlays.length > frameIndex) {
                overlayFrame = targetOverlays[frameIndex];
            }
        }
    }

    /**
     * 获取Child底部的位置值
     *
     * @return
     */
    private float getBottom() {
        // Vertical extents use half the scaled height, so the collision box spans the full sprite
        // height.
        return owner.positionY - currentFrame.scaledHeight / 2;
    }

    /**
     * 计算给定楼梯的右边缘的X坐标
     *
     * @param stair：楼梯
     * @return
     */
    private float getStairRight(Stair stair) {
        return stair.positionX + stair.getRenderer().offsetX + stair.getRenderer().glyph.scaledWidth / 2;
    }

    private void setBottom(float bottom) {
        // Inverse of getBottom: places the center so the bottom lands at the given Y.
        owner.positionY = bottom + currentFrame.scaledHeight / 2;
    }

    /**
     * 获取Child的左边缘坐标
     *
     * @return
     */
    private float getLeft() {
        // Horizontal extents use a quarter of the scaled width, so the collision box is half as
        // wide as the drawn sprite.
        return owner.positionX - currentFrame.scaledWidth / 4;
    }

    /**
     * 获取楼梯顶部的Y坐标
     *
     * @param stair
     * @return
     */
    private float getStairTop(Stair stair) {
        // Subtracting 4 puts the top 4 units below the glyph's drawn top, so a child placed with
        // setBottom overlaps the drawn stair by that much.
        return stair.positionY + stair.getRenderer().offsetY + stair.getRenderer().glyph.scaledHeight / 2 - 4F;
    }

    private Stair currentStair;//当前楼梯
    private ArrayList<Stair> stairs;//Child可能踩到的楼梯

    /**
     * Child的状态，标记是否在楼梯上静止
     *
     * @return
     */
    private int getState() {
        return state;
    }

    /**
     * Marking the stair LEAVE makes the landing search skip it from then on, so the child cannot
     * land on it again.
     */
    private void leaveStair(Stair stair) {
        if (stair != null) {
            stair.setState(StepType.LEAVE);
        }
        setState(ChildMovingStatus.FALLING);
        currentStair = null;
    }

    private float getRight() {
        return owner.positionX + currentFrame.scaledWidth / 4;
    }

    private float getTop() {
        return owner.positionY + currentFrame.scaledHeight / 2;
    }

    /**
     * 当左移到最左或者右移到最右时，把Child限制在屏幕范围内
     */
    private void clampX() {
        // A NaN X reports falling out on every update while it stays NaN and the child is alive.
        if (Float.isNaN(owner.positionX) && !dead) {
            if (listener != null) listener.onFallingOut();
        }
        // The test uses the quarter-width box but the correction uses half the width; for a sprite
        // 40 wide the center is set to 110, which leaves the box's right edge at 120.
        if (getRight() > Constants.screenHalfWidth) {
            owner.positionX = Constants.screenHalfWidth - currentFrame.scaledWidth / 2;
        } else if (getLeft() < -Constants.screenHalfWidth) {
            owner.positionX = -Constants.screenHalfWidth + currentFrame.scaledWidth / 2;
        }
        // Clearing here limits each setFacing step and each stair drift to one update of movement.
        horizontalVelocity = 0F;
    }

    /**
     * 检测Child是否超出上下边界
     */
    private void checkVerticalBounds() {
        if (Float.isNaN(owner.positionY) && !dead) {
            if (listener != null) listener.onFallingOut();
        }
        // Above 180 the child bounces off the ceiling: velocity flips sign, Y is pinned just under
        // the limit, any stair is left, and a living child reports a spike touch.
        if (owner.positionY > 180F) {
            verticalVelocity *= -1;
            owner.positionY = 179F;
            leaveStair(currentStair);
            if (!dead) {
                if (listener != null) listener.onTouchSpike();
            }
        } else if (owner.positionY < -250F && !dead) {
            if (listener != null) listener.onFallingOut();
        }
    }


    private Glyph currentFrame;

    private Glyph[] standFrames;
    private Glyph[] walkFrames;
    private Glyph[] hitStandFrames;
    private Glyph[] hitWalkFrames;
    private Glyph overlayFrame;

    private ArrayList<SpikeSpriteRenderer> spikes;//可能碰到的荆棘

    private boolean facingRight;  //根据屏幕的滑动变量来改变视图向左向右的标记
    /**
     * Set by die; it suppresses the fall-out and ceiling reports in the bounds checks and makes
     * draw spin the sprite.
     */
    private boolean dead;
    private boolean landing;
    /**
     * When true, draw renders overlayFrame over the body frame and updateAnimation keeps it in
     * step.
     */
    private boolean overlayEnabled;

    private Glyph[] stillOverlayFrames;
    private Glyph[] movingOverlayFrames;

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void update(float deltaTime) {
        // Gravity of 600 units per second squared; at deltaTime 0.016 velocity drops by 9.6 each
        // update, and stepOn below resets it for a standing child.
        verticalVelocity = verticalVelocity - 600F * deltaTime;
        //站在楼梯上时，检测是否仍在楼梯范围内
        if (getState() == ChildMovingStatus.STAND) {
            if (currentStair != null) {
                float stairLeft = getStairLeft(currentStair);
                float stairRight = getStairRight(currentStair);
                // While the stair is still STEPPED, the child stays only as long as its box
                // overlaps the stair's span; walking past an edge drops it.
                if (currentStair.getState() == StepType.STEPPED) {
                    if (getRight() > stairLeft && getLeft() < stairRight) {
                        stepOn(currentStair, deltaTime);
                    } else {
                        leaveStair(currentStair);
                    }
                } else if (currentStair.getState() == StepType.LEAVE) {
                    currentStair = null;
                    setState(ChildMovingStatus.FALLING);
                }
            }
        }
        // Time subtracted from this update's vertical movement; only a spring bounce sets it.
        float timeOffset = 0F;
        if (getState() == ChildMovingStatus.FALLING) {
            if (stairs != null) {
                // The foot path for this update runs from (x, y) to the predicted point, and k and
                // b express it as the line y = kx + b, so nowX below is where that line meets a
                // stair top.
                float x = owner.positionX;
                float y = getBottom();
                float xPrediction = x + horizontalVelocity;
                float yPrediction = y + verticalVelocity * deltaTime;
                // When x equals xPrediction, k is infinite or NaN, which is why the nowX lines
                // fall back to x instead of using the line.
                float k = (y - yPrediction) / (x - xPrediction);
                float b = y - k * x;
                for (int i = 0; i < stairs.size(); i++) {
                    Stair stair = stairs.get(i);
                    if (stair != null && stair.getState() != StepType.LEAVE) {
                        float topY = getStairTop(stair);
                        // A stair whose top is already above the child's feet cannot be landed on
                        // from below, so it is marked LEAVE and skipped on later updates.
                        if (y < topY) {
                            stair.setState(StepType.LEAVE);
                            continue;
                        }
                        float startX = getStairLeft(stair);
                        float endX = getStairRight(stair);
                        // shift and offsetY are the stair's own X and Y motion over this update;
                        // they give a second, moved copy of its edges and top to test against.
                        float shift = stair.getScaled(deltaTime);
                        float offsetY = stair.toPixels(deltaTime);
                        float startMovingX = startX + shift;
                        float endMovingX = endX + shift;
                        float topMovingY = topY + offsetY;
                        float nowX = x == xPrediction ? x : (topY - b) / k;
                        float nowMovingX = x == xPrediction ? x : (topMovingY - b) / k;
                        float xOffset = currentFrame.scaledWidth / 4;
                        float nowXRight = nowX + xOffset;
                        float nowXLeft = nowX - xOffset;
                        float nowMovingXRight = nowMovingX + xOffset;
                        float nowMovingXLeft = nowMovingX - xOffset;
                        // A cross means the feet pass down through the stair top during this
                        // update, at either its current or its moved position, with the box
                        // overlapping the stair at the crossing X.
                        boolean isCross = ((nowXRight > startX && nowXLeft < endX) && y >= topY && yPrediction < topY)
                                || ((nowMovingXRight > startMovingX && nowMovingXLeft < endMovingX) && y >= topMovingY && yPrediction < topMovingY);
                        //status=Cross
                        boolean isPredictedCross = ((nowXRight > startX && nowXLeft < endX) || (nowMovingXRight > startMovingX && nowMovingXLeft < endMovingX))
                                && y >= topY && yPrediction >= topY && y < topMovingY && yPrediction < topMovingY;
                        //status=PredictedCross
                        if (isCross || isPredictedCross) {
                            // A predicted cross covers a stair rising past feet that stay above
                            // its current top, with its moved top above them both before and after
                            // the step. Only the first matching stair in list order is handled,
                            // because of the break below.
                            @StairType
                            int stairType = stair.getStairType();
                            switch (stairType) {
                                // Every type other than SPRING and DISAPPEAR, unknown values
                                // included, lands normally.
                                case StairType.NONE:
                                case StairType.NORMAL:
                                case StairType.FIRE:
                                case StairType.MOVING:
                                default:
                                    stepOn(stair, deltaTime);
                                    break;

                                case StairType.SPRING:
                                    stair.startAnimation();
                                    // timeOffset is (verticalVelocity + sqrt(verticalVelocity² -
                                    // 2400·(yPrediction - y))) / 1200. With velocity -300 and
                                    // deltaTime 0.016, the step is -4.8, the root is about 318.6
                                    // and timeOffset about 0.0155 s, leaving about 0.0005 s of
                                    // travel. A NaN root, or a result outside 0 to deltaTime,
                                    // leaves it at 0.
                                    float squareRootOfNewVelocity =
                                            (float) Math.sqrt(Math.pow(-verticalVelocity, 2) - (yPrediction - y) * 2400F);
                                    if (!Float.isNaN(squareRootOfNewVelocity)) {
                                        timeOffset = (-(-verticalVelocity) + squareRootOfNewVelocity) / 1200F;
                                        if (timeOffset < 0F || timeOffset > deltaTime) {
                                            timeOffset = 0F;
                                        }
                                    }
                                    // A spring never sets STAND or currentStair: the child is put
                                    // on the moved top at the crossing X and launched upward at
                                    // 250 while staying FALLING.
                                    owner.positionX = nowX;
                                    setBottom(topMovingY);
                                    verticalVelocity = 250F;
                                    break;

                                case StairType.DISAPPEAR:
                                    // Disappearing stairs are stood on like normal ones and also
                                    // start their animation.
                                    stepOn(stair, deltaTime);
                                    stair.startAnimation();
                                    break;
                            }
                            // Reported once per landing, because a standing child skips this
                            // search.
                            if (listener != null) listener.onStair(stairType);
                            break;
                        }
                    }
                }
            }
        }

        //检测是否碰到荆棘
        if (spikes != null) {
            for (SpikeSpriteRenderer spike : spikes) {
                // Only spikes with status 2 or 3 that are not already attacking are tested; a
                // touch sets attacking, so that spike is skipped while the flag stays set.
                if (spike.getStatus() == 2 || spike.getStatus() == 3) {
                    if (!spike.isAttacking()) {
                        // Spike bounds are built like stair edges: owner position plus renderer
                        // offset, plus or minus half the scaled glyph size.
                        float spikeLeft = spike.owner.positionX + spike.offsetX - spike.glyph.scaledWidth / 2;
                        float spikeRight = spike.owner.positionX + spike.offsetX + spike.glyph.scaledWidth / 2;
                        float spikeTop = spike.owner.positionY + spike.offsetY + spike.glyph.scaledHeight / 2;
                        float spikeBottom = spike.owner.positionY + spike.offsetY - spike.glyph.scaledHeight / 2;
                        boolean isTouch = Collision.intersectsRect(getLeft(), getTop(), getRight(), getBottom(), spikeLeft, spikeTop, spikeRight, spikeBottom);
                        if (isTouch) {
                            if (listener != null) {
                                //碰到荆棘
                                listener.onTouchSpike();
                            }
                            leaveStair(currentStair);//如果Child此时站在楼梯上，则离开楼梯
                            spike.setAttacking(true);
                        }
                    }
                }
            }
        }

        //更新位置
        owner.positionX += horizontalVelocity;
        // Vertical motion uses the time left after timeOffset, while horizontal motion is a fixed
        // per-update displacement.
        owner.positionY = owner.positionY + verticalVelocity * (deltaTime - timeOffset);

        // Animation runs after movement, so it sees the velocity this update's landing set; clampX
        // must follow the move because it clears horizontalVelocity.
        updateAnimation(deltaTime);
        clampX();
        checkVerticalBounds();
    }

    @Override
    public void setOwner(GameObject owner) {
        super.setOwner(owner);
        // Attaching an owner resets its position to (0, 50).
        this.owner.positionX = 0F;
        this.owner.positionY = 50F;
    }

    void setListener(ChildGameObject.ChildListener listener) {
        this.listener = listener;
    }

    /**
     * Stairs are tried in the order they were added; the list is created lazily, so update skips
     * the search when none were added.
     */
    void addStair(Stair stair) {
        if (stairs == null) {
            stairs = new ArrayList<>();
        }
        stairs.add(stair);
    }

    void addSpike(SpikeSpriteRenderer spike) {
        if (spikes == null) {
            spikes = new ArrayList<>();
        }
        spikes.add(spike);
    }

    /**
     * Enabling shows the first still overlay at once, before the next frame change; disabling
     * keeps overlayFrame, but draw stops rendering it.
     */
    void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
        if (enabled) {
            if (stillOverlayFrames != null && stillOverlayFrames.length > 0) {
                overlayFrame = stillOverlayFrames[0];
            }
        }
    }

    @Override
    public void draw(float[] vpMatrix, int muMVPMatrixHandle, int muSTMatrixHandle) {
        GLES20.glUseProgram(ShaderProgram.programId);

        // Translate to the position, scale the unit quad to the frame's scaled size, then mirror
        // in X when facing left.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, owner.positionX, owner.positionY, owner.positionZ);
        Matrix.scaleM(modelMatrix, 0, currentFrame.width * currentFrame.scale, currentFrame.height * currentFrame.scale, 1F);

        Matrix.setIdentityM(rotationMatrix, 0);

        // 根据滑动来设置Child的朝向
        // 矩阵乘法是顺序的，默认视图是面向正前方的
        Matrix.scaleM(modelMatrix, 0, facingRight ? 1F : -1F, 1F, 1F);





        if (dead) {
            float[] orthoProjection = new float[16];
            // While dead, the rotation is left-multiplied by an orthographic matrix whose vertical
            // range is the frame's height-to-width ratio, then applied after the model scale.
            rotationAngle = (rotationAngle + 30F) % 360F;
            Matrix.rotateM(rotationMatrix, 0, rotationAngle, 0F, 0F, 1F);
            float aspectRatio = (float) (currentFrame.height) / (currentFrame.width);
            Matrix.orthoM(orthoProjection, 0, -1F, 1F, -aspectRatio, aspectRatio, 1F, 20F);
            Matrix.multiplyMM(rotationMatrix, 0, orthoProjection, 0, rotationMatrix.clone(), 0);
            Matrix.multiplyMM(modelMatrix, 0, modelMatrix.clone(), 0, rotationMatrix, 0);
        }

//        绘制
        //第一个参数代表结果
        // 第三个参数代表lhs：Left Hand Side：左乘
        // 第五个参数代表rhs：Right Hand Side 右乘
        float[] mvpMatrix = new float[16];
        // vpMatrix times modelMatrix, so the model transform acts on the vertices first.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);

        // 启用混合效果，通常在2D绘制时使用 glEnable(GLES20.GL_BLEND)，
        // 再通过glBlendFunc设置像素的混合效果。
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int positionHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Both draws share the quad mesh's positions and indices; only the texture coordinates
        // change per glyph.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, QuadMesh.instance.vertexBuffer);

        int textureCoordinatesHandle = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
        GLES20.glEnableVertexAttribArray(textureCoordinatesHandle);
        // The glyph's vertices buffer supplies texture coordinates, two floats per vertex.
        GLES20.glVertexAttribPointer(textureCoordinatesHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, currentFrame.vertices);

        int matrixHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);

        int textureUniformHandle = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");

        // 激活纹理单元，并绑定当前帧的纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentFrame.sheet.textureId);


        GLES20.glUniform1i(textureUniformHandle, 0);

        // glDrawElements通过索引方式绘制，利用顶点数和索引值绘制。
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

        //绘制Child的叠加帧
        if (overlayEnabled && overlayFrame != null) {
            // Draw overlay texture as second texture unit
            GLES20.glEnableVertexAttribArray(textureCoordinatesHandle);
            // The overlay reuses the body's matrix and mesh, so it covers exactly the same quad,
            // sampled from texture unit 1 and alpha-blended over the body.
            GLES20.glVertexAttribPointer(textureCoordinatesHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, overlayFrame.vertices);
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayFrame.sheet.textureId);
            GLES20.glUniform1i(textureUniformHandle, 1);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);
        }

        GLES20.glDisable(GLES20.GL_BLEND);// 关闭混合（透明）效果
        GLES20.glDisableVertexAttribArray(positionHandle);//禁用顶点数据位置句柄
        GLES20.glDisableVertexAttribArray(textureCoordinatesHandle);//禁用顶点纹理坐标句柄
    }

    void setOverlayFrames(Glyph[] stillFrames, Glyph[] movingFrames) {
        stillOverlayFrames = stillFrames;
        movingOverlayFrames = movingFrames;
    }

    /**
     * standFrames must be non-null; an empty array leaves currentFrame unset, and update and draw
     * both dereference it.
     */
    void setFrames(Glyph[] standFrames, Glyph[] walkFrames, Glyph[] hitStandFrames, Glyph[] hitWalkFrames) {
        this.standFrames = standFrames;
        this.walkFrames = walkFrames;
        this.hitStandFrames = hitStandFrames;
        this.hitWalkFrames = hitWalkFrames;
        if (this.standFrames.length > 0) currentFrame = this.standFrames[0];
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    void setFacing(boolean facingRight) {
        this.facingRight = facingRight;
        // Each call moves the child horizontalStep units on the next update; calls between two
        // updates add up, and clampX clears the sum afterwards.
        horizontalVelocity = this.facingRight ? horizontalVelocity + Constants.horizontalStep : horizontalVelocity - Constants.horizontalStep;
    }

    void startLanding() {
        // Restarts the landing timer even while a landing animation is already running.
        landing = true;
        landingTimer = 0F;
    }

    void die() {
        dead = true;
        // An upward velocity of 300 that gravity then turns into a fall.
        verticalVelocity = 300F;
    }

}
