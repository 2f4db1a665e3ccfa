/*
 * Debug-only helpers: log traces of the running task stack, of view measure specs and of
 * push-message intents, build in-memory feed data so list screens can be filled without a server,
 * send a test location report, and time intervals. The two timing methods share the static
 * startTime, so markStartTime must run before elapsedSinceStart returns a meaningful interval.
 * Each sample builder makes new lists and model objects on every call, but inside one result many
 * entries point to the same objects. A test report goes out either through ReportLocationRequest
 * (sendTestLocation) or as a raw HTTP post on a new thread (startSampleThread).
 */
package com.cynotro.pingo.debug;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.user.ReportLocationRequest;
import com.cynotro.pingo.model.ActionInfo;
import com.cynotro.pingo.model.FanUser;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.TopicPage;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers use the class directly and every caller shares the single
 * startTime value.
 */
public class DebugHelper {
	
	/**
	 * Written only by markStartTime and read by elapsedSinceStart; it starts at 0, so calling
	 * elapsedSinceStart before any mark returns the whole current epoch time in milliseconds.
	 */
	private static long startTime;
	
	public static void onTraceStart(String debugInfo){
	}

	public static void onTraceEnd(String debugInfo){
	}
	
	/**
	 * 打印当前应用任务栈信息
	 * @param activity
	 */
	public static void traceActivityStack(Activity activity){
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);  
		// Passing Integer.MAX_VALUE as the limit asks for every task the system is willing to
		// report.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
		// A null or empty task list logs nothing at all, not even the begin and end markers.
		if(runningTaskInfos == null || runningTaskInfos.size() <= 0){
			return;
		}
		
