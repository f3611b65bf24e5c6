/*
 * Drives the profile screen end to end under Robolectric against a server that each test starts
 * and stops. setUp signs in, launches home and taps the avatar twice to reach the profile through
 * the Me screen. The tests cover the nickname edit and its refusals, the avatar flows through the
 * picker, camera and crop intents, and the two logout choices. Each test compares local
 * preferences with what the server returns through call. Activity results are handed back by hand
 * with shadowOf(...).receiveResult, using the newest intent the driver recorded in app.outside.
 */
package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.network.sync.RequestScheduler;
import com.dalvelix.pyrus.network.sync.RequestScheduler.SyncAction;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

/** The profile, from the "Me" hub's avatar: nickname, avatar and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    /**
     * The Robolectric application, used only to read and write AppPreferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown; the server-side assertions below depend
        // on useAsProxy having been called before the app is launched.
        server = StandInServer.start(0).useAsProxy();
        app = SignedIn.launchHome();
        // The same avatar id is tapped twice: on home it opens MineActivity, and on MineActivity
        // it opens the profile, so each wait must finish before the next click.
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        app.click(R.id.mine_avatar).waitFor(MyProfileActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject serverUser(String token) throws Exception {
        // The user_info reply holds the account as a JSON string under "user", so that string is
        // parsed a second time to reach fields such as nickName and pic.
        return new JSONObject(call("user_info", "t", token).getString("user"));
    }

    /** Taps the nickname row, types the name and presses the keyboard's Done. */
    private void setNickname(String name) {
        app.click(R.id.profile_nickname_layout);
        // The edit field is looked up on whatever activity is on top after the row click, so the
        // row must be clicked first.
        EditText edit = (EditText) app.top().findViewById(R.id.nick_name_tv);
        edit.setText(name);
        // Pressing Done on the field is what submits the name; the later assertions wait for the
        // outcome instead of reading it here.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the answer must come through a collection while the request is out
        System.gc();
        app.settle();
    }

    @Test
    public void nicknameAndAvatarReachTheServer() throws Exception {
        String token = AppPreferences.getToken(context);
        setNickname("");
        // An empty name is refused with a toast straight away, before any wait.
        assertTrue(ShadowToast.showedToast("昵称不能为空"));
        setNickname("小红\uD83D\uDE00");  // the emoji is taken out as it is typed
        // The save finishes asynchronously, so the test polls the stored nickname; it expects the
        // emoji-free form.
        app.waitUntil(() -> "小红".equals(AppPreferences.getNickName(context)));
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("小红", serverUser(token).getString("nickName"));
        app.back().waitFor(MineActivity.class);
        // The Me screen shows the nickname under the same view id the profile's edit field uses.
        assertEquals("小红", app.text(R.id.nick_name_tv));

        // the gallery hands back a picture, the crop app writes the cropped one where it is asked
        app.click(R.id.mine_avatar).waitFor(MyProfileActivity.class);
        // The dialog's gallery option fires an ACTION_PICK intent that never leaves the test; it
        // only lands in app.outside.
        app.click(R.id.profile_avatar_layout).clickInDialog("选择图片");
        Activity profile = app.top();
        // app.outside records the intents the app sends outward, so the last entry is the one just
        // sent.
        Intent pick = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The receiver app.settle().outside is evaluated before the argument, so size() is read
        // after settle has recorded the crop intent, and the index points at that intent.
        Intent crop = app.settle().outside.get(app.outside.size() - 1);
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 32 by 32 red JPEG is written to the EXTRA_OUTPUT path of the crop intent, standing in
        // for what a crop app would write there.
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Files.write(new File(cropped.getPath()).toPath(), jpeg.toByteArray());
        // The crop result carries no data, since the screen reads the image from the file it named
        // in the crop intent.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // Once the upload is done, the stored avatar ends with the token plus "_h", and the
        // server's pic must hold the same value.
        app.waitUntil(() -> AppPreferences.getAvatar(context).endsWith(token + "_h"));
        assertEquals(AppPreferences.getAvatar(context), serverUser(token).getString("pic"));
        // Me shows the picture saved in its file
        app.back().waitFor(MineActivity.class);
        ImageView shown = (ImageView) app.top().findViewById(R.id.mine_avatar);
        Bitmap saved = BitmapFactory.decodeFile(new File(context.getFilesDir(), "avatar.jpg").getPath());
        // sameAs compares pixels, so the Me screen must be showing exactly the bitmap decoded from
        // avatar.jpg in the files directory.
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void aPhotoFromTheCameraIsCropped() {
        app.click(R.id.profile_avatar_layout).clickInDialog("拍照");
        Intent capture = app.outside.get(app.outside.size() - 1);
        // The camera intent names the file the photo should be written to.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(app.top()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The crop intent sent next must point at that same file, so the photo is cropped from
        // where the camera was told to save it.
        assertEquals(photo, app.settle().outside.get(app.outside.size() - 1).getData());
    }

    @Test
    public void nicknameOfAnotherAccountIsRefusedAndTheOldOneShown() throws Exception {
        // Registers a second account on the server, so the name set next is refused as already
        // taken.
        call("sign_up", "loginId", "xiaohong@wordapp.example", "password", "secret1");
        setNickname("xiaohong");
        app.waitUntil(() -> ShadowToast.showedToast("已经有一位同学捷足先登了"));
        // After the refusal, the field shows the account's own name "小明" again, and the server
        // still holds that name.
        assertEquals("小明", ((EditText) app.top().findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("小明", serverUser(AppPreferences.getToken(context)).getString("nickName"));
    }

    @Test
    public void logoutAfterSyncUploadsTheWordsAndOpensLogin() throws Exception {
        String token = AppPreferences.getToken(context);
        // Gives the account one local word log, so there is something that a sync could upload.
        WordScheduler.getInstance().addNewWord(1);
        app.click(R.id.profile_logout_btn).clickInDialog("同步后退出(推荐)");
        app.waitFor(LoginActivity.class);

        assertFalse(AppDataManager.getInstance().isLoggedIn());
        // The local log is emptied in both logout paths; only the server's download data shows
        // whether the upload ran before logout.
        assertEquals(0, WordScheduler.getInstance().getWordLogCount());
        assertFalse(call("sync_download", "t", token).getString("data").isEmpty());
    }

    @Test
    public void aSyncNotStartedByLogoutLeavesTheAccountSignedIn() {
        // A manual sync is started outside the logout dialog; after it succeeds, the account stays
        // signed in and the profile stays on top.
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        app.waitUntil(() -> ShadowToast.showedToast(context.getString(R.string.sync_success)));
        assertTrue(AppDataManager.getInstance().isLoggedIn());
        app.waitFor(MyProfileActivity.class);
    }

    @Test
    public void logoutWithoutSyncDropsTheWords() throws Exception {
        String token = AppPreferences.getToken(context);
        WordScheduler.getInstance().addNewWord(1);
        app.click(R.id.profile_logout_btn).clickInDialog("直接退出(未同步数据将丢失)");
        app.waitFor(LoginActivity.class);

        assertFalse(AppDataManager.getInstance().isLoggedIn());
        assertEquals(0, WordScheduler.getInstance().getWordLogCount());
        // Without the sync, the server has nothing for the token, and the local word is gone as
        // well.
        assertTrue(call("sync_download", "t", token).getString("data").isEmpty());
    }
}
