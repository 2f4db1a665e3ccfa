/*
 * Server-side binder stub that the service returns from onBind. registerClient keeps the client's
 * callback on the service through a soft reference and marks it registered in UserSession.
 * publishTopic stores the new user id and asks BackstageManager to reconnect.
 */
package com.cynotro.pingo.backstage.service;

import android.os.RemoteException;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.backstage.BackstageManager;
import com.cynotro.pingo.backstage.aidl.IClient;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.debug.DebugHelper;

import java.lang.ref.SoftReference;

class ServiceBinder extends IServer.ServerStub {
    final BackstageService service;

    ServiceBinder(BackstageService service) {
        this.service = service;
    }

    @Override
    public void registerClient(IClient callback) throws RemoteException {
        Logger.log("BackstageService", "regisCallBack");
        // Each registration replaces the previous reference, so only the latest client receives
        // deliverTopic calls.
        service.callbackRef = new SoftReference<>(callback);
        UserSession.getInstance().setCallbackRegistered(true);
        DebugHelper.onTraceStart("BackstageService regisCallBack ");
    }

    @Override
    public void publishTopic(String userId) throws RemoteException {
        UserSession.getInstance().setUserId(userId);
        // Runs after setUserId, so the reconnect happens with the new id already stored in
        // UserSession.
        BackstageManager.getInstance().reconnect();
        DebugHelper.onTraceStart("BackstageService updateUserID :" + userId);
    }

}
