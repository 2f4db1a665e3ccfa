// Stand-in for the Umeng Social SDK 4.x SMS share content (com.umeng.socialize.media.SmsShareContent).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
