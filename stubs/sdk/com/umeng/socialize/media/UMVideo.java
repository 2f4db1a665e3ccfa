// Stand-in for the Umeng Social SDK 4.x video (com.umeng.socialize.media.UMVideo): its URL and thumb.
package com.umeng.socialize.media;

public class UMVideo {

    private final String url;
    private String thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }
}
