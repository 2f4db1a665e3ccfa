/*
 * Receives the nearby-users reply for NearFragment. Both outcomes call scheduleReset on the main
 * layout and tell the filter listener that loading has ended. Only a zero result code replaces the
 * shown users and reports the search.
 */
package com.cynotro.pingo.near;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;

class NearUsersCallback implements ResponseListener<UserMapApi.UserMapList> {

	final NearFragment fragment ;

	/**
	 * The request that was sent, kept so the report carries its type and sex.
	 */
	private final UserMapApi.UserMapRequest request ;

	NearUsersCallback(NearFragment frag, UserMapApi.UserMapRequest req) {
		fragment = frag ;
		request = req ;
	}

	/**
	 * 结果
	 *
	 * @param statusCode
	 * @param response
	 */
	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserMapApi.UserMapList> response) {
		fragment.mainLayout.scheduleReset();

		if (response.resultCode == 0) {
			// A nonzero result code keeps the previous users on screen and sends no report.
			fragment.mainLayout.setUsers(response.data.users);

			// part1: 埋点
			EventReporter.reportMapSearch(request.type, request.sex, response.data.users.size());
		}

		// part2：设置完成
		if (fragment.filterListener != null) {
			fragment.filterListener.onFilterResult(false);
		}
	}

	/**
	 * 结果
	 *
	 * @param statusCode
	 */
	@Override
	public void onFailure(int statusCode) {
		fragment.mainLayout.scheduleReset();

		if (fragment.filterListener != null) {
			fragment.filterListener.onFilterResult(false);
		}
	}
}
