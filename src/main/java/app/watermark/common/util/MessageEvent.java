package app.watermark.common.util;

/**
 * An event between the time mark's screens; code 4 closes them all.
 */
public class MessageEvent {
    /**
     * Receivers tell events apart only by this code. data is stored as given, with no check.
     */
    public int code;
    public Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
