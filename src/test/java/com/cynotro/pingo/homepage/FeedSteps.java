package com.cynotro.pingo.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.ModifyAccountRequest;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test support for the feed and discovery screens: posting as a user, and reaching screens from the main one. */
public final class FeedSteps {

    /** Posts a bottle as the current user; an image one uploads a small JPEG first. */
    public static TopicInfo post(String content, String subjectId, boolean image) throws Exception {
        final TopicInfo topic = new TopicInfo();
        topic.type = image ? TopicInfo.TYPE_IMAGE : 0;
        topic.content = content;
        topic.subjectId = subjectId;
        topic.userInfo = AccountManager.getInstance().getCurrentUser();
        if (image) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3080C0);
            File file = File.createTempFile("topic", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            topic.localFilePath = file.getAbsolutePath();
        }
        new TopicPoster(topic).setMode(TopicPoster.MODE_POST);
        StubLogin.waitUntil(() -> topic.sendStatus == 0);
        return topic;
    }

    /** Sends one of the app's requests and waits for its answer, which must be a success. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object send(BaseRequest request, BaseParam params) throws Exception {
        final BaseRequest.BaseResponse[] answer = new BaseRequest.BaseResponse[1];
        request.sendRequest(params, new ResponseListener() {
            public void onSuccess(int code, BaseRequest.BaseResponse response) {
                answer[0] = response;
            }

            public void onFailure(int code) {
                throw new AssertionError("http " + code);
            }
        });
        StubLogin.waitUntil(() -> answer[0] != null);
        assertEquals(0, answer[0].resultCode);
        return answer[0].data;
    }

    /** Gives the current user a shown name and a sex ("0" male, "1" female), as the profile editor saves them. */
    public static void rename(String nickname, String sex) throws Exception {
        ModifyAccountRequest.ModifyAccountParam params = new ModifyAccountRequest.ModifyAccountParam();
        params.nickname = nickname;
        params.sex = sex;
        send(new ModifyAccountRequest(), params);
        AccountManager.getInstance().getCurrentUser().nickname = nickname;
    }

    /** The screens a test opened: they close at its end, so listeners they left in the app's singletons go too. */
    private static final java.util.List<ActivityController<? extends Activity>> OPENED = new java.util.ArrayList<>();

    /** The main screen of the logged-in user, as the launcher route opens it. */
    public static MainActivity main() throws Exception {
        ActivityController<MainActivity> controller = keep(Robolectric.buildActivity(MainActivity.class).setup());
        idle(500);
        return controller.get();
    }

    /** Keeps a screen that a test opened, so that closeAll closes it. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Closes every screen opened through these steps, newest first, as the user backing out would. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Taps a bottom tab of the main screen: 0 home, 1 discover, 2 camera, 3 messages, 4 me. */
    public static void tab(MainActivity main, int index) throws Exception {
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(index).performClick();
        idle(300);
    }

    /** The discover tab's page, on its subjects (left) or square (right) side. */
    public static View discover(MainActivity main, boolean square) throws Exception {
        tab(main, 1);
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.cynotro.pingo.discover.DiscoverFragment) {
                View page = fragment.getView();
                page.findViewById(square ? R.id.title_right_rly : R.id.title_left_rly).performClick();
                idle(300);
                layout(main);
                return page;
            }
        }
        throw new AssertionError("no discover page");
    }

    /** Lays the activity out on its whole screen, as the device draws it. */
    public static void layout(Activity activity) {
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /** Taps the view, then builds the activity that the tap started, from the intent it was given. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, View tapped) throws Exception {
        tapped.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        OPENED.add(controller);
        idle(300);
        return (T) controller.get();
    }

    /** An address on this machine where nothing listens: requests sent there fail. */
    public static String nowhere() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    public static void idle(int millis) throws Exception {
        for (int i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The first text view under the view (or the view itself) that shows the text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private FeedSteps() {
    }
}
