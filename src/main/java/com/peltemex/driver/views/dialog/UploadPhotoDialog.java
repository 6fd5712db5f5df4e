/*
 * Shows a dialog that cannot be cancelled, with two option views and a cancel icon for choosing a
 * photo source. The caller passes one click listener to initListener and tells the three views
 * apart inside it. The caller must also close the dialog, because neither the back key nor an
 * outside tap dismisses it.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;

public class UploadPhotoDialog extends Dialog {
    private static int defaultStyle = R.style.SingleDialog;
    private TextView tvSystemSelection;
    private TextView btPhotoAlbum;
    private ImageView btCancel;

    public UploadPhotoDialog(Context context) {
        this(context, defaultStyle);
    }

    public UploadPhotoDialog(Context context, int style) {
        super(context, style);
        init();
    }

    public void init() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Inflating into the decor view attaches the layout without setContentView. The returned
        // view is the decor view, so the lookups below search the whole window.
        View view=setView(R.layout.dialog_upload_photo);
        tvSystemSelection = (TextView) (view.findViewById(R.id.tv_system_selection));
        btPhotoAlbum = (TextView) (view.findViewById(R.id.bt_photo_album));
        btCancel = (ImageView) view.findViewById(R.id.bt_cancel);
    }

    /**
     * The same listener is attached to all three views, so it has to tell them apart by view or
     * id.
     */
    public void initListener(View.OnClickListener onClickListener){
        tvSystemSelection.setOnClickListener(onClickListener);
        btPhotoAlbum.setOnClickListener(onClickListener);
        btCancel.setOnClickListener(onClickListener);
    }

    private View setView(int layoutId) {
        // Passing the decor view as the root attaches the inflated layout to it and returns that
        // root.
        return getLayoutInflater().inflate(layoutId, (ViewGroup) getWindow().getDecorView());
    }
}
