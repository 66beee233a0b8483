/*
 * Extends AndroidX FileProvider unchanged, so it shares files under its own class name.
 */
package com.raldator.moderntimemark.ui;

import androidx.core.content.FileProvider;

public class ModernWaterFileProvider extends FileProvider {
}
