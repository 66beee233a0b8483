/*
 * Pairs an int event type with an optional payload for EventBus posts.
 */
package app.watermark;

public class MessageEvent {
    public Object data;
    public int type;

    public MessageEvent( int type,Object data) {
        this.data=data;
        this.type=type;
    }


}
