package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImmediateFuture;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the CameraX stand-in (CameraX is not served here): the cameras are the ones Android's
 * camera service lists, and binding records the use cases.
 */
public class ProcessCameraProvider {
    private final CameraManager cameraManager;
    public final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Each call builds a new provider with an empty bound list, where CameraX hands out one
     * process-wide instance.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ImmediateFuture<>(new ProcessCameraProvider(context));
    }

    public boolean hasCamera(CameraSelector selector) throws CameraInfoUnavailableException {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == (selector.lensFacing == CameraSelector.LENS_FACING_FRONT
                        ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK)) {
                    return true;
                }
            }
            return false;
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException("camera service unavailable", e);
        }
    }

    public void unbindAll() {
        bound.clear();
    }

    /**
     * The owner is ignored and no camera is checked: a camera comes back even when none matches
     * the selector, where CameraX throws IllegalArgumentException.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) bound.add(useCase);
        return new Camera(selector);
    }
}
