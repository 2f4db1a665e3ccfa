/*
 * HotUserFragment requests type 0 for TOP and type 1 for any other constant.
 */
package com.cynotro.pingo.discover.square;

public enum HotUserRankType {
    WEEK,    // 周榜
    TOP,
    TYPE_SIZE  // 总个数
}
