/*
 * Holds the image loader, context and placeholder resource set up through its Builder. The Builder
 * has no setter for placeholderResId, so build copies 0 and getPlaceholderId returns 0 unless the
 * public field is assigned directly.
 */
package app.imagecut.picker;

import android.content.Context;

public class ImageLoaderConfig {
    public ImageLoader loader;
    public Context context;
    public int placeholderResId;

    public static class Builder {
        public ImageLoader loader;
        public Context context;
        public int placeholderResId;

        public Builder imageLoader(ImageLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }

    public ImageLoaderConfig(Builder builder) {
        this.loader = builder.loader;
        this.context = builder.context;
        this.placeholderResId = builder.placeholderResId;
    }

    public int getPlaceholderId() {
        return placeholderResId;
    }
}
