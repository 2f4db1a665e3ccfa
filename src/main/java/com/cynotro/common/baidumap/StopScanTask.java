/*
 * Runnable that warmUp2 posts with a delay to call stopScan2 on the BaiduMapHelper singleton.
 */
package com.cynotro.common.baidumap;

/**
 * 停止扫描的任务，预热时延迟执行
 */
class StopScanTask implements Runnable{
    
    final BaiduMapHelper helper;
    
    StopScanTask(BaiduMapHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void run() {
        BaiduMapHelper.getInstance().stopScan2();
    }
}
