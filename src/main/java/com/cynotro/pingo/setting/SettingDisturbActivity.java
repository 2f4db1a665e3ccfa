/*
 * Edits the do-not-disturb window: two 24-hour TimePickers set the start and end, a switch row
 * turns the feature on or off, and a label shows the range as "HH:MM - HH:MM". State lives in
 * package-visible fields that the Disturb* listeners update, and each listener then calls
 * updateSaveState. Save is enabled only when the switch or the label differs from what was loaded.
 * Saving writes NotifyCache and returns RESULT_OK under request code 0.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;

import java.lang.reflect.Field;

public class SettingDisturbActivity extends BaseActivity {
	private TitleBarMain titleBar;
	private TimePicker startPicker;
	private TimePicker endPicker;
	TextView timeText;
	TextView timeTipsText;
	private View pickerLayout;
	boolean disturbEnabled;

	/**
	 * Current picker values, hours 0 to 23 and minutes 0 to 59. They default to 00:00 and 08:00,
	 * and the time listeners rebuild the label from them.
	 */
	protected int startHour;
	protected int startMinute;
	protected int endHour;
	protected int endMinute;
	/**
	 * Snapshot taken at the end of initViews; updateSaveState compares against it to tell whether
	 * anything changed.
	 */
	private boolean initialEnabled;
	private String initialTime;

	public static void start(Activity act){
		Intent intent = new Intent(act, SettingDisturbActivity.class);
		// Request code 0 is the value SettingNotifyActivity.onActivityResult checks.
		act.startActivityForResult(intent,0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.activity_setting_disturb);
		titleBar = (TitleBarMain) findViewById(R.id.title_bar);
		titleBar.setTitleText(ResourceUtils.getString(R.string.setting_disturb_title));
		titleBar.setRightVisibility(View.VISIBLE);
		titleBar.setRightText(R.string.save);

		startPicker = (TimePicker) findViewById(R.id.disturb_start_picker);
		startPicker.setIs24HourView(true);
		endPicker = (TimePicker) findViewById(R.id.disturb_end_picker);
		endPicker.setIs24HourView(true);
		timeTipsText = (TextView) findViewById(R.id.disturb_time_tips);
		timeText = (TextView) findViewById(R.id.disturb_time_text);
		pickerLayout = findViewById(R.id.disturb_picker_ly);

		// Defaults are set before parsing, so a saved value that does not split into two parts
		// leaves the 00:00 to 08:00 fields and pickers while the label still shows the saved text.
		String savedTime = NotifyCache.getDisturbTimeSection();
		startHour = 0;
		startMinute = 0;
		endHour = 8;
		endMinute = 0;
		if (TextUtils.isEmpty(savedTime)) {
			startPicker.setCurrentHour(startHour);
			startPicker.setCurrentMinute(startMinute);
			endPicker.setCurrentHour(endHour);
			endPicker.setCurrentMinute(endMinute);

			String defaultTime = String.format("%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute);
			timeTipsText.setText(defaultTime);
		} else {
			timeTipsText.setText(savedTime);

			// Splits on "-", then ":", and trims each piece: "22:30 - 07:00" gives "22:30 " and "
			// 07:00", so the hour and minute pairs are 22 and 30, then 7 and 0. Integer.valueOf
			// accepts the leading zero.
			String[] parts = savedTime.split("-");
			if (parts != null && parts.length == 2) {
				String startTime = parts[0];
				String endTime = parts[1];

				if (startTime != null) {
					String hour = startTime.split(":")[0].trim();
					String minute = startTime.split(":")[1].trim();

					startHour = Integer.valueOf(hour);
					startMinute = Integer.valueOf(minute);

					startPicker.setCurrentHour(startHour);
					startPicker.setCurrentMinute(startMinute);
				}

				if (endTime != null) {
					String hour = endTime.split(":")[0].trim();
					String minute = endTime.split(":")[1].trim();

					endHour = Integer.valueOf(hour);
					endMinute = Integer.valueOf(minute);

					endPicker.setCurrentHour(endHour);
					endPicker.setCurrentMinute(endMinute);
				}
			}
		}

		disturbEnabled = NotifyCache.isNotifyEnabled("key_disturb_time");
		timeText.setSelected(disturbEnabled);
		// Save starts disabled because nothing differs from the loaded state yet.
		titleBar.setRightEnabled(false);
		updateTimeVisibility(disturbEnabled, false);
		setPickerDividerColor(startPicker);
		setPickerDividerColor(endPicker);

		initialEnabled = disturbEnabled;
		// initialTime is the raw saved text and may be empty. In that case, once the switch is on
		// and updateSaveState runs, the default label counts as a change.
		initialTime = savedTime;
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the layout keeps its space; the fade plays only
	 * when animate is true.
	 */
	final void updateTimeVisibility(boolean enabled, boolean animate) {
		// change state
		if (enabled) {
			Animation alphaIn = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.alpha_show);
			pickerLayout.setVisibility(View.VISIBLE);
			timeTipsText.setVisibility(View.VISIBLE);
			if (animate) {
				pickerLayout.startAnimation(alphaIn);
			}
		} else {
			Animation alphaOut = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.alpha_dismiss);
			pickerLayout.setVisibility(View.INVISIBLE);
			timeTipsText.setVisibility(View.INVISIBLE);
			if (animate) {
				pickerLayout.startAnimation(alphaOut);
			}
		}
	}

	private void bindListeners() {
		titleBar.setLeftClickListener(new DisturbCloseListener(this));
		titleBar.setRightClickListener(new DisturbSaveListener(this));
		startPicker.setOnTimeChangedListener(new DisturbStartTimeListener(this));
		endPicker.setOnTimeChangedListener(new DisturbEndTimeListener(this));
		timeText.setOnClickListener(new DisturbSwitchListener(this));
	}

    /**
     * When off, Save is enabled only if the switch was on at load. When on, Save is enabled if the
     * label or the switch changed. For example, if the screen loaded on at "00:00 - 08:00", moving
     * the start to 01:00 enables Save and moving it back to 00:00 disables it again.
     */
    final void updateSaveState() {
		String currentTime = timeTipsText.getText().toString();
		if (!disturbEnabled) {
			if (initialEnabled != disturbEnabled) {
				// turned from opened to closed
				titleBar.setRightEnabled(true);
			} else {
				titleBar.setRightEnabled(false);
			}
		} else {
			if (!currentTime.equals(initialTime) || initialEnabled != disturbEnabled) {
				titleBar.setRightEnabled(true);
			} else {
				titleBar.setRightEnabled(false);
			}
		}
	}

	/**
	 * Recolors each spinner's selection divider by walking the picker's first two LinearLayout
	 * levels and setting NumberPicker's private mSelectionDivider field through reflection.
	 * Missing views or fields are skipped, and the default divider stays.
	 */
	private void setPickerDividerColor(TimePicker picker) {
		LinearLayout llFirst = (LinearLayout) picker.getChildAt(0);
		if (llFirst == null) return;
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		if (mSpinners == null) return;
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			View child = mSpinners.getChildAt(i);
			if (child == null) continue;
			if (!(child instanceof ViewGroup)) continue;
			NumberPicker np = (NumberPicker)child;
			Field[] f = NumberPicker.class.getDeclaredFields();
			if (f == null) continue;
			for (Field field : f) {
				// Stops at the first field with that name; errors while setting it are only
				// printed, which leaves the picker unchanged.
				if (field.getName().equals("mSelectionDivider")) {
					field.setAccessible(true);
					try {
						field.set(np, new ColorDrawable(ResourceUtils.getColor(R.color.com_text_red)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
}
