/*
 * Checks how notification text is styled. NotificationUtils.highlightKeywords colours every match
 * of a keyword and can bold it too. NotificationViewFactory.createRemoteViews builds RemoteViews
 * from a NotificationBean; the test inflates them into a FrameLayout to read the resulting views.
 */
package com.renriren.king.notification;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.bean.NotificationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationViewFactoryTest {

    @Test
    public void everyKeywordMatchIsColouredAndBadPatternLeavesTextPlain() {
        // In "1元, 再领1元" the keyword "1元" starts at 0 and at 6, giving two colour spans, the second
        // at 6; the final true adds a bold StyleSpan over the first match.
        Spanned text = NotificationUtils.highlightKeywords("1元, 再领1元", "1元", 0xFFFF2C2C, true);
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertEquals(0xFFFF2C2C, colours[1].getForegroundColor());
        assertEquals(6, text.getSpanStart(colours[1]));
        assertEquals(Typeface.BOLD, text.getSpans(0, 2, StyleSpan.class)[0].getStyle());

        // "1.5(" is not a valid regular expression because "(" opens a group that is never closed;
        // the test expects no exception and no spans of any kind.
        Spanned plain = NotificationUtils.highlightKeywords("1.5(元", "1.5(", 0xFFFF2C2C, false);
        assertEquals(0, plain.getSpans(0, plain.length(), Object.class).length);
    }

    @Test
    public void badKeywordColourFallsBackToDefault() {
        NotificationBean bean = new NotificationBean();
        bean.setNoticeTemplateType(4);
        bean.setTitle("再答3题可以抽奖");
        bean.setTitleKeyword("3");
        // "yellow-ish" cannot be parsed as a colour, so the title keyword is expected in the
        // fallback 0xFFF04A34; "3" sits at index 2 of "再答3题可以抽奖".
        bean.setTitleKeyWorldColor("yellow-ish");
        bean.setButtonText("去答题");
        // apply() inflates the RemoteViews into real views, so findViewById reads exactly what
        // createRemoteViews set; text and icon are unset here and are expected to be GONE.
        View view = NotificationViewFactory.createRemoteViews(bean)
                .apply(InitApp.getAppContext(), new FrameLayout(InitApp.getAppContext()));

        Spanned title = (Spanned) ((TextView) view.findViewById(R.id.title)).getText();
        ForegroundColorSpan colour = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFF04A34, colour.getForegroundColor());
        assertEquals(2, title.getSpanStart(colour));
        assertEquals("去答题", ((TextView) view.findViewById(R.id.tv_btn)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_icon).getVisibility());
    }
}
