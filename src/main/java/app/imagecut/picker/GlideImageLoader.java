package app.imagecut.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.raldator.imagecuttingfour.ui.R;

import h.c.a.b;

public class GlideImageLoader implements ImageLoader {
    /**
     * Shows the placeholder while loading and on error, and decodes at the given size.
     */
    public void loadResized(Context context, ImageView target, Uri uri, int width, int height) {
        b.d(context).a(uri).c(R.mipmap.icon_image_background_image_cutting).a(R.mipmap.icon_image_background_image_cutting).a(width, height).c().a(target);
    }

    /**
     * Center crop fills square grid cells without distortion.
     */
    public ImageView createCroppedImageView(Context context) {
        ImageView croppedImageView = new ImageView(context);
        croppedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return croppedImageView;
    }

    public void loadImage(Context context, ImageView target, Uri uri) {
        b.d(context).a(uri).c(R.mipmap.icon_image_background_image_cutting).a(R.mipmap.icon_image_background_image_cutting).c().a(target);
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
