// Stand-in for Tencent XG push's XGPushClickedResult (com.tencent.android.tpush): a notification
// the user tapped.
package com.tencent.android.tpush;

/**
 * Only the title, content and custom content are carried; the SDK's result has more, such as the
 * message id.
 */
public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
