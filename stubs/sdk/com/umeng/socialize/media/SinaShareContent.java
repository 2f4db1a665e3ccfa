// Stand-in for the Umeng Social SDK 4.x Sina Weibo share content (com.umeng.socialize.media.SinaShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
