/*
 * Picks Android camera settings and writes them into a RESCoreParameters object. Preview size,
 * preview color format and preview fps range are each chosen from what the camera reports as
 * supported. applyCameraParameters then pushes the chosen size and fps range, plus focus and white
 * balance, onto an open Camera, so the selectors must run first. The remaining helpers map between
 * a camera type code, a camera id and a facing value, and find a camera facing the other way.
 */
package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.garvaren.libstreaming.core.listener.SelectCameraPreviewSizeListener;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.model.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import logging.Logger2;

public class CameraHelper {

    // Target fps value (fps * 1000) that supported preview fps ranges are compared against
    public static int timeoutMs = 30000;
    /**
     * Formats offered to selectColorFormat; only those the camera also reports become candidates.
     */
    private static int[] candidateFormats = {17, 842094169};

    /**
     * Type 2 gives id 0 and any other value gives id 1; getCameraFacing returns 2 for a
     * back-facing camera, which matches this mapping.
     */
    public static int cameraTypeIndex(int cameraType) {
        switch(cameraType) {
            case 2:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Fills the preview and video dimensions from the camera's supported sizes, letting a listener
     * override the automatic choice.
     */
    public static void selectPreviewSize(Camera.Parameters cameraParameters, RESCoreParameters coreParameters, Size targetSize, SelectCameraPreviewSizeListener listener) {
        List sizes = cameraParameters.getSupportedPreviewSizes();
        // Sorts ascending by pixel area, so the loop below meets small sizes first and the last
        // element is the largest.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size first, Camera.Size second) {
                return first.width * first.height > second.width * second.height?1:-1;
            }
        });
        if(listener != null) {
            Camera.Size selectedSize = listener.onPreviewSizeSelected(sizes);
            if(selectedSize != null) {
                // A listener's choice wins: the preview uses that size while the output video
                // keeps the requested target size, and customPreviewSize records the split.
                coreParameters.customPreviewSize = true;
                coreParameters.previewVideoWidth = selectedSize.width;
                coreParameters.previewVideoHeight = selectedSize.height;
                coreParameters.videoWidth = targetSize.getWidth();
                coreParameters.videoHeight = targetSize.getHeight();
                return;
            }
        }

        // Smallest supported size that covers the target size
        Iterator iterator = sizes.iterator();
        while(iterator.hasNext()) {
            Camera.Size size = (Camera.Size)iterator.next();
            // Both dimensions must reach the target: for 1280x720, both 1280x720 and 1920x1080
            // qualify but 1600x600 does not, and preview and video then share the size found.
            if(size.width >= targetSize.getWidth() && size.height >= targetSize.getHeight()) {
                coreParameters.previewVideoWidth = coreParameters.videoWidth = size.width;
                coreParameters.previewVideoHeight = coreParameters.videoHeight = size.height;
                return;
            }
        }

