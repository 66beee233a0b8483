/*
 * A Glide-backed image loader that creates ImageViews and loads Uris into them with center-crop
 * scaling. The same background mipmap is shown while loading and on error.
 */
package app.imagecut.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.raldator.imagecuttingfour.ui.R;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {
    public void loadResized(Context context, ImageView target, Uri uri, int width, int height) {
        // override makes Glide decode the image at the given width and height instead of the
        // target view's measured size.
        Glide.with(context).load(uri).placeholder(R.mipmap.icon_image_background_image_cutting).error(R.mipmap.icon_image_background_image_cutting).override(width, height).centerCrop().into(target);
    }

    public ImageView createCroppedImageView(Context context) {
        ImageView croppedImageView = new ImageView(context);
        croppedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return croppedImageView;
    }

    public void loadImage(Context context, ImageView target, Uri uri) {
        Glide.with(context).load(uri).placeholder(R.mipmap.icon_image_background_image_cutting).error(R.mipmap.icon_image_background_image_cutting).centerCrop().into(target);
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
