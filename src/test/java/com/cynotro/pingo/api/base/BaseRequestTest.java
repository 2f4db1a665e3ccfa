/*
 * Sends an AutoLoginApi request to an in-process HTTP server on the loopback address, with each
 * test setting the reply body. The handler checks the request's signature and serves that reply.
 * The test thread polls a Recorder until a callback arrives, running the main looper as it goes,
 * since the callbacks are posted there. The tests cover a parsed data reply, a refused reply that
 * keeps its code and message, and a closed server that reaches onFailure.
 */
package com.cynotro.pingo.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.util.Md5Utils;
import com.cynotro.pingo.api.user.AutoLoginApi;
import com.cynotro.pingo.api.util.ApiSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Volatile because the test thread writes these and the server's handler thread reads or
     * writes them.
     */
    private volatile String reply;
    private volatile boolean signatureOk;

    /** AutoLoginApi sent to the loopback server instead of the api host. */
    class LoopbackAutoLogin extends AutoLoginApi {
        @Override
        public ApiResult buildRequest(BaseParam param) {
            ApiResult result = super.buildRequest(param);
            // Only the api host prefix is swapped, so the path and the signed query reach the
            // loopback server unchanged.
            result.url = result.url.replace(ServerUrls.getApiUrl(), base);
            return result;
        }
    }

    /**
     * A null field means that callback has not arrived yet. send() stops waiting once either code
     * or failure is set.
     */
    static class Recorder implements ResponseListener {
        Integer code;
        BaseRequest.BaseResponse response;
        Integer failure;

        @Override
        public void onSuccess(int code, BaseRequest.BaseResponse result) {
            this.code = code;
            this.response = result;
        }

        @Override
        public void onFailure(int code) {
            this.failure = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Binds the loopback address on port 0, so the system picks a free port, which is read
        // back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String query = exchange.getRequestURI().getRawQuery();
                int at = query.indexOf("&sign=");
                // The value after "&sign=" must begin with the MD5 of everything before it plus
                // the secret. Example: for "a=1&sign=X", at is 3, so X is checked against the MD5
                // of "a=1" followed by the secret. A sign parameter at the very start gives at 0
                // or -1 and fails.
                signatureOk = at > 0 && query.substring(at + 6).startsWith(
                        Md5Utils.encode(query.substring(0, at) + ApiSigner.SIGN_SECRET));
                byte[] body = reply.getBytes("UTF-8");
                // The exact body length is sent as the content length.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Null after failedConnectionReachesOnFailure has already stopped the server.
        if (server != null) {
            server.stop(0);
        }
    }

    private Recorder send() throws Exception {
        AutoLoginApi.AutoLoginParams params = new AutoLoginApi.AutoLoginParams();
        params.userId = "1001";
        params.sessionId = "sid";
        params.sessionToken = "token";
        Recorder recorder = new Recorder();
        new LoopbackAutoLogin().sendRequest(params, recorder);
        // The wait is capped at 10 seconds, so a lost callback ends in an assertion failure
        // instead of a hang.
        long end = System.currentTimeMillis() + 10000;
        while (recorder.code == null && recorder.failure == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Each 20 ms pass runs the main looper, so the response callback posted there can run.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void answerWithDataIsParsed() throws Exception {
        // rtn 0 with a data object that should be parsed as an AutoLoginResult.
        reply = "{\"rtn\":0,\"msg\":\"ok\",\"data\":{\"sessionID\":\"s2\",\"sessionToken\":\"t2\","
                + "\"userInfo\":{\"userID\":\"1001\",\"nickname\":\"小明\",\"headUrl\":\"h\",\"sex\":\"0\",\"birthday\":\"2000-01-01\"}}}";
        Recorder recorder = send();
        assertEquals(Integer.valueOf(200), recorder.code);
        assertTrue("the url carries a valid signature", signatureOk);
        assertEquals(0, recorder.response.resultCode);
        AutoLoginApi.AutoLoginResult data = (AutoLoginApi.AutoLoginResult) recorder.response.data;
        assertEquals("s2", data.sessionId);
        assertEquals("1001", data.userInfo.userId);
    }

    @Test
    public void refusedAnswerKeepsCodeAndMessage() throws Exception {
        // No data object, so the response keeps code 3 and the message with null data.
        reply = "{\"rtn\":3,\"msg\":\"refused\"}";
        Recorder recorder = send();
        assertEquals(3, recorder.response.resultCode);
        assertEquals("refused", recorder.response.message);
        assertNull(recorder.response.data);
    }

    @Test
    public void failedConnectionReachesOnFailure() throws Exception {
        // With the server stopped, the connection fails and onFailure gets -1 while onSuccess is
        // never called.
        server.stop(0);
        server = null;
        Recorder recorder = send();
        assertNull(recorder.code);
        assertEquals(Integer.valueOf(-1), recorder.failure);
    }
}