        // No size covers the target, so the largest size is used for both preview and video; this
        // needs at least one supported size.
        coreParameters.videoWidth = ((Camera.Size)sizes.get(sizes.size() - 1)).width;
        coreParameters.videoHeight = ((Camera.Size)sizes.get(sizes.size() - 1)).height;
        coreParameters.previewVideoWidth = ((Camera.Size)sizes.get(sizes.size() - 1)).width;
        coreParameters.previewVideoHeight = ((Camera.Size)sizes.get(sizes.size() - 1)).height;
    }

    /**
     * Prefers NV21 over YV12 by the order of the checks, setting previewColorFormat and returning
     * true for the first one found among the candidates. When neither is found, previewColorFormat
     * is left at YV12 and false is returned.
     */
    public static boolean selectColorFormat(Camera.Parameters cameraParameters, RESCoreParameters coreParameters) {
        LinkedList supportedCandidates = new LinkedList();
        List supportedFormats = cameraParameters.getSupportedPreviewFormats();
        int[] formats = candidateFormats;
        int count = formats.length;

        for(int index = 0; index < count; ++index) {
            int format = formats[index];
            if(supportedFormats.contains(Integer.valueOf(format))) {
                supportedCandidates.add(Integer.valueOf(format));
            }
        }

        coreParameters.previewColorFormat = ImageFormat.NV21;
        if(supportedCandidates.contains(Integer.valueOf(ImageFormat.NV21))) {
            coreParameters.previewColorFormat = ImageFormat.NV21;
            return true;
        }
        coreParameters.previewColorFormat = ImageFormat.YV12;
        if(supportedCandidates.contains(Integer.valueOf(ImageFormat.YV12))) {
            return true;
        } else {
            Logger2.d("!!!!!!!!!!!UnSupport,previewColorFormat");
            return false;
        }
    }

    /**
     * Focus mode is the first available of continuous-video, auto and fixed. If the camera rejects
     * the parameters it is released and false is returned, so the caller must not use that Camera
     * afterwards.
     */
    public static boolean applyCameraParameters(Camera camera, RESCoreParameters coreParameters) {
       Camera.Parameters cameraParameters = camera.getParameters();
        cameraParameters.setWhiteBalance("auto");
        List focusModes = cameraParameters.getSupportedFocusModes();
        if(focusModes != null) {
            if(focusModes.contains("continuous-video")) {
                cameraParameters.setFocusMode("continuous-video");
            } else if(focusModes.contains("auto")) {
                cameraParameters.setFocusMode("auto");
            } else if(focusModes.contains("fixed")) {
                cameraParameters.setFocusMode("fixed");
            }
        }

        cameraParameters.setPreviewSize(coreParameters.previewVideoWidth, coreParameters.previewVideoHeight);
        cameraParameters.setPreviewFpsRange(coreParameters.previewMinFps, coreParameters.previewMaxFps);
        try {
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            camera.release();
            return false;
        }

        return true;
    }

    /**
     * Maps the platform facing value to the type code cameraTypeIndex takes: front (1) gives 1,
     * back (0) gives 2, anything else gives 0.
     */
    public static int getCameraFacing(int cameraId) {
       Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == 1?1:(info.facing == 0?2:0);
    }

    /**
     * Ranges are ordered by the summed distance of both ends from timeoutMs. With 30000,
     * [30000,30000] scores 0, [24000,30000] scores 6000 and [15000,30000] scores 15000. The first
     * of these is fixed, so [24000,30000] is chosen.
     */
    public static void selectPreviewFpsRange(Camera.Parameters cameraParameters, RESCoreParameters coreParameters) {
        List ranges = cameraParameters.getSupportedPreviewFpsRange();
        Collections.sort(ranges, new Comparator<int[]>() {
            @Override
            public int compare(int[] first, int[] second) {
                int firstDistance = Math.abs(first[0] - CameraHelper.timeoutMs) + Math.abs(first[1] - CameraHelper.timeoutMs);
                int secondDistance = Math.abs(second[0] - CameraHelper.timeoutMs) + Math.abs(second[1] - CameraHelper.timeoutMs);
                return firstDistance > secondDistance?1:(firstDistance < secondDistance?-1:0);
            }
        });
        boolean found = false;

        // First variable range whose maximum is at least 24 fps
        for(int index = 0; index < ranges.size(); ++index) {
           if((int)((int[])ranges.get(index))[0] != (int)((int[])ranges.get(index))[1] && (int)((int[])ranges.get(index))[1] >= 24000) {
                found = true;
                coreParameters.previewMinFps = ((int[])ranges.get(index))[0];
                coreParameters.previewMaxFps = ((int[])ranges.get(index))[1];
                break;
            }
        }

        // Falls back to the closest range even when it is fixed or tops out below 24 fps; the list
        // must not be empty here.
        if(!found) {
           coreParameters.previewMinFps = ((int[])ranges.get(0))[0];
            coreParameters.previewMaxFps = ((int[])ranges.get(0))[1];
        }

    }

    /**
     * Starts from the id for cameraType and steps through ids with wraparound, looking for a
     * camera facing opposite to the start camera. It returns the start id if the search comes back
     * around or anything throws.
     */
    public static int getNextCameraId(int cameraType) {
        try {
            int startId = cameraTypeIndex(cameraType);
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(startId, info);
            int wantedFacing = info.facing == 1?0:1;
            int cameraId = startId;

            do {
                ++cameraId;
                // Detects a full cycle: with 3 cameras and start id 1, ids 2 and 0 are checked,
                // then reaching 1 ends the search.
                if(cameraId % numberOfCameras == startId) {
                    return startId;
                }

                // The reset comes after the cycle check, so the start id itself is never queried
                // inside the loop.
                if(cameraId == numberOfCameras) {
                    cameraId = 0;
                }

                info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
            } while(info.facing != wantedFacing);

            return cameraId;
        } catch (Exception e) {
            e.printStackTrace();
            return cameraTypeIndex(cameraType);
        }
    }
}
