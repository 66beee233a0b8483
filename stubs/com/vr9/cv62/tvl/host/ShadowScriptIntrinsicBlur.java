package com.vr9.cv62.tvl.host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in for RenderScript's Gaussian blur, which runs under Robolectric but computes
 * nothing: this shadow blurs the input allocation's bitmap into the output allocation's bitmap,
 * with RenderScript's sigma for the radius. Installed through robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5;

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void setRadius(float radius) {
        // Any value is kept in this stub. RenderScript throws RSIllegalArgumentException unless
        // the radius is above 0 and at most 25.
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation output) {
        // Only allocations backed by a bitmap can be blurred here, because both sides are read
        // from the allocations' bitmaps.
        Bitmap source = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap target = ReflectionHelpers.getField(output, "mBitmap");
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] kernel = kernel(0.4f * radius + 0.6f, (int) Math.ceil(radius));
        pixels = pass(pixels, w, h, kernel, true);
        pixels = pass(pixels, w, h, kernel, false);
        target.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static float[] kernel(float sigma, int r) {
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        return k;
    }

    /** One direction of the separable blur, edges clamped. */
    private static int[] pass(int[] in, int w, int h, float[] k, boolean horizontal) {
        int r = k.length / 2;
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = horizontal ? Math.min(w - 1, Math.max(0, x + i)) : x;
                    int sy = horizontal ? y : Math.min(h - 1, Math.max(0, y + i));
                    int c = in[sy * w + sx];
                    a += (c >>> 24) * k[i + r];
                    red += ((c >> 16) & 0xFF) * k[i + r];
                    green += ((c >> 8) & 0xFF) * k[i + r];
                    blue += (c & 0xFF) * k[i + r];
                }
                out[y * w + x] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
            }
        }
        return out;
    }
}
