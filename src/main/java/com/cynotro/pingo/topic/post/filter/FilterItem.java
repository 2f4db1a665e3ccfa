/*
 * Holds a filter's display name, its FilterFactory id in index, and its preview drawable resource.
 */
package com.cynotro.pingo.topic.post.filter;

public class FilterItem {

    public String name;
    public int index;
    public int imageRes;

    public FilterItem(String name, int index, int res) {
        this.name = name;
        this.index = index;
        this.imageRes = res;
    }

}
