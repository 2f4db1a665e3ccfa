/*
 * Forwards clicks to the layout's clickListener. The field is read at click time, so a listener
 * set later still applies, and clicks with none set are ignored.
 */
package com.cynotro.pingo.commonview;

import android.view.View;

class ExceptionLayoutClickListener implements View.OnClickListener
{
	final JDExceptionLayout exceptionLayout;
	
	ExceptionLayoutClickListener(JDExceptionLayout view)
	{
		exceptionLayout = view;
	}

	@Override
	public void onClick(View v)
	{
		if(exceptionLayout.clickListener != null)
		{
			exceptionLayout.clickListener.onClick(v);
		}
	}

}
