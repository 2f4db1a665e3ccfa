/*
 * Builds a message dialog from an inflated layout with a title, body text, optional extra text, an
 * optional edit field and left and right buttons split by a divider. Every optional part starts
 * hidden, and each setter reveals the part it fills. Button clicks go through the view tag: the
 * DialogInterface.OnClickListener is stored as the button's tag, and LeftButtonClickListener or
 * RightButtonClickListener reads it on each click and calls it with this dialog and which 0. Until
 * a caller supplies its own listener, both buttons dismiss the dialog.
 */
package com.cynotro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class JDDialog extends Dialog{

    private final static String TAG = JDDialog.class.getSimpleName();
    private Context context;
    
    private TextView   titleView;
    private TextView   contentView;
    private TextView   extraContentView;
    
    private EditText editText;
    
    /**
     * Package-private so the click wrappers in this package can read the stored listener from the
     * button's tag.
     */
    TextView   leftButton;
    TextView   rightButton;
    private ImageView  buttonSplit;
    
    public JDDialog(Context context) {
        super(context, R.style.jd_dialog);
        this.context = context;
        initViews();
    }
    
    /**
     * Runs from the constructor, so every view field is assigned before any public setter can run;
     * the setters do not check for null views.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.jd_dialog, null);
        
        titleView        = (TextView)v.findViewById(R.id.jd_dlg_title);
        contentView      = (TextView)v.findViewById(R.id.jd_dlg_content);
        extraContentView = (TextView)v.findViewById(R.id.jd_dlg_content_ex);
        editText         = (EditText)v.findViewById(R.id.jd_dlg_edit_text);
        
        leftButton   = (TextView)v.findViewById(R.id.jd_dlg_left_btn);
        rightButton  = (TextView)v.findViewById(R.id.jd_dlg_right_btn);
        buttonSplit    = (ImageView)v.findViewById(R.id.jd_dlg_btn_split);
        
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        buttonSplit.setVisibility(View.GONE);
        
        extraContentView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        
        // Default for both buttons, so a button that is shown without a listener from the caller
        // still closes the dialog.
        DismissClickListener dismissClickListener = new DismissClickListener(this);
        setLeftButtonListener(dismissClickListener);
        setRightButtonListener(dismissClickListener);
        
        setContentView(v);
    }
    
    public void setTitleText(String title) {
        titleView.setText(title);
    }
    
    public void setContent(String content) {
        contentView.setText(content);
    }
    
    public void setContent(int resId){
    	contentView.setText(resId);
    }
    
    public void setContent(SpannableString content){
    	contentView.setText(content);
    }
    
    public void setExtraContent(String content) {
        extraContentView.setText(content);
        extraContentView.setVisibility(View.VISIBLE);
    }
    
    public void setLeftButton(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        // The divider appears only once both buttons are visible, so calling setLeftButton then
        // setRightButton, or the other way round, ends with it shown.
        if (rightButton.getVisibility() == View.VISIBLE) {
            buttonSplit.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, is treated as GONE and also
     * hides the divider.
     */
    public void setLeftButtonVisible(int visible){
    	if (visible == View.VISIBLE) {
    		leftButton.setVisibility(View.VISIBLE);
    		if (rightButton.getVisibility() == View.VISIBLE) {
                buttonSplit.setVisibility(View.VISIBLE);
            }
		}else {
			leftButton.setVisibility(View.GONE);
            buttonSplit.setVisibility(View.GONE);
		}
    }
    
    public void setRightButton(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        if (leftButton.getVisibility() == View.VISIBLE) {
            buttonSplit.setVisibility(View.VISIBLE);
        }
    }
    
    public void setLeftButtonListener(OnClickListener listener) {
        // A null listener returns early and keeps the current one, which is the dismiss default if
        // none was set.
        if (leftButton == null || listener == null) return;
        // The tag holds the real listener and is read on every click, so the most recent call
        // decides what the button does.
        leftButton.setTag(listener);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
    }
    
    public void setRightButtonListener(OnClickListener listener) {
        if (rightButton == null || listener == null) return;
        rightButton.setTag(listener);
        rightButton.setOnClickListener(new RightButtonClickListener(this));
    }
    
    /**
     * Switches the body to input mode by hiding both text views; a later setExtraContent call
     * would show the extra text again next to the field.
     */
    public void showEditText() {
        contentView.setVisibility(View.GONE);
        extraContentView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
    }
    
    public void setEditHint(String hint) {
        editText.setHint(hint);
    }
    
    public void setEditText(String text) {
        editText.setText(text);
    }
    
    public String getEditText() {
        return editText.getText().toString();
    }
}
