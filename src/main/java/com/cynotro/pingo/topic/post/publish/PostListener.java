/*
 * Defines the callbacks for the result of sending one TopicInfo: success, error with a status,
 * cancel and retry.
 */
package com.cynotro.pingo.topic.post.publish;

import com.cynotro.pingo.model.TopicInfo;

public interface PostListener {
    public static final int NO_ID = -1;

    void onSuccess(TopicInfo topicId);

    void onError(TopicInfo topicId, int jsStatus);

    void onCancel(TopicInfo topicId);

    void onRetry(TopicInfo topicId);
}
