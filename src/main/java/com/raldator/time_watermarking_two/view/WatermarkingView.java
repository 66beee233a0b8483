/*
 * Inflates a layout holding one time TextView, sets a font bundled in the assets, and reads year,
 * month, day, hour and minute from XML attributes. The five values are formatted into the
 * watermarking_time string resource only when all of them are non-empty. The setters change only
 * the fields, since the text is set only in the constructor.
 */
package com.raldator.time_watermarking_two.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.time_watermarking_two.R;

public class WatermarkingView extends ConstraintLayout {
    public TextView timeText;
    /**
     * These hold the raw attribute strings and are null when an attribute is absent.
     */
    public String year, month, day, hour, minute;

    public WatermarkingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_watermarking_time_watermarking_two, this, true);

        timeText = findViewById(R.id.tv_watermarking_time);

        // The font is loaded from the asset path on every construction.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/text_style_time_watermarking_two.TTF");
        timeText.setTypeface(typeface);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WatermarkingView);
        if (typedArray != null) {
            year = typedArray.getString(R.styleable.WatermarkingView_year);
            month = typedArray.getString(R.styleable.WatermarkingView_month);
            day = typedArray.getString(R.styleable.WatermarkingView_day);
            hour = typedArray.getString(R.styleable.WatermarkingView_hour);
            minute = typedArray.getString(R.styleable.WatermarkingView_minute);
            typedArray.recycle();

            // If any part is empty, the TextView keeps the text the layout gave it.
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)
                    || TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
                return;
            }

            // The format arguments are passed in the order year, month, day, hour, minute.
            timeText.setText(getResources().getString(R.string.watermarking_time, year, month, day, hour, minute));

            Log.e("tv_watermarking_time", "tv_watermarking_time: " + timeText.getText());
        }

    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    /**
     * Only the field changes, and the displayed text stays as the constructor set it.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
