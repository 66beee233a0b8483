/*
 * Binds PDFWatermarkFileInfo entries to list rows. Each row shows an icon chosen from the file
 * name, the name shortened by FileUtils.abbreviateName, a size text from getFormatSize and the
 * stored time text.
 */
package app.pdf.watermark;

import androidx.annotation.Nullable;

import com.raldator.module_pdf_watermark.ui.R;
import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

import app.ui.adapter.base.recycler.BaseRecyclerAdapter;
import app.ui.adapter.base.recycler.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class WatermarkFileAdapter extends BaseRecyclerAdapter<PDFWatermarkFileInfo, BaseViewHolder> {

    public WatermarkFileAdapter(@Nullable List<PDFWatermarkFileInfo> data) {
        super(R.layout.item_module_pdf_watermark_pdf, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PDFWatermarkFileInfo o) {
        PDFWatermarkFileInfo item = o;
        if (item != null) {
            // The suffix check is case-sensitive, so "A.PDF" and every name that is not pdf, Word
            // files included, get the Word icon.
            if (item.getName().endsWith(".pdf")) {
                helper.setImageResource(R.id.img, R.mipmap.icon_module_pdf_watermark_pdf);
            } else {
                helper.setImageResource(R.id.img, R.mipmap.icon_module_pdf_watermark_word);
            }

            helper.addOnClickListener(R.id.iv_compression);
            helper.setText(R.id.tv_name, FileUtils.abbreviateName(item.getName()));
            helper.setText(R.id.tv_size, getFormatSize(item.getSize()));
            helper.setText(R.id.tv_time, item.getTime());

        }
    }

    /**
     * Picks the largest unit the size reaches, in steps of 1024, and formats with "#.00", which
     * always prints two decimals. For example, 500 gives "500.00B", 1536 gives "1.50KB" and 5 MiB
     * gives "5.00MB". Zero gives the literal "0B".
     */
    private String getFormatSize(long size) {
        String fileSize = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            fileSize = "0B";
        } else if (size < 1024) {
            fileSize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSize = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSize = df.format((double) size / 1048576) + "MB";
        } else {
            fileSize = df.format((double) size / 1073741824) + "GB";
        }
        return fileSize;
    }
}
