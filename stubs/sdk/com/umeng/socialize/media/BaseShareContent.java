// Stand-in for the Umeng Social SDK 4.x share content (the common part of WeiXinShareContent,
// CircleShareContent, SinaShareContent and SmsShareContent). It only holds what the app sets.
package com.umeng.socialize.media;

public class BaseShareContent {

    private String title;
    private String targetUrl;
    private String shareContent;
    private UMImage shareImage;
    private UMVideo shareVideo;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage image) {
        this.shareImage = image;
    }

    public void setShareVideo(UMVideo video) {
        this.shareVideo = video;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public UMVideo getShareVideo() {
        return shareVideo;
    }
}
