/*
 * Starts the background service client with the application context; BrotherApplication posts it
 * two seconds after main-process startup.
 */
package com.cynotro.pingo.frame;

import com.cynotro.pingo.backstage.service.BackstageClient;

class StartBackstageTask implements Runnable {

	final BrotherApplication application;
	StartBackstageTask(BrotherApplication application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		// 后台服务进程初始化
		BackstageClient.getInstance().start(application.getApplicationContext());
	}

}