		for (ActivityManager.RunningTaskInfo returningTaskInfo : runningTaskInfos) {
			 // Only the first task whose top activity's package starts with the app prefix is
			 // logged, and the method returns right after it, so later matching tasks are never
			 // printed.
			 if(returningTaskInfo.topActivity.getPackageName().startsWith("com.cynotro.pingo")){
				 Logger.log("Activity_Trace", "--------------------Activity_Trace begin-------------------");
				 // numActivities is the activity count of that one task, not of the whole app.
				 Logger.log("Activity_Trace", "Total:" +  returningTaskInfo.numActivities); 
				 Logger.log("Activity_Trace", "topActivity:" + returningTaskInfo.topActivity.getClassName()); 
				 Logger.log("Activity_Trace", "baseActivity:" + returningTaskInfo.baseActivity.getClassName()); 
				 Logger.log("Activity_Trace", "--------------------Activity_Trace end-------------------");
				 return;
			 }
		}
	}
	
	/**
	 * Takes the raw specs passed to onMeasure; each spec packs a mode in its top two bits and a
	 * size in the low 30 bits, which is why the mode is printed in hex, e.g. EXACTLY shows as
	 * 40000000, AT_MOST as 80000000 and UNSPECIFIED as 0.
	 */
	public static void traceMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec){
		Logger.log("TraceView", "-----------------------------TraceView------------------------");
		Logger.log("TraceView", "Width Mode:" + Integer.toHexString(View.MeasureSpec.getMode(widthMeasureSpec)));
		Logger.log("TraceView", "Width size:" + View.MeasureSpec.getSize(widthMeasureSpec));
		Logger.log("TraceView", "height Mode:" + Integer.toHexString(View.MeasureSpec.getMode(heightMeasureSpec)));
		Logger.log("TraceView", "height size:" + View.MeasureSpec.getSize(heightMeasureSpec));
		Logger.log("TraceView", "-----------------------------end------------------------");
	}
	
	
	
	/** 跳转跟踪
	 * @param intent
	 * @param from
	 */
	public static void traceIntentJump(Intent intent, String from){
		
		// info stays null when the intent is null or carries no "push_msg_info" extra; if that
		// extra holds some other Serializable type, the cast throws ClassCastException.
		MessageDetail info = null;
		if(intent != null){
			info = (MessageDetail) intent.getSerializableExtra("push_msg_info");
		}
		
		Logger.log("traceIntentJump", "-----------------------------TraceView------------------------");
		// from is printed as given; string concatenation turns a null label into the text "null"
		// rather than failing.
		Logger.log("traceIntentJump", "des:" + from);
		// The message type line appears only when a push message was attached to the intent.
		if(info != null)
			Logger.log("traceIntentJump", "intent:" + info.msgType);
		Logger.log("traceIntentJump", "-----------------------------end------------------------");
		
	}
	
	/***********************样本数据**************************/
	
	public static List<TopicPage> createSampleItems(){
		
		// Returns ten pages that are all the same TopicPage object, whose topic list holds one
		// TopicInfo three times.
		List<TopicPage> fakeFeedsWithComments = new ArrayList<TopicPage>();
		// One UserInfo is made here and reached only through the page owner.
		UserInfo userInfo = new UserInfo();
        userInfo.userId = "1001";
        userInfo.uid = "测试用户";
        userInfo.avatarUrl = "2010-10-1";
        userInfo.genderCode = "0";
        userInfo.headUrl = "http://diy.qqjay.com/u/files/2012/0523/f466c38e1c6c99ee2d6cd7746207a97a.jpg";
        
        TopicInfo topicInfo0 = new TopicInfo();
        topicInfo0.topicId = "10000";
        topicInfo0.type = TopicInfo.TYPE_IMAGE;
        topicInfo0.content = "你是一个大傻瓜！1";
        topicInfo0.resUrl = "http://img.sample.example/6d8f56f74dd1fbd49ab37384f8e19c7f";
        topicInfo0.location = "100米";
        topicInfo0.praiseCount = 10000;
        topicInfo0.commentCount = 2000;
        // pubTime is read from the wall clock at build time, so each call stamps the topic with
        // the moment it was created.
        topicInfo0.pubTime = System.currentTimeMillis();  //当前时间

		FanUser fanUser11 = new FanUser();
		fanUser11.user = userInfo;
		fanUser11.favoriteFlag = 0;
		// favoriteTime is also the build time, giving a favorite that looks just made.
		fanUser11.favoriteTime = System.currentTimeMillis();
		TopicPage model11 = new TopicPage();
		model11.owner = fanUser11;
		model11.topics = new ArrayList<TopicInfo>();
		// The same topicInfo0 is added three times, so a change to any of the three entries shows
		// in all of them.
		model11.topics.add(topicInfo0);
		model11.topics.add(topicInfo0);
		model11.topics.add(topicInfo0);

		// Ten references to model11, not copies: the list size is 10, and editing one page edits
		// every page.
		for (int i = 0; i < 10; i++) {
			fakeFeedsWithComments.add(model11);
		}
		
		return fakeFeedsWithComments;
	}
	
	/**
	 * Builds six topics, three image and three video, with ids 10000 to 10005; every topic's
	 * action list holds the same actionInfo1 object.
	 */
	public static ArrayList<TopicInfo> createSampleFeedsWithComments(){
		
		ArrayList<TopicInfo> fakeFeedsWithComments = new ArrayList<TopicInfo>();
     
		UserInfo userInfo1 = new UserInfo();
        userInfo1.userId = "1001";
        userInfo1.uid = "测试用户";
        userInfo1.avatarUrl = "2010-10-1";
        userInfo1.genderCode = "0";
        userInfo1.headUrl = "http://diy.qqjay.com/u/files/2012/0523/f466c38e1c6c99ee2d6cd7746207a97a.jpg";
        
        // This single ActionInfo is shared by every topic's action list, and its user is the only
        // path to userInfo1 in this result.
        ActionInfo actionInfo1 = new ActionInfo();
        actionInfo1.actionTime = System.currentTimeMillis();
        actionInfo1.actionType = 0;
        actionInfo1.user = userInfo1;

        TopicInfo topicInfo0 = new TopicInfo();
        topicInfo0.topicId = "10000";
        topicInfo0.type = TopicInfo.TYPE_IMAGE;
        topicInfo0.content = "你是一个大傻瓜！1";
        topicInfo0.resUrl = "http://img.sample.example/6d8f56f74dd1fbd49ab37384f8e19c7f";
        topicInfo0.location = "100米";
        topicInfo0.praiseCount = 10000;
        topicInfo0.commentCount = 2000;
        topicInfo0.pubTime = System.currentTimeMillis();  //当前时间
        // Each topic gets its own new ArrayList, so adding to one topic's actions does not affect
        // another's.
        topicInfo0.actions = new ArrayList<ActionInfo>();
        
    	// Eight adds of the same action give topicInfo0 an action list of size 8, while each later
    	// topic gets exactly one.
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
    	
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
    	topicInfo0.actions.add(actionInfo1);
		
        fakeFeedsWithComments.add(topicInfo0);
        
        // Topics 1 to 5 set no praiseCount or commentCount here, so those keep TopicInfo's field
        // defaults.
        TopicInfo topicInfo1 = new TopicInfo();
        topicInfo1.topicId = "10001";
        topicInfo1.type = TopicInfo.TYPE_IMAGE;
        topicInfo1.content = "你是一个大傻瓜！2";
        topicInfo1.resUrl = "http://img.sample.example/fe94874cc47073f0f194f092a442e1f0";
        topicInfo1.location = "100米";
        topicInfo1.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo1.actions = new ArrayList<ActionInfo>();
    	topicInfo1.actions.add(actionInfo1);
        fakeFeedsWithComments.add(topicInfo1);
        
        TopicInfo topicInfo2 = new TopicInfo();
        topicInfo2.topicId = "10002";
        topicInfo2.type = TopicInfo.TYPE_IMAGE;
        topicInfo2.content = "你是一个大傻瓜！3";
        topicInfo2.resUrl = "http://img.sample.example/7150d390d7f100dd8c3108f478b9aa8b";
        topicInfo2.location = "100米";
        topicInfo2.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo2.actions = new ArrayList<ActionInfo>();
        topicInfo2.actions.add(actionInfo1);
        fakeFeedsWithComments.add(topicInfo2);
        
        TopicInfo topicInfo3 = new TopicInfo();
        topicInfo3.topicId = "10003";
        // Video entries set content to an empty string, not null.
        topicInfo3.type = TopicInfo.TYPE_VIDEO;
        topicInfo3.content = "";
        topicInfo3.resUrl = "http://video.sample.example/008536acd8ddf20598ef8a0cea5827ac";
        topicInfo3.location = "100米";
        topicInfo3.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo3.actions = new ArrayList<ActionInfo>();
    	topicInfo3.actions.add(actionInfo1);
        fakeFeedsWithComments.add(topicInfo3);
        
        TopicInfo topicInfo4 = new TopicInfo();
        topicInfo4.topicId = "10004";
        topicInfo4.type = TopicInfo.TYPE_VIDEO;
        topicInfo4.content = "";
        topicInfo4.resUrl = "http://video.sample.example/05629262631907916de73538688aca41";
        topicInfo4.location = "100米";
        topicInfo4.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo4.actions = new ArrayList<ActionInfo>();
    	topicInfo4.actions.add(actionInfo1);
        fakeFeedsWithComments.add(topicInfo4);
        
        TopicInfo topicInfo5 = new TopicInfo();
        topicInfo5.topicId = "10005";
        topicInfo5.type = TopicInfo.TYPE_VIDEO;
        topicInfo5.content = "";
        topicInfo5.resUrl = "http://video.sample.example/0076b1e5971f38cf5b1ee14211e3e003";
        topicInfo5.location = "100米";
        topicInfo5.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo5.actions = new ArrayList<ActionInfo>();
    	topicInfo5.actions.add(actionInfo1);
        fakeFeedsWithComments.add(topicInfo5);
		
		
		return fakeFeedsWithComments;
	}
	
	/**
	 * Builds the same six topics as createSampleFeedsWithComments, but with no action lists or
	 * counts; instead each topic carries userInfo directly, and all six share that one UserInfo
	 * object.
	 */
	public static ArrayList<TopicInfo> createSampleFeeds(){
		
		ArrayList<TopicInfo> fakeFeeds = new ArrayList<TopicInfo>();
     
		UserInfo userInfo = new UserInfo();
        userInfo.userId = "1001";
        userInfo.uid = "测试用户";
        userInfo.avatarUrl = "2010-10-1";
        userInfo.genderCode = "0";
        userInfo.headUrl = "http://diy.qqjay.com/u/files/2012/0523/f466c38e1c6c99ee2d6cd7746207a97a.jpg";
        
        TopicInfo topicInfo0 = new TopicInfo();
        topicInfo0.topicId = "10000";
        topicInfo0.type = TopicInfo.TYPE_IMAGE;
        topicInfo0.content = "你是一个大傻瓜！1";
        topicInfo0.resUrl = "http://img.sample.example/6d8f56f74dd1fbd49ab37384f8e19c7f";
        topicInfo0.location = "100米";
        topicInfo0.pubTime = System.currentTimeMillis();  //当前时间
        // userInfo is set on each topic here, unlike the comments builder, which leaves it unset
        // and reaches the user only through actions.
        topicInfo0.userInfo = userInfo;
        
        fakeFeeds.add(topicInfo0);
        
        TopicInfo topicInfo1 = new TopicInfo();
        topicInfo1.topicId = "10001";
        topicInfo1.type = TopicInfo.TYPE_IMAGE;
        topicInfo1.content = "你是一个大傻瓜！2";
        topicInfo1.resUrl = "http://img.sample.example/fe94874cc47073f0f194f092a442e1f0";
        topicInfo1.location = "100米";
        topicInfo1.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo1.userInfo = userInfo;
        
        fakeFeeds.add(topicInfo1);
        
        TopicInfo topicInfo2 = new TopicInfo();
        topicInfo2.topicId = "10002";
        topicInfo2.type = TopicInfo.TYPE_IMAGE;
        topicInfo2.content = "你是一个大傻瓜！3";
        topicInfo2.resUrl = "http://img.sample.example/7150d390d7f100dd8c3108f478b9aa8b";
        topicInfo2.location = "100米";
        topicInfo2.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo2.userInfo = userInfo;
        
        fakeFeeds.add(topicInfo2);
        
        TopicInfo topicInfo3 = new TopicInfo();
        topicInfo3.topicId = "10003";
        topicInfo3.type = TopicInfo.TYPE_VIDEO;
        topicInfo3.content = "";
        topicInfo3.resUrl = "http://video.sample.example/008536acd8ddf20598ef8a0cea5827ac";
        topicInfo3.location = "100米";
        topicInfo3.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo3.userInfo = userInfo;
        
        fakeFeeds.add(topicInfo3);
        
        TopicInfo topicInfo4 = new TopicInfo();
        topicInfo4.topicId = "10004";
        topicInfo4.type = TopicInfo.TYPE_VIDEO;
        topicInfo4.content = "";
        topicInfo4.resUrl = "http://video.sample.example/05629262631907916de73538688aca41";
        topicInfo4.location = "100米";
        topicInfo4.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo4.userInfo = userInfo;
        
        fakeFeeds.add(topicInfo4);
        
        TopicInfo topicInfo5 = new TopicInfo();
        topicInfo5.topicId = "10005";
        topicInfo5.type = TopicInfo.TYPE_VIDEO;
        topicInfo5.content = "";
        topicInfo5.resUrl = "http://video.sample.example/0076b1e5971f38cf5b1ee14211e3e003";
        topicInfo5.location = "100米";
        topicInfo5.pubTime = System.currentTimeMillis();  //当前时间
        topicInfo5.userInfo = userInfo;

        fakeFeeds.add(topicInfo5);
        
		return fakeFeeds;
	}

 	// 在新线程中发送测试位置上报请求
	public static void startSampleThread() {
		// ReportLocationTask does blocking network I/O, which Android refuses on the main thread,
		// so each call starts one new thread; nothing is returned, joined or cancelled.
		Runnable task = new ReportLocationTask();
		new Thread(task).start();
	}
	
	/**
	 * Sends the same fixed location through the app's ReportLocationRequest rather than a raw HTTP
	 * post, passing null as the second argument to sendRequest.
	 */
	public static void sendTestLocation()
	{
		LocationInfo info = new LocationInfo();
		// Decimal degrees, the same values hard-coded in ReportLocationTask's JSON, so both test
		// paths report one point.
		info.longitude = 113.950332;
		info.latitude = 22.555062;
		info.province = "广东省";
		info.city = "深圳市";
		info.district = "南山区";
		info.address = "示例路";
		
		ReportLocationRequest.ReportLocationParam param = new ReportLocationRequest.ReportLocationParam();
		param.location = info;

		ReportLocationRequest request = new ReportLocationRequest();
		request.sendRequest(param, null);
	}
	
	
	public static long markStartTime() {
		// Overwrites the shared mark, so a second call restarts timing for every caller.
		startTime = System.currentTimeMillis();
		return startTime;
	}

	public static long elapsedSinceStart() {
		// Wall-clock difference: a mark at 1000 and a call at 1250 give 250; a system clock change
		// between the two calls shifts the result, and can even make it negative.
		return System.currentTimeMillis() - startTime;
	}
}
