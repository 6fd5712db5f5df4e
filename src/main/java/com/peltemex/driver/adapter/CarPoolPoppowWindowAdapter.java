/*
 * Lists text options for a popup and marks the selected one with a check image.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;

public class CarPoolPoppowWindowAdapter extends CommonAdapter<String>
{
    
    /**
     * Defaults to 0, so the first row is marked until setPosition is called.
     */
    private int selected;
    
    public CarPoolPoppowWindowAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public View onCreateView(ViewGroup parent, int position)
    {
        return inflate(R.layout.carpool_poppow_window_adapter_item, parent);
    }
    
    @Override
    public void onBindViewHolder(View itemView, String data, int position, int viewType)
    {
        TextView tv = ViewHolder.get(itemView, R.id.tv);
        tv.setText(data);
        ImageView auto_grab_image = ViewHolder.get(itemView, R.id.auto_grab_image);
        if (selected == position)
        {
            auto_grab_image.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the image's space, so the text stays aligned across
            // rows.
            auto_grab_image.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Only stores the index; rows show the new mark when they are next bound.
     */
    public void setPosition(int position)
    {
        selected = position;
    }
}
