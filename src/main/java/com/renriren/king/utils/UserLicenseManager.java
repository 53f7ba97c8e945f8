/*
 * Builds the consent text in which two phrases, the user agreement and the privacy policy, become
 * blue tappable links. Tapping a link opens the matching web page in WebViewActivity. Each phrase
 * is located by its first occurrence in the full text, and a phrase that is absent is left as
 * plain text.
 */
package com.renriren.king.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renriren.king.activity.WebViewActivity;

public class UserLicenseManager {

    /**
     * Held for the object's lifetime and used to start WebViewActivity when a link is tapped.
     */
    private Context context;

    public UserLicenseManager(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder buildAgreementText(String all, String agreementText, String privacyText) {
        return buildSpannableText(all, agreementText, privacyText);
    }

    private int[] findRange(String all, String target) {
        // Example: all = "Read Terms and Privacy" and target "Terms" give start 5 and range [5,
        // 10]. A missing target gives start -1, which callers test before using the range.
        int start = all.indexOf(target);
        return new int[]{start, start + target.length()};
    }

    private SpannableStringBuilder buildSpannableText(String all, String agreementText, String privacyText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(all);
        // Two span objects are needed because setting the same span object twice would move it
        // rather than add a second one.
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#3080DE"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#3080DE"));
        int[] indexAgreement = findRange(all, agreementText);
        int[] indexPrivacy = findRange(all, privacyText);
        if (indexAgreement[0] >= 0) {
            LinkSpan spanAgreement = new LinkSpan(0);
            // EXCLUSIVE_INCLUSIVE means text inserted right after the phrase joins the link, while
            // text inserted right before it does not.
            spannableStringBuilder.setSpan(spanAgreement, indexAgreement[0], indexAgreement[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(agreementColorSpan, indexAgreement[0], indexAgreement[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (indexPrivacy[0] >= 0) {
            LinkSpan spanPrivacy = new LinkSpan(1);
            spannableStringBuilder.setSpan(spanPrivacy, indexPrivacy[0], indexPrivacy[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(privacyColorSpan, indexPrivacy[0], indexPrivacy[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableStringBuilder;
    }

    private class LinkSpan extends ClickableSpan {

        /**
         * 0 opens the agreement page; any other value opens the privacy page.
         */
        int linkIndex;

        LinkSpan(int linkIndex) {
            this.linkIndex = linkIndex;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips the default link color and underline, so the color comes
            // only from the ForegroundColorSpan.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (linkIndex == 0) {
                WebViewActivity.start(context, "http://static.app.example/flower_farm/html/FlowerFarm_agreement.html",true);
            } else {
                WebViewActivity.start(context, "http://static.app.example/flower_farm/html/FlowerFarm_privacy.html",true);
            }
        }
    }
}
