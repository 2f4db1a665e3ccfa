/*
 * A two-tab header, subject and user, with an indicator line that slides under the selected tab.
 * Tab clicks go through the two click listener classes to select(true or false, animated). select
 * updates the selected state, moves the indicator and notifies the OnTabChangeListener. init
 * selects the subject tab without animation before any listener can be set, so that first
 * selection reports to no one.
 */
package com.cynotro.pingo.search.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

public class SearchTabLayout extends LinearLayout {

    /**
     * Starts false, so the select(true, false) call in init is a real change rather than a no-op.
     */
    private boolean subjectSelected;
    private TextView subjectTab;
    private TextView userTab;
    private TextView indicatorLine;

    private OnTabChangeListener listener;

    public interface OnTabChangeListener {
        void onTabSelected(boolean subject);
    }

    public SearchTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SearchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_tab, this);
        subjectTab = (TextView) findViewById(R.id.search_tab_subject_text);
        userTab = (TextView) findViewById(R.id.search_tab_user_text);
        indicatorLine = (TextView) findViewById(R.id.search_down_line_text);
        bindClicks();
        select(true, false);
    }

    private void bindClicks() {
        subjectTab.setOnClickListener(new SubjectTabClickListener(this));
        userTab.setOnClickListener(new UserTabClickListener(this));
    }

    public void select(boolean subject, boolean anim) {
        // Selecting the tab that is already selected does nothing: there is no animation and no
        // callback.
        if (subject != subjectSelected) {
            subjectTab.setSelected(false);
            userTab.setSelected(false);

            if (subject) {
                subjectTab.setSelected(true);
                animateIndicator(true, anim);
                subjectSelected = true;
            } else {
                userTab.setSelected(true);
                animateIndicator(false, anim);
                subjectSelected = false;
            }

            if (listener != null) {
                listener.onTabSelected(subjectSelected);
            }
        }
    }

    /**
     * Animates the indicator's x coordinate from the other tab's position to the chosen one. Both
     * positions come from the screen width minus a 32dp margin.
     */
    private void animateIndicator(boolean subject, boolean anim) {
        int leftMargin = DensityUtils.dp2px(getContext(), 32.f);
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());

        // For example, a 1080px screen with 32dp = 96px gives left = (540 - 96) / 2 = 222. right
        // adds half the screen, giving 762.
        int leftValue = (screenWidth / 2 - leftMargin) / 2;
        int rightValue = (screenWidth / 2 - leftMargin) / 2 + screenWidth / 2;

        // Without animation the duration is 1ms, so the indicator effectively jumps into place.
        int duration = anim ? 150 : 1;
        ObjectAnimator anima;
        if (subject) {
            anima = ObjectAnimator.ofFloat(indicatorLine, "x", rightValue, leftValue);
        } else {
            anima = ObjectAnimator.ofFloat(indicatorLine, "x", leftValue, rightValue);
        }
        anima.setDuration(duration);
        anima.start();
    }

    public boolean isSubjectSelected() {
        return subjectSelected;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}
