/*
 * Receives a preview frame's bytes together with its width, height and orientation.
 */
package com.garvaren.libstreaming.core.listener;

public interface RESPreviewListener {
	public void onPreviewCallback(byte[] data,int w,int h,int orientation);
}
