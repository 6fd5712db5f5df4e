package com.peltemex.driver.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;

/**
 * Shows an empty page in a RecyclerView: one row holding the given layout, set as the view's
 * adapter until the caller sets its own adapter again.
 */
public class RecyclerViewUtil {

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final int mEmptyLayoutId;

    public RecyclerViewUtil(Context context, RecyclerView recyclerView, int emptyLayoutId) {
        mContext = context;
        mRecyclerView = recyclerView;
        mEmptyLayoutId = emptyLayoutId;
    }

    /**
     * Shows the empty layout as it is.
     */
    public void setRecyclerViewEmpty() {
        mRecyclerView.setAdapter(new EmptyAdapter(null));
    }

    /**
     * Shows the empty layout with this text in its R.id.tv_empty text view.
     */
    public void setSimpleEmptyView(String text) {
        mRecyclerView.setAdapter(new EmptyAdapter(text));
    }

    private class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String text;

        EmptyAdapter(String text) {
            this.text = text;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(mEmptyLayoutId, parent, false);
            // The empty page fills the list.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (text != null) {
                TextView textView = holder.itemView.findViewById(R.id.tv_empty);
                if (textView != null) {
                    textView.setText(text);
                }
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
