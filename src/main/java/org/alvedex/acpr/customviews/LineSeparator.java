/*
 * Draws a full-width bar, 1dp tall, in the accent color; every constructor applies the same
 * sizing, padding and color through init.
 */
package org.alvedex.acpr.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.helper.DisplayUtils;

import org.alvedex.acpr.R;

public class LineSeparator extends FrameLayout {

    public LineSeparator(Context context) {
        super(context);
        init();
    }

    public LineSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineSeparator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The 1dp height is converted to pixels with DisplayUtils, so the line keeps the same
        // physical thickness across screen densities.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(getContext(), 1));
        setLayoutParams(layoutParams);

        int padding = DisplayUtils.dpToPx(getContext(), 16);
        // 16dp of padding is set on all four sides.
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }
}
