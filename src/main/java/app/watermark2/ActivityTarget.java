package app.watermark2;

/**
 * 标记接口，用于持有 Activity 的包装类
 */
public interface ActivityTarget {
}
