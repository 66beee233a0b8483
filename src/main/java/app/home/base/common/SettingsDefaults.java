package app.home.base.common;

/**
 * Default text handed to the settings view.
 */
public class SettingsDefaults {
    /**
     * This is plain display text with no format placeholders, so it is shown as is.
     */
    public static final String DEFAULT_TEXT = "照片工具正在后台为您服务";
}
