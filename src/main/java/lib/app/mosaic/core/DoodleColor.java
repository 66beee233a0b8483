package lib.app.mosaic.core;

import android.graphics.BitmapShader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A brush that paints a texture: the style picture, stretched over the whole photo.
 */
public class DoodleColor {
    public final Bitmap texture;
    public final Matrix matrix = new Matrix();

    public DoodleColor(Bitmap texture) {
        this.texture = texture;
    }

    /**
     * Scales the texture so that its width covers a photo this wide.
     */
    public void fitWidth(int photoWidth) {
        if (texture != null) {
            // Uniform scale from the width alone: a photo 1080 wide over a texture 540 wide gives
            // 2, so the height keeps its proportion.
            float scale = photoWidth / (float) texture.getWidth();
            matrix.setScale(scale, scale);
        }
    }

    public DoodleColor copy() {
        DoodleColor color = new DoodleColor(texture);
        // The copy shares the bitmap but has its own matrix.
        color.matrix.set(matrix);
        return color;
    }

    /**
     * Without a texture the stroke paints nothing.
     */
    public void config(DoodleItem item, Paint paint) {
        if (texture == null) {
            paint.setColor(Color.TRANSPARENT);
            return;
        }
        // MIRROR fills whatever the scaled texture does not cover, such as a photo taller than it.
        BitmapShader shader = new BitmapShader(texture, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
