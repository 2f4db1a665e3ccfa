package com.cynotro.pingo.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.MobileLoginApi;
import com.cynotro.pingo.api.user.MobileLoginVerifyApi;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.backstage.publish.MqttHelper;
import com.cynotro.pingo.backstage.service.BackstageService;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test support: logs users in on the stub server through the app's own login requests. */
public final class StubLogin {

    /** Logs the phone's user in (SMS code, then login) and makes it the app's current user. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static UserInfo login(StubServer server, String phone) throws Exception {
        final Object[] answer = new Object[1];
        MobileLoginVerifyApi.MobileLoginVerifyParams verify = new MobileLoginVerifyApi.MobileLoginVerifyParams();
        verify.mobileNum = "+86" + phone;
        new MobileLoginVerifyApi().sendRequest(verify, new Listener(answer));
        waitUntil(() -> answer[0] != null);

        answer[0] = null;
        MobileLoginApi.MobileLoginParams params = new MobileLoginApi.MobileLoginParams();
        params.mobileNum = "+86" + phone;
        params.verifyCode = server.lastSmsCode(phone);
        new MobileLoginApi().sendRequest(params, new Listener(answer));
        waitUntil(() -> answer[0] != null);
        MobileLoginApi.MobileLoginResult result = (MobileLoginApi.MobileLoginResult) ((BaseRequest.BaseResponse) answer[0]).data;
        AccountManager.getInstance().saveLoginInfo(result.userInfo, result.sessionId, result.sessionToken);
        return result.userInfo;
    }

    /**
     * Lets the main looper (where HTTP answers arrive) run with its clock moving, as on a device,
     * until the condition holds, at most 10 s. Frames must pass too: a window that asked for a
     * layout holds back the looper's ordinary messages until its frame has run.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * What the app's login does through the bound push service: it hands the user over, and the
     * service's MQTT clients connect to the broker for it.
     */
    public static void connectPush(String userId) throws Exception {
        BackstageService service = Robolectric.buildService(BackstageService.class).create().get();
        IServer.ServerStub.asInterface(service.onBind(new Intent())).publishTopic(userId);
        waitUntil(() -> {
            Field field = MqttHelper.class.getDeclaredField("clients");
            field.setAccessible(true);
            Map<?, ?> clients = (Map<?, ?>) field.get(MqttHelper.getInstance());
            for (Object client : clients.values()) {
                Field flag = client.getClass().getDeclaredField("connected");
                flag.setAccessible(true);
                if (!flag.getBoolean(client)) {
                    return false;
                }
            }
            return !clients.isEmpty();
        });
        Thread.sleep(500);
    }

    @SuppressWarnings("rawtypes")
    private static class Listener implements ResponseListener {
        private final Object[] answer;

        Listener(Object[] answer) {
            this.answer = answer;
        }

        public void onSuccess(int code, BaseRequest.BaseResponse result) {
            assertTrue("rtn " + result.resultCode, result.resultCode == 0);
            answer[0] = result;
        }

        public void onFailure(int code) {
            throw new AssertionError("http " + code);
        }
    }

    private StubLogin() {
    }
}
