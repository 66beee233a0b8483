package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/**
 * Part of the CameraX stand-in (CameraX is not served here, and the host has no camera): the view a
 * preview is shown in; it remembers the preview it serves.
 */
public class PreviewView extends FrameLayout {
    public Preview preview;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // Only records the preview; nothing is shown.
        return preview -> this.preview = preview;
    }
}
