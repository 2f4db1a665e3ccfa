/*
 * A dimmed vertical panel with male, female and all labels for picking a gender filter. Each
 * constructor inflates the labels and starts with All highlighted. Clicking a label calls select
 * with notify true, which highlights that label, hides the panel and reports the choice to the
 * OnSelectListener. A tap on the panel outside the labels only hides it.
 */
package com.cynotro.pingo.commonview.sexfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class SelectionLayout extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(Gender gender);
    }

    private TextView maleView;
    private OnSelectListener selectListener;
    private TextView femaleView;
    private TextView allView;
    private Gender selectedGender;

    public SelectionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public SelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectionLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.near_selection_layout, this);
        maleView = (TextView) findViewById(R.id.near_select_male);
        femaleView = (TextView) findViewById(R.id.near_select_female);
        allView = (TextView) findViewById(R.id.near_select_all);
        // Alpha 0x7f over black makes the backdrop roughly half transparent.
        setBackgroundColor(0x7f000000);

        // notify is false, so building the view neither hides it nor calls a listener, which is
        // not yet set at this point.
        select(Gender.All, false);
        bindClicks();
    }

    private void bindClicks() {
        maleView.setOnClickListener(new MaleClickListener(this));
        femaleView.setOnClickListener(new FemaleClickListener(this));
        allView.setOnClickListener(new AllClickListener(this));
        // The child labels handle their own clicks, so this listener fires only for taps on the
        // panel area outside them.
        setOnClickListener(new HideClickListener(this));
    }

    public void select(Gender gender, boolean notify) {
        // Every label is first reset to unselected at size 18, so only the chosen one ends up
        // highlighted at size 22.
        maleView.setSelected(false);
        femaleView.setSelected(false);
        allView.setSelected(false);
        maleView.setTextSize(18);
        femaleView.setTextSize(18);
        allView.setTextSize(18);

        // Gender.None matches no case, so all three labels stay plain.
        switch (gender) {
            case Male:
                maleView.setSelected(true);
                maleView.setTextSize(22);
                break;
            case Female:
                femaleView.setSelected(true);
                femaleView.setTextSize(22);
                break;
            case All:
                allView.setSelected(true);
                allView.setTextSize(22);
                break;
        }

        if (notify) {
            setVisibility(GONE);
            if (selectListener != null) {
                selectListener.onSelect(gender);
            }
        }

        selectedGender = gender;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTexts(int female, int male, int all) {
        // A 0 argument keeps that label's current text; the arguments are string resource ids in
        // the order female, male, all.
        if (female != 0) {
            femaleView.setText(female);
        }
        if (male != 0) {
            maleView.setText(male);
        }
        if (all != 0) {
            allView.setText(all);
        }
    }
}
