/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.raldator.field_watermark.ui;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
