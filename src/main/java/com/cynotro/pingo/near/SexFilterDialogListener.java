/*
 * Turns a tap in the filter dialog into a filter change or a quit request, by comparing the tapped
 * title with the strings the dialog was built with.
 */
package com.cynotro.pingo.near;

import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.commonview.sexfilter.Gender;

class SexFilterDialogListener implements OperaMenuDialog.MenuItemListener {

	final NearActivity activity ;
	private final String femaleText;
	private final String maleText;
	private final String othersText;
	private final String quitText;

	SexFilterDialogListener(NearActivity context, String _femaleText, String _maleText, String _othersText, String _quitText) {
		activity = context ;

		femaleText = _femaleText ;
		maleText = _maleText ;
		othersText = _othersText ;
		quitText = _quitText ;
	}

	@Override
	public void onItemClick(String title) {
		// Exact text match. For example, tapping the female item applies Gender.Female, while the
		// quit item sends the hideSelf 1 request instead of changing the filter.
		if (title.equals(femaleText)) {
			activity.applyFilter(Gender.Female);
		} else if (title.equals(maleText)) {
			activity.applyFilter(Gender.Male);
		} else if (title.equals(othersText)) {
			activity.applyFilter(Gender.All);
		} else if (title.equals(quitText)) {
			activity.requestNearUsers(true);
		}
		// Dismissed on every tap, including a title that matches none of the four.
		activity.filterDialog.dismiss();
	}
}
