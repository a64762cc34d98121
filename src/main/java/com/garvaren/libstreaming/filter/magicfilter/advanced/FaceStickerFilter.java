/*
 * Passes each camera frame through a prettify engine that draws face stickers, feeding the camera
 * texture in and drawing the engine's output texture instead. The engine is built lazily on the
 * first frame while holding syncObj. mFirstFrame records whether a live engine exists, so
 * releasing it, resetting the camera or destroying the filter sets the flag back to true and the
 * next frame rebuilds the engine. If any engine call throws, that frame keeps the unprocessed
 * camera texture.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.PGPrettifySDK;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class FaceStickerFilter extends OriginalHardVideoFilter {

	/**
	 * modelPath and key are static, so each constructor call overwrites them for every instance.
	 */
	private static String modelPath;
	private static String key = "YOUR_PGSKIN_SDK_KEY";
	private boolean mIsUsingFrontCamera;

	private Context context;

	private PGPrettifySDK mPGSkinSDK;
	/**
	 * True while no initialised engine exists; the next onPreDrawInit then creates and configures
	 * one.
	 */
	private boolean mFirstFrame = true;
	
	private boolean isStart;

	public FaceStickerFilter(Context context, boolean mIsUsingFrontCamera, String key, String modelPath) {
		super(null, null);
		this.context = context;
		this.mIsUsingFrontCamera = mIsUsingFrontCamera;
		this.modelPath = modelPath;
		if(key != null){
			this.key = key;
		}
	}

	/**
	 * Serialises engine creation, per-frame processing and the release paths against each other.
	 */
	private Object syncObj = new Object();

	@Override
	protected void onPreDrawInit(int mCameraTexture) {
		super.onPreDrawInit(mCameraTexture);
		try{
            synchronized (syncObj) {
				if (mFirstFrame) {
					mPGSkinSDK = new PGPrettifySDK(context, false);
					mPGSkinSDK.InitialiseEngine(key, false, getFileContent(modelPath));
					mPGSkinSDK.SetSizeForAdjustInput(SIZE_HEIGHT, SIZE_WIDTH);
					mPGSkinSDK.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationNormal);
					// The front camera gets a rotation of 270 and mirroring; the back camera gets
					// 0 and no mirroring.
					CameraInfo cameraInfo = new CameraInfo(SIZE_HEIGHT, SIZE_WIDTH, 0,
							mIsUsingFrontCamera ? 270 : 0, mIsUsingFrontCamera);
					mPGSkinSDK.setCameraInfo(cameraInfo);
					mPGSkinSDK.Switch2DStickerWH(true);
					mFirstFrame = false;
				}
		        mPGSkinSDK.SetInputFrameByTexture(mCameraTexture, SIZE_WIDTH, SIZE_HEIGHT, 1);
		        mPGSkinSDK.RunEngine();
		        // From here on this frame is drawn from the engine's output texture rather than
		        // the raw camera texture.
		        mCameraTexture = mPGSkinSDK.GetOutputTextureID();
		        this.mCameraTexture = mCameraTexture;
			}
		}catch(Exception e){
			e.printStackTrace();
			// On any failure the raw camera texture stays in use; if initialisation threw,
			// mFirstFrame is still true, so initialisation is retried on the next frame.
			this.mCameraTexture = mCameraTexture;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			synchronized (syncObj) {
				// Only an engine that finished initialising is released; resetting the flag lets a
				// later frame rebuild it.
				if (mPGSkinSDK != null && !mFirstFrame) {
					mPGSkinSDK.release();
				}
				mFirstFrame = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSticker(String path) {
		try {
			if (mPGSkinSDK != null) {
				mPGSkinSDK.setSticker(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeSticker() {
		try {
			if (mPGSkinSDK != null) {
				mPGSkinSDK.removeSticker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isFirstFrame() {
		return mFirstFrame;
	}
	
	public boolean isStart(){
		return isStart;
	}
	

	public void renderSticker(byte[] data) {
		try{
			mPGSkinSDK.renderSticker(data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void releaseSticker(){
		try{
    		synchronized (syncObj) {
    		if (mPGSkinSDK != null) {
    			mPGSkinSDK.release();
    			mFirstFrame = true;
    		}
    		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	


    public void resetCameraInfo(boolean mIsUsingFrontCamera){
		try{
			synchronized(syncObj){
				if (mPGSkinSDK != null) {
					// Flagging the first frame and releasing the engine makes the next
					// onPreDrawInit rebuild it with the new facing's rotation and mirroring.
					mFirstFrame = true;
					this.mIsUsingFrontCamera = mIsUsingFrontCamera;
					mPGSkinSDK.release();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	
	
	private byte[] getFileContent(String path) {
		File file = new File(path);
		// The buffer is sized from File.length(), which is 0 for a missing file, so in that case
		// an empty array is returned after the open fails.
		byte[] buffer = new byte[(int) file.length()];
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(buffer, 0, buffer.length);
			bis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	

}
