/*
 * Inflates one message-center announcement card and fills it from an AnnounceResp.Data. createView
 * must run first because it stores the child views in fields that UpdateUI then writes. UpdateUI
 * colours the title by priority level, adds a tappable label when the item has a link, and formats
 * the send time and sender. Two private helpers test for an http(s) prefix and split a URL with a
 * regular expression.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltemex.driver.R;
import com.peltemex.driver.utils.HLCarLinkManager;
import com.peltemex.driver.websocket.response.AnnounceResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息中心的ViewHolder
 *
 */
public class MsgCenterViewHolder implements Holder<AnnounceResp.Data> {

    private static final String TAG = "MsgCenterViewHolder";

    private View top_hint;
    private TextView tv_title;
    private TextView tv_notice;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_from;

    private static Pattern pattern = Pattern.compile("(.*)://(.*)/(.*)");

    @Override
    public View createView(Context context) {
        // The view is inflated with a null parent, so layout parameters on the XML root are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_center,null);
        top_hint = view.findViewById(R.id.top_hint);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_notice = (TextView)view.findViewById(R.id.tv_notice);
        tv_content = (TextView)view.findViewById(R.id.tv_content);
        tv_time = (TextView)view.findViewById(R.id.tv_time);
        tv_from = (TextView)view.findViewById(R.id.tv_from);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, AnnounceResp.Data data) {

        tv_title.setText(data.getTitle());
        int level = data.getLevel();
        // Level 0 gives grey notice text and a black title, 1 turns both orange, and 2 also shows
        // top_hint. Any other level leaves the colours and visibility from the previous binding of
        // this reused view.
        switch(level){
            case 0:
                tv_notice.setTextColor(0xff9e9e9f);
                tv_title.setTextColor(0xff000000);
                top_hint.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_notice.setTextColor(0xffff4800);
                tv_title.setTextColor(0xffff4800);
                top_hint.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_notice.setTextColor(0xffff4800);
                tv_title.setTextColor(0xffff4800);
                top_hint.setVisibility(View.VISIBLE);
                break;
        }

        final String linkStr = data.getLink();
        if (!TextUtils.isEmpty(linkStr)){
            String content = data.getContent();
            String linkDesc = TextUtils.isEmpty(data.getLinkDesc())? "点击查看" : data.getLinkDesc();
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(content).append(linkDesc);
            ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(0xff0000ff);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    HLCarLinkManager.navigateByUrl(context, linkStr);
                }
            };
            // Both spans cover only the appended label: for 5 characters of content and a
            // 4-character label they run from 5 to 9. EXCLUSIVE_EXCLUSIVE keeps them from growing
            // when text is inserted at either edge.
            span.setSpan(linkColorSpan, content.length(),content.length() + linkDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickSpan, content.length(),content.length() + linkDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(span);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the label would be coloured but do nothing.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            tv_content.setText(data.getContent());
        }

        // getSendTime is treated as epoch milliseconds and shown in the device's default time zone
        // and locale.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getSendTime())));
        tv_from.setText("来自"+data.getSenderName());

    }

    private boolean isHttpLink(String link) {
        return link.startsWith("http://") || link.startsWith("https://");
    }

    /**
     * Returns a map with the keys scheme, host and data. When the pattern finds no match, all
     * three hold empty strings rather than being absent.
     */
    private Map<String, String> parseUrlScheme(String url) {
        String scheme = "", host = "", data = "";
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            scheme = matcher.group(1);
            host = matcher.group(2);
            data = matcher.group(3);
        }
        Map<String, String> result = new HashMap<>();
        result.put("scheme", scheme);
        result.put("host", host);
        result.put("data", data);
        return result;
    }
}
