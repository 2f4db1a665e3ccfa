/*
 * Turns a notice into navigation from the top activity, choosing the target by its numeric type.
 * Several types carry an id in jumpUrl behind a scheme prefix, which is stripped before the id is
 * passed on. A jumpUrl without that prefix is used unchanged. Types with no case are ignored.
 */
package com.cynotro.pingo.setting.notice;

import android.content.Intent;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.Notice;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.near.NearActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;
import com.cynotro.pingo.subject.SubjectInfoActivity;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

public class NoticeNavigator {

    public static void handleNotice(Notice notice) {

        if (notice == null) {
            return;
        }

        switch (notice.type) {
            case 1:
                // The notice content serves as the page title and jumpUrl as the address.
                SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), notice.content, notice.jumpUrl);
                break;
            case 2:
                Intent data = new Intent();
                // Only the need_jump flag is sent to the main screen, without the notice.
                data.putExtra("need_jump", true);
                MainActivity.launchWithIntent(BaseActivity.getTopActivity(), data);
                break;
            case 3:
                String nickname = notice.jumpUrl;
                if (notice.jumpUrl != null && notice.jumpUrl.startsWith("profile://")) {
                    nickname = notice.jumpUrl.substring("profile://".length());
                }

                // Only the uid is set; the profile screen receives this partial user.
                UserInfo user = new UserInfo();
                user.uid = nickname;
                ProfileActivity.start(BaseActivity.getTopActivity(), user, ProfileConstants.EntrySource.FROM_MESSAGE_NOTICE);
                break;
            case 4:
                String topicId = notice.jumpUrl;
                if (notice.jumpUrl != null && notice.jumpUrl.startsWith("topic://")) {
                    topicId = notice.jumpUrl.substring("topic://".length());
                }

                TopicDetailActivity.startById(BaseActivity.getTopActivity(), topicId);
                break;
            case 5:
            case 8:
            case 9:
                Intent noticeData = new Intent();
                noticeData.putExtra("need_jump", true);
                // Unlike type 2, these types pass the whole notice along with need_jump.
                noticeData.putExtra("notice_info", notice);
                MainActivity.launchWithIntent(BaseActivity.getTopActivity(), noticeData);
                break;
            case 6:
                String subjectId = notice.jumpUrl;
                if (notice.jumpUrl != null && notice.jumpUrl.startsWith("subject://")) {
                    subjectId = notice.jumpUrl.substring("subject://".length());
                }

                SubjectInfoActivity.startById(BaseActivity.getTopActivity(), subjectId);
                break;
            case 7:

                // Ignores jumpUrl and content entirely.
                NearActivity.start(BaseActivity.getTopActivity());
                break;
        }
    }
}
