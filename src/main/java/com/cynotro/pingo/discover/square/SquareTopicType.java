/*
 * Kinds of topic lists on the square; each kind picks the request type, the cell label and the
 * click handling.
 */
package com.cynotro.pingo.discover.square;

// 顺序不可调整：ordinal 作为请求中的类型值发送
public enum SquareTopicType {
    HOT,
    NEW,
    NEAR,
    SUBJECT,
}
