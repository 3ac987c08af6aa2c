/*
 * Colours single characters in a text: regex is read as a set of literal characters, not as a
 * pattern, and each occurrence of each character gets its own foreground-colour span. One method
 * applies the result to a TextView, the other returns it.
 */
package com.melmenia.www.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtils {
    /**
     * For regex "ab", text "abcab" and color "#FF0000", spans cover indexes 0, 1, 3 and 4;
     * repeated characters in regex only add duplicate spans.
     */
    public static void setLightText(TextView editText, String regex, String lastRestString, String color) {
        SpannableString spannableString = new SpannableString(lastRestString);
        int length = regex.length();
        for (int i = 0; i < length; i++) {
            String regexSub = String.valueOf(regex.charAt(i));
            // Pattern.quote makes characters such as "." or "*" match literally.
            Pattern p1 = Pattern.compile(Pattern.quote(regexSub));
            Matcher m1 = p1.matcher(spannableString);
            while (m1.find()) {
                int start = m1.start();
                int end = m1.end();
                //高亮
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
                // SPAN_INCLUSIVE_INCLUSIVE lets the colour extend to text later inserted at either
                // edge of a match.
                spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        editText.setText(spannableString);
    }

    /**
     * Same loop as setLightText; an empty regex returns an uncoloured copy of lastRestString.
     */
    public static SpannableString getLightText(String regex, String lastRestString, String color) {
        SpannableString spannableString = new SpannableString(lastRestString);
        int length = regex.length();
        for (int i = 0; i < length; i++) {
            String regexSub = String.valueOf(regex.charAt(i));
            Pattern p1 = Pattern.compile(Pattern.quote(regexSub));
            Matcher m1 = p1.matcher(spannableString);
            while (m1.find()) {
                int start = m1.start();
                int end = m1.end();
                //高亮
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
                spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }
}
