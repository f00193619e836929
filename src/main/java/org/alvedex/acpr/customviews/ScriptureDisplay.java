/*
 * Renders a '|'-separated scripture string as a vertical stack of TextViews. Sections beginning
 * with "#r" become bold, centred headings in the primary color, and other sections become plain
 * paragraphs followed by a LineSeparator unless they are the last section. setScriptureText stores
 * the text and renders it by adding views after any children already present.
 */
package org.alvedex.acpr.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.helper.DisplayUtils;

import org.alvedex.acpr.R;

public class ScriptureDisplay extends LinearLayout {

    private String scriptureText;

    public ScriptureDisplay(Context context) {
        super(context);
    }

    public ScriptureDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScriptureDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView createHeading() {
        // Built on a paragraph view so headings keep the same 8dp padding.
        TextView heading = createParagraph();
        heading.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        heading.setTypeface(null, Typeface.BOLD);
        heading.setGravity(Gravity.CENTER_HORIZONTAL);
        return heading;
    }

    private TextView createParagraph() {
        TextView paragraphView = new TextView(getContext());
        int padding = DisplayUtils.dpToPx(getContext(), 8);
        paragraphView.setPadding(padding, padding, padding, padding);
        return paragraphView;
    }

    // Sections are separated by '|'; a section starting with "#r" is a heading that replaces the preceding separator.
    private void renderScripture() {
        // The bar is escaped because split takes a regular expression, where a bare | means
        // alternation; trailing empty sections are dropped by split.
        String[] scripture = scriptureText.split("\\|");
        for (int i = 0; i < scripture.length; i++) {
            String s = scripture[i];
            if (s.startsWith("#r")) {
                // After a non-final paragraph the last child is its separator, so "A|#rB|C" yields
                // paragraph A, heading B and paragraph C with no line before the heading.
                if (getChildCount() > 0) {
                    removeViewAt(getChildCount() - 1);
                }

                TextView heading = createHeading();
                // replace removes every "#r" in the section, not only the leading one.
                heading.setText(s.replace("#r", ""));
                addView(heading);
            } else {
                TextView paragraph = createParagraph();
                paragraph.setText(s);
                addView(paragraph);
                // The last section gets no separator below it.
                if (i != scripture.length - 1) {
                    LineSeparator separator = new LineSeparator(getContext());
                    addView(separator);
                }
            }
        }
    }

    public void setScriptureText(String text) {
        scriptureText = text;
        renderScripture();
    }
}
