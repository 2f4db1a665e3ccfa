/*
 * Drives a first login's profile completion from end to end. The completion screen starts from a
 * parcelled intent, and a generated JPEG goes through the gallery result and the clip screen.
 * Nickname, birthday and sex are then set, and the pick on the tag screen finishes the flow. The
 * result is checked three ways: the main screen is started, ProfileCache marks the profile
 * complete, and MeTab.fetchProfile reads the saved fields back from the stub server. Native
 * graphics mode lets Bitmap compress and decode do real pixel work.
 */
package com.cynotro.pingo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The profile completion a first login opens (the login screen's job ends there): head image from the
 * gallery, nickname, birthday and sex, then tags, and the main screen with the profile on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseProfileComleteActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completedProfileIsSavedAndTheMainScreenOpens() throws Exception {
        // The server is started inside the test rather than in a @Before method, so tearDown
        // depends on this line having run.
        server = StubServer.start(0);
        // Adds two tags, which is why the tag screen later waits for two child views; the second
        // of them, 旅行, is the one picked.
        server.store().addTags("0", "摄影", "旅行");
        final UserInfo user = StubLogin.login(server, "13800000021");
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        BaseProfileComleteActivity.start(login, user);
        // the intent crosses into the new screen as a parcel, as on a device: its user is a copy
        Parcel parcel = Parcel.obtain();
        shadowOf(login).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start of what writeToParcel
        // just wrote.
        parcel.setDataPosition(0);
        BaseProfileComleteActivity complete = Robolectric.buildActivity(BaseProfileComleteActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();

        // the gallery hands back a photo, which the clip screen crops
        complete.findViewById(R.id.head_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
        // A 400×400 solid blue bitmap, saved as a JPEG at quality 90 in the cache dir, becomes the
        // file URI that the gallery result returns.
        File photo = new File(complete.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Handling the gallery result starts the clip screen for a result.
        ShadowActivity.IntentForResult clip = shadowOf(complete).getNextStartedActivityForResult();
        PictureClipActivity clipper = Robolectric.buildActivity(PictureClipActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.clip_pic_btn_confirm).performClick();
        // Only the clip screen's result code is passed back; the data intent is null.
        shadowOf(complete).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), null);

        complete.nicknameEdit.setText("阿杰");
        complete.findViewById(R.id.birthday_rl).performClick();
        // The date picker is closed on its initial date, whatever that is; the assertions below
        // only need that date to fall in the 1900s and to match what the server saved.
        complete.findViewById(R.id.date_picker_finish_text).performClick();
        String birthday = complete.birthdayText.getText().toString();
        complete.findViewById(R.id.sex_male_text).performClick();
        complete.findViewById(R.id.title_bar_layout).findViewById(R.id.right_text).performClick();

        final TagSelectActivity tags = Robolectric.buildActivity(TagSelectActivity.class,
                shadowOf(complete).getNextStartedActivity()).setup().get();
        final ViewGroup tagViews = (ViewGroup) tags.findViewById(R.id.tag_select_tagview);
        // The tag views appear only once the tag list has come back from the server.
        StubLogin.waitUntil(() -> tagViews.getChildCount() == 2);
        tagViews.getChildAt(1).performClick();
        tags.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();

        // Lets real time pass until the tag screen finishes, which is when the flow hands over to
        // the main screen.
        StubLogin.waitUntil(() -> tags.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(tags).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ProfileCache.isProfileComplete(tags, user.userId));
        UserProfile saved = MeTab.fetchProfile(user.uid);
        assertEquals("阿杰", saved.user.nickname);
        assertTrue(birthday.startsWith("19"));
        assertEquals(birthday, saved.user.birthday);
        assertEquals(Arrays.asList("旅行"), saved.tags);
        // The uploaded head image's URL begins with the value of the pingo.image.url system
        // property.
        assertTrue(saved.user.avatarUrl.startsWith(System.getProperty("pingo.image.url")));
    }
}
