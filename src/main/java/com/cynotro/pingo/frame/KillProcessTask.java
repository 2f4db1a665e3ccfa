/*
 * Ends the current process by its own pid as soon as the posted runnable runs.
 */
package com.cynotro.pingo.frame;

import android.os.Process;

class KillProcessTask implements Runnable {

	final BrotherApplication application;
	KillProcessTask(BrotherApplication application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		// 杀掉主进程
		Process.killProcess(Process.myPid());
	}

}
