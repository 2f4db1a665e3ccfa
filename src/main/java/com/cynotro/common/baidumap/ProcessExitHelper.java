/*
 * Lets one part of the app end processes by broadcast: sendExitBroadcast sends an intent with
 * EXIT_ACTION, and a process whose singleton had start called holds an ExitReceiver that, on that
 * action, schedules KillProcessTask to kill its own process 100 ms later. start must run before
 * the broadcast for a process to react, and each call to start registers one more receiver.
 */
package com.cynotro.common.baidumap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;

/**
 * 主进程退出时发送退出广播，收到广播后延迟杀掉当前进程。
 */
public class ProcessExitHelper {

    private final static String TAG = ProcessExitHelper.class.getSimpleName();

    // 退出广播
    private final static String EXIT_ACTION = "JIJI_ACTION_MAIN_PROCESS_EXIT";

    // 单例
    private static ProcessExitHelper instance = null;
    private Context context = null;

    private ProcessExitHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public static ProcessExitHelper getInstance() {
        if (instance == null) {
            // Creates the single instance on the first call, checking again inside the lock on
            // TAG.
            synchronized (TAG) {
                if (null == instance) {
                    Context context = AppContext.getContext();
                    instance = new ProcessExitHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 延迟杀掉进程
     */
    private void scheduleKill() {
        KillProcessTask stopTask = new KillProcessTask(this);
        Handler h = new Handler();
        // The kill runs 100 ms after the broadcast arrives, letting onReceive return first; the
        // Handler posts to the calling thread's Looper.
        h.postDelayed(stopTask, 100);
    }

    /**
     * 开始监听退出广播
     */
    public void start() {
        // 注册退出广播
        registerExitReceiver();
    }

    /**
     * 注册退出广播
     */
    private void registerExitReceiver() {
        if (null != context) {
            ExitReceiver exitR = new ExitReceiver();
            IntentFilter filter = new IntentFilter(EXIT_ACTION);
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(exitR, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(exitR, filter);
            }
        }
    }

    /**
     * 退出广播接收者，收到退出广播后延迟结束当前进程
     */
    private class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The filter already limits delivery to EXIT_ACTION; this check repeats it.
            if (intent.getAction().equals(EXIT_ACTION)) {
                Logger.log(TAG, "receive action : " + EXIT_ACTION);
                scheduleKill();
            }
        }
    }

    /**
     * 发送退出广播
     */
    public static void sendExitBroadcast(Context context) {
        // Only the action is set, so every receiver registered for EXIT_ACTION through start, in
        // any process, schedules its own kill.
        Intent intentExit = new Intent();
        intentExit.setAction(ProcessExitHelper.EXIT_ACTION);
        context.sendBroadcast(intentExit);
    }

}
