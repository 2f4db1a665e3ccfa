/*
 * Handles the server's reply to a topic-post request. On a zero result code it marks the shared
 * TopicInfo as sent, renames its local file after the uploaded resource URL, lets
 * TopicPoster.onPosted save the result, then fills in the subject fields and raises status 1. On a
 * non-zero code or a transport failure it calls TopicPoster.markFailed, reports the code and
 * raises status 2 with a message. It reads and writes TopicPoster.post directly, so it must only
 * run after TopicPoster.postTopic has built and sent the request.
 */
package com.cynotro.pingo.topic.post.publish;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.api.topic.PostTopicRequest;
import com.cynotro.pingo.model.SubjectBrief;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.util.StatLogger;

import java.util.List;

class PostCallback implements ResponseListener<PostTopicRequest.Response> {
    final TopicPoster owner;
    private final long startTime;

    PostCallback(TopicPoster owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(
            int i,
            BaseRequest.BaseResponse<PostTopicRequest.Response> rsp)
    {
        // Zero is the only code treated as success; any other value, including negative ones,
        // takes the failure branch.
        if (rsp.resultCode == 0) {
            StatLogger.logStatTimed(startTime, "suc");
            owner.post.sendStatus = TopicInfo.SEND_SUCCESS;
            // The returned path replaces localFilePath before onPosted runs, so onPosted's gallery
            // save uses the renamed file.
            String newllocalPath = ImageFileUtil.renameByUrl(owner.post.localFilePath, owner.post.resUrl);
            owner.post.localFilePath = newllocalPath;
            owner.onPosted(rsp);

            /**  拼接Subject Ids 再通知  */
            List<SubjectBrief> subjects = rsp.data.subjects;
            StringBuilder builder = new StringBuilder("");
            for (int index = 0; index < subjects.size(); index++) {
                builder.append(subjects.get(index).subjectId);
                if (index != subjects.size() - 1) {
                    builder.append(",");
                }
            }
            owner.post.subjectId = builder.toString();
            owner.post.simpleSubjects = subjects;

            MessageNotifier.getInstance().notifyMessage( 1, "", owner.post);
            Logger.debug(TopicPoster.TAG, "post success");
            // Despite its name, reportFailure also reports successes; here it always receives 0.
            owner.reportFailure(rsp.resultCode);

        } else {
            StatLogger.logStatTimed(startTime, "fail");
            owner.markFailed();
            // The session status travels with the result code so that the error reporter can react
            // to session-level errors.
            ApiErrorReporter.report(rsp.resultCode, rsp.sessionStatus);

            MessageNotifier.getInstance().notifyMessage(2, rsp.message, owner.post);
            Logger.debug(TopicPoster.TAG, "post fail:RTN_POST_SERVER_ERROR code : " +  rsp.resultCode);
            owner.reportFailure(rsp.resultCode);
        }
    }

    @Override
    public void onFailure(int i) {
        StatLogger.logStatTimed(startTime, "fail");
        Logger.debug(TopicPoster.TAG, "post fail:network tranlate erro" + i);
        // -1 marks a transport failure with no server reply, which keeps it apart from the server
        // result codes reported in onSuccess.
        owner.reportFailure(-1);
        owner.markFailed();

        MessageNotifier.getInstance().notifyMessage(2, ResourceUtils.getString(R.string.error_net), owner.post);
    }
}
