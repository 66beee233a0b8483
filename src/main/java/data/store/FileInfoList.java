/*
 * Keeps file records in memory and ties clearing them to the store. deleteAll asks the DataManager
 * to delete each record and then empties the list.
 */
package data.store;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

import java.util.ArrayList;

import app.storage.DataManager;

/**
 * Records read from the store; clearing the list deletes them from it.
 */
public class FileInfoList extends ArrayList<PDFWatermarkFileInfo> {
    private final DataManager manager;

    public FileInfoList(DataManager manager) {
        this.manager = manager;
    }

    public void deleteAll() {
        for (PDFWatermarkFileInfo info : this) manager.delete(info);
        super.clear();
    }

    @Override
    public void clear() {
        // Routed through deleteAll, so clear also deletes every held record from the store.
        deleteAll();
    }

    public FileInfoSnapshot snapshot() {
        return new FileInfoSnapshot(new ArrayList<>(this));
    }
}
