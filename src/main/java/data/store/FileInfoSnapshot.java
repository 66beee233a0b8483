package data.store;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

import java.util.List;

/**
 * The records of a list as they were when it was taken; changing the list leaves it alone.
 */
public class FileInfoSnapshot {
    private final List<PDFWatermarkFileInfo> items;

    /**
     * The given list is kept as is; snapshot passes a fresh copy, so later changes to the source
     * list do not reach it.
     */
    public FileInfoSnapshot(List<PDFWatermarkFileInfo> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public PDFWatermarkFileInfo get(int index) {
        return items.get(index);
    }
}
