/*
 * Text helpers: a test for blank or "null" values with a fallback, and a line breaker that
 * measures with the TextView's own Paint.
 */
package com.vallaria.ad.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class StringUtil {

    public static boolean isNull(String s) {
        // Trims first, so " NULL " and "   " count as null, as does null itself.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static String notNull(String s, String defaultValue) {
        return isNull(s) ? defaultValue : s;
    }

    /**
     * Breaks the view's text into lines that fit the given width, each line after a line break
     * starting with the indent.
     */
    public static String autoSplitText(TextView textView, int width, String indent) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        // The width left after horizontal padding; each output line must fit in it.
        float available = width - textView.getPaddingLeft() - textView.getPaddingRight();
        StringBuilder out = new StringBuilder();
        // \r is dropped so that \r\n endings split the same way as \n.
        String[] lines = text.replaceAll("\r", "").split("\n");
        for (int l = 0; l < lines.length; l++) {
            String line = (l > 0 ? indent : "") + lines[l];
            if (paint.measureText(line) <= available) {
                out.append(line);
            } else {
                // A line that is too wide is rebuilt character by character, summing measured
                // widths. With 30 px per character and 100 available, "abcd" becomes "abc", a
                // break plus indent, then "d".
                float lineWidth = 0;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    lineWidth += paint.measureText(String.valueOf(c));
                    if (lineWidth <= available) {
                        out.append(c);
                    } else {
                        out.append("\n").append(indent);
                        // The new line already holds the indent, so its width restarts from the
                        // indent plus this character.
                        lineWidth = paint.measureText(indent + c);
                        out.append(c);
                    }
                }
            }
            // Breaks between source lines are put back, with none after the last line.
            if (l < lines.length - 1) {
                out.append("\n");
            }
        }
        return out.toString();
    }
}
