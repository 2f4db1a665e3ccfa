/*
 * Wraps a DatePicker in a panel that slides up when this view becomes visible and is hidden when
 * it is not. confirm and cancel report the chosen date, or a cancel, to one listener. initView
 * limits the picker to 1949-01-01 through 2014-01-01, tints its dividers and shows the start date
 * of 1990-01-01. Showing is delayed through DatePickerShowTask, and pickerState keeps repeated
 * show or hide requests from restarting an animation.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatePickerView extends RelativeLayout {

    public static interface OnDateSelectedListener {
        void onDateSelected(Date date);
        void onCancel();
    }

    public static final int MIN_YEAR = 1900;
    public static final int DEFAULT_DAY = 1;

    private View rootView;
    LinearLayout pickerContainer;
    private DatePicker datePicker;
    private TextView finishText;

    /**
     * The deprecated Date constructor counts years from 1900 and months from 0, so (90, 0, 1) is 1
     * January 1990 at local midnight.
     */
    private Date selectedDate = new Date(90, 0, 1); // 日期
    private OnDateSelectedListener listener;
    /**
     * Tracks the state the panel is animating toward, which can differ from the container's own
     * visibility while hiding.
     */
    private int pickerState = View.INVISIBLE;

    public DatePickerView(Context context) {
        super(context);
        initView();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener lsn) {
        this.listener = lsn;
    }

    /**
     * Set selected date
     *
     * @param date
     */
    public void setDate(Date date) {
        // Stored so updateDatePicker can read it, and the picker is moved to it at once.
        this.selectedDate = date;
        updateDatePicker();
    }

    private void updateDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, the same base DatePicker.updateDate expects, so no shift is
        // needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, month, day);
    }

    /**
     * Init view
     */
    private void initView() {
        rootView = inflate(getContext(), R.layout.date_pick_view, this);
        pickerContainer = (LinearLayout) findViewById(R.id.date_picker_ll);
        finishText = (TextView) findViewById(R.id.date_picker_finish_text);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        Date minDate = new Date(49, 0, 1);
        // The limits are epoch milliseconds for 1 January 1949 and 1 January 2014 in local time,
        // by the same 1900-based year rule.
        datePicker.setMinDate(minDate.getTime());
        Date maxDate = new Date(114, 0, 1);
        datePicker.setMaxDate(maxDate.getTime());
        rootView.setOnClickListener(new DatePickerCancelListener(this));
        finishText.setOnClickListener(new DatePickerConfirmListener(this));
        tintDividers(datePicker);
        updateDatePicker(); // 更新DatePicker的日期
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // On VISIBLE, new Handler() posts DatePickerShowTask to the looper of the thread running
        // this callback.
        if (visibility == View.VISIBLE) {
            // 延迟100ms
            new Handler().postDelayed(new DatePickerShowTask(this), 100L);
        } else {
            // pickerContainer is null until initView has assigned it. Hiding here is immediate,
            // with no animation, and resets pickerState so the next show animates again.
            if (pickerContainer != null) {
                pickerState = View.INVISIBLE;
                pickerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Lets the show task in this package run the picker animation
    static void startPickerAnimation(DatePickerView view, boolean show) {
        // Package-level entry point to animatePicker for the delayed show task.
        view.animatePicker(show);
    }

    /**
     * Display animation to show/hide picker layout
     *
     * @param showAnimin
     */
    final void animatePicker(boolean showAnimin) {
        if (showAnimin) {
            // A show while already shown does nothing. clearAnimation stops any hide animation
            // still running before the up animation starts.
            if (pickerState != View.VISIBLE) {
                pickerState = View.VISIBLE;
                pickerContainer.setVisibility(View.VISIBLE);
                pickerContainer.clearAnimation();

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_date_picker_up);
                animation.setAnimationListener(new PickerShowAnimationListener(this));
                pickerContainer.startAnimation(animation);
            }
        } else {
            // Hiding only starts the down animation; this method does not change the container's
            // visibility itself.
            if (pickerState != View.INVISIBLE) {
                pickerState = View.INVISIBLE;
                pickerContainer.clearAnimation();

                Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.setting_date_picker_down);
                ani.setAnimationListener(new PickerHideAnimationListener(this));
                pickerContainer.startAnimation(ani);
            }
        }
    }

    final void confirm() {
        if (listener != null) {
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance carries the current time of day, and set changes only year,
            // month and day, so the Date keeps today's hours and minutes.
            cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            Date d = cal.getTime();
            listener.onDateSelected(d);
        }
    }

    final void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Reset dividers color
     */
    private void tintDividers(DatePicker npp) {
        // Relies on the picker's first child, and that child's first child, being LinearLayouts
        // whose children include the NumberPicker columns.
        LinearLayout mSpinners = (LinearLayout) npp.getChildAt(0);
        if (mSpinners != null) {
            LinearLayout linearLayout = (LinearLayout) mSpinners.getChildAt(0);
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View v = linearLayout.getChildAt(i);
                    if (v != null) {
                        if (v instanceof NumberPicker) {
                            NumberPicker numberPicker = (NumberPicker) v;
                            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                            if (pickerFields != null) {
                                for (Field pf : pickerFields) {
                                    // Sets the private NumberPicker field mSelectionDivider by
                                    // reflection to a ColorDrawable of R.color.com_text_red. If no
                                    // field has that name the column is left unchanged, and errors
                                    // are only printed.
                                    if (pf.getName().equals("mSelectionDivider")) {
                                        pf.setAccessible(true);
                                        try {
                                            pf.set(numberPicker, new ColorDrawable(ResourceUtils.getColor(R.color.com_text_red)));
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                        // Only the first matching field is set per column.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
