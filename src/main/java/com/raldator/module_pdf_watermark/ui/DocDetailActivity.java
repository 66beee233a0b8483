/*
 * Shows the name and path of the file info passed as "scannerDoc" in a padded TextView. With no
 * such extra, the screen is empty.
 */
package com.raldator.module_pdf_watermark.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

/**
 * A document that is not a PDF: its name and where it is.
 */
public class DocDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one the sender used, or info is null.
        PDFWatermarkFileInfo info = getIntent().getParcelableExtra("scannerDoc");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(info == null ? "" : info.getFileName() + "\n" + info.getFilePath());
        setContentView(text);
    }
}
