/*
 * Runnable that, when run, kills the process it runs in using its own process id.
 */
package com.cynotro.common.baidumap;

//退出进程定时器
class KillProcessTask implements Runnable{

	final ProcessExitHelper helper;
	
	KillProcessTask(ProcessExitHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
}
