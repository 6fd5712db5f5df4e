/*
 * Lists rating groups, each with a title and a non-interactive tag flow built from its comments.
 * Each comment becomes one tag reading "comment  (count)"; for example, "on time" with num 12
 * gives "on time  (12)". The row position picks the tag layout: row 0 uses one layout and row 1
 * another.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.UserComments;
import com.peltemex.driver.models.UserCommentsMore;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class RangtingContengAdapter extends CommonAdapter<UserCommentsMore> {

    public RangtingContengAdapter(Context context, List<UserCommentsMore> datas) {
        super(context, datas);
    }

    @Override
    public View onCreateView(ViewGroup parent, int itemType) {
        return inflate(R.layout.passenger_rating_listview_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, final UserCommentsMore modelInfo, final int rowPosition, int viewType) {
        TextView tv_rating_content = ViewHolder.get(view, R.id.rating_content);
        // The title is set only when it is non-empty; otherwise the view keeps its existing text.
        if (modelInfo != null && !TextUtils.isEmpty(modelInfo.getTitle()))
            tv_rating_content.setText(modelInfo.getTitle());

        TagFlowLayout mFlowLayout = ViewHolder.get(view, R.id.id_flowlayout_two);

        // Disabling the layout keeps the tags from reacting to touches.
        mFlowLayout.setEnabled(false);
        // When there are no comments, no new adapter is set, so the flow layout keeps whatever it
        // showed before.
        if (modelInfo != null && modelInfo.getComments() != null && modelInfo.getComments().size() > 0) {
            int size = modelInfo.getComments().size();
            List<String> filterList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                UserComments comments = modelInfo.getComments().get(i);
                StringBuffer stringBuffer = new StringBuffer();
                // A comment with empty text still adds an empty tag, so the tag count always
                // equals the comment count.
                if (!TextUtils.isEmpty(comments.getComment())) {
                    stringBuffer.append(comments.getComment());
                    stringBuffer.append("  (");
                    stringBuffer.append(String.valueOf(comments.getNum()));
                    stringBuffer.append(")");
                }
                filterList.add(stringBuffer.toString());
            }
            // The anonymous adapter captures rowPosition at bind time, and that value selects each
            // tag's layout.
            mFlowLayout.setAdapter(new TagAdapter<String>(filterList) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    TextView tv = null;
                    // Row 0 uses the five_rating_tv layout and row 1 uses tv. Any other row
                    // returns null.
                    if (rowPosition == 0) {
                        tv = (TextView) mInflater.inflate(R.layout.five_rating_tv,
                                parent, false);
                        tv.setText(t);
                    } else if (rowPosition == 1) {
                        tv = (TextView) mInflater.inflate(R.layout.tv,
                                parent, false);
                        tv.setText(t);
                    }
                    return tv;
                }
            });
        }
    }
}
