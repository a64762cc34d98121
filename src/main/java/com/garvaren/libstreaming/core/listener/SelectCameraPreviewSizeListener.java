package com.garvaren.libstreaming.core.listener;

import android.hardware.Camera;

import java.util.List;

/**
 * Lets the app pick the camera preview size from the supported sizes, sorted by area; null keeps
 * the default choice.
 */
public interface SelectCameraPreviewSizeListener {
    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);
}
