package app.pdf.watermark.model;

/** The name a saved copy gets, its copy number and the name it was made from. */
public class SaveNameInfo {
    public String name;
    public int copyIndex;
    public String originalName;

    /**
     * All three fields are public and mutable after construction.
     */
    public SaveNameInfo(String name, int copyIndex, String originalName) {
        this.name = name;
        this.copyIndex = copyIndex;
        this.originalName = originalName;
    }
}
