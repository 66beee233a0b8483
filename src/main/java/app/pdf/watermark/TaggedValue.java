/*
 * A mutable pair of an int code and an arbitrary value, both public.
 */
package app.pdf.watermark;

public class TaggedValue {
    public TaggedValue(int code, Object value) {
        this.code = code;
        this.value = value;
    }

    public int code;
    public Object value;
}
