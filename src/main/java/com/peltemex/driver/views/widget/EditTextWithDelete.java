/*
 * EditText whose right compound drawable works as a clear button. The drawable set in XML is
 * captured once at construction as the delete icon. After that the icon is added or removed as the
 * text changes and focus moves. Releasing a tap over the icon either calls a registered listener
 * or clears the text. Focus changes are also forwarded to an optional callback, and setOmitText
 * fits a string into the field with a trailing ellipsis. Every toggle passes null for the left,
 * top and bottom drawables, so any other compound drawables set on the field are removed.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextWithDelete extends EditText {


    public interface OnDeleteIconClickListener{
        void onDeleteIconClickListener(EditTextWithDelete editTextWithDelete);
    }

    public interface ProcessOnFocusChanged{
        void processOnFocusChanged(View v, boolean hasFocus);
    }


    private Drawable mDeleteIcon;

    private OnDeleteIconClickListener mOnDeleteIconClickListener;

    private ProcessOnFocusChanged mProcessOnFocusChanged;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable. It is null when none is set in XML.
        mDeleteIcon = getCompoundDrawables()[2];
        // Field initializers run after the super constructor and before init(), so both listeners
        // already exist when they are registered here.
        addTextChangedListener(mTextWatcher);
        setOnFocusChangeListener(mOnFocusChangeListener);
        // Shows the icon only if the field is already focused.
        controlDeleteIconDisplay();
    }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the icon for any non-empty text, whether or not the field has focus.
            if((mDeleteIcon != null) && (s.length() > 0)){
                setCompoundDrawables(null, null, mDeleteIcon, null);
            }else {
                setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the icon shows only when there is text. On losing focus it is always
            // hidden.
            if(hasFocus && (((EditTextWithDelete)v).getText().toString().length() > 0) ){
                controlDeleteIconDisplay(true);
            }else {
                controlDeleteIconDisplay(false);
            }
            // Forwarded after the icon has been updated.
            if(mProcessOnFocusChanged != null){
                mProcessOnFocusChanged.processOnFocusChanged(v, hasFocus);
            }

        }
    };

    private void controlDeleteIconDisplay(boolean isDisplayDeleteIcon) {
        if(isDisplayDeleteIcon){
            setCompoundDrawables(null, null, mDeleteIcon, null);
        }else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    private void controlDeleteIconDisplay() {
        // Unlike the text watcher, this ignores the text length.
        if(isFocused()){
            setCompoundDrawables(null, null, mDeleteIcon, null);
        }else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The current drawable is read here, so the tap area exists only while the icon is shown.
        Drawable drawableRight = getCompoundDrawables()[2];
        if((drawableRight != null)&&(event.getAction() == MotionEvent.ACTION_UP)){
            int faultMargin = 0;
            // getX is relative to the view and getRight() − getLeft() is its width. Example: width
            // 500 with a 48 px icon counts releases at x > 452.
            if( (int) event.getX() > (getRight()-getLeft() + faultMargin - drawableRight.getBounds().width()) ){
                if(mOnDeleteIconClickListener != null){
                    mOnDeleteIconClickListener.onDeleteIconClickListener(this);
                }else {
                    setText("");
                }
                // Turning the UP into CANCEL before super handles it makes the EditText treat the
                // tap on the icon as a cancelled gesture instead of a click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    public Drawable getDeleteIcon() {
        return mDeleteIcon;
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so a drawable passed in here needs
     * setBounds beforehand. The icon is shown at once, whatever the text or focus.
     */
    public void setDeleteIcon(Drawable deleteIcon) {
        mDeleteIcon = deleteIcon;
        controlDeleteIconDisplay(true);
    }

    public void setDeleteIcon(Drawable deleteIcon, boolean hideDeleteIcon) {
        mDeleteIcon = deleteIcon;
        controlDeleteIconDisplay(!hideDeleteIcon);
    }

    public void setOmitText(String content) {
        TextPaint textPaint = getPaint();

        int textWidth;
        int iconWidth;
        if(mDeleteIcon != null) {
            // With an icon, the available width is the view width minus the icon width, e.g. 500 −
            // 48 = 452 px.
            textWidth = (getRight() - getLeft());
            iconWidth = mDeleteIcon.getBounds().width();
        }else {
            // Without an icon, getRight() − getLeft() leaves the full view width.
            textWidth = (getRight() );
            iconWidth = getLeft();
        }
        // Returns the content unchanged when it fits. Otherwise it is cut at the end with an
        // ellipsis.
        CharSequence charSequence = TextUtils.ellipsize(content, textPaint, textWidth - iconWidth, TextUtils.TruncateAt.END);
        setText(charSequence);
    }

    /**
     * Once a listener is set, tapping the icon no longer clears the text, and clearing is left to
     * the listener.
     */
    public void setOnDeleteIconClickListener(OnDeleteIconClickListener onDeleteIconClickListener) {
        mOnDeleteIconClickListener = onDeleteIconClickListener;
    }

    public void setProcessOnFocusChanged(ProcessOnFocusChanged processOnFocusChanged) {
        mProcessOnFocusChanged = processOnFocusChanged;
    }
}
