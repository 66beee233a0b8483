package app.imagecut.picker;

/**
 * 图片加载器
 */
public interface ImageLoader {

}
