/*
 * Tests the profile and settings screens: editing the name and avatar, personal states, feedback,
 * settings links, password change, version check, account deletion and the points pages. Most
 * tests sign in first and then drive one activity. Where an activity starts another for a result,
 * the test reads that intent from the Robolectric shadow, starts or fakes the target, and hands
 * the result back with receiveResult. Backend request counts show which calls each step made.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilia.wallpaper.fragment.ImageDialogFragment;
import com.drarilia.wallpaper.fragment.PointExchangeFragment;
import com.drarilia.wallpaper.ui.FeedbackActivity;
import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.PasswordActivity;
import com.drarilia.wallpaper.ui.PersonalInfoActivity;
import com.drarilia.wallpaper.ui.PersonalInfoEditActivity;
import com.drarilia.wallpaper.ui.PersonalStateActivity;
import com.drarilia.wallpaper.ui.PointWithdrawalActivity;
import com.drarilia.wallpaper.ui.PublishPersonalStateActivity;
import com.drarilia.wallpaper.ui.SelectPicActivity;
import com.drarilia.wallpaper.ui.SettingActivity;
import com.drarilia.wallpaper.ui.VersionActivity;
import com.drarilia.wallpaper.ui.WebViewActivity;
import com.drarilia.wallpaper.ui.ZhuxiaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * An 8x8 bitmap under data stands in as a camera thumbnail result. It is package-visible so
     * PlazaTest can use it too.
     */
    static Intent photo() {
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void profileEditsAndAvatarsAreSavedAndShown() throws Exception {
        signIn("13800000030", "pw");
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        // Before any edit, the name is built from the phone's last four digits, so 13800000030
        // gives 0030.
        waitFor("the profile", () -> "用户0030".equals(text(info, R.id.name_text)));
        assertEquals("13800000030", text(info, R.id.phone_text));

        info.findViewById(R.id.name_box).performClick();
        // The name box starts the editor for a result. The test starts the editor with that intent
        // and later passes the editor's result back to info itself.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        PersonalInfoEditActivity editor = start(PersonalInfoEditActivity.class, edit);
        assertEquals("用户0030", text(editor, R.id.edit));
        type(editor, R.id.edit, "山风");
        // In the editor, update_pwd is the save button.
        editor.findViewById(R.id.update_pwd).performClick();
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor("the new name", () -> "山风".equals(text(info, R.id.name_text)));

        installCamera();
        info.findViewById(R.id.head_img).performClick();
        latestDialog().findViewById(R.id.take_photos).performClick();
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, photo());
        // Two updateUserInfo calls so far, the name and then the camera avatar. The avatar was
        // uploaded once before that call.
        waitFor("the camera avatar", () -> backend.count("api/appUser/updateUserInfo") == 2);
        assertTrue(backend.count("api/appUserSquare/uploadFile") == 1);

        // A real PNG file is written so the picked Uri points at an image that can be read.
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.head_img).performClick();
        latestDialog().findViewById(R.id.local_photos).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery avatar makes the third updateUserInfo call, and the name set earlier stays.
        waitFor("the gallery avatar", () -> backend.count("api/appUser/updateUserInfo") == 3);
        assertEquals("山风", text(info, R.id.name_text));
    }

    @Test
    public void personalStatesArePublishedListedAndTheirImagesShown() {
        signIn("13800000031", "pw");
        // The controller is kept so the test can pause and resume the screen later to make it
        // reload.
        ActivityController<PersonalStateActivity> controller = Robolectric.buildActivity(PersonalStateActivity.class).setup();
        PersonalStateActivity states = controller.get();
        // A new user has no states, so the empty box shows.
        waitFor("the empty box", () -> states.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);

        states.findViewById(R.id.right_text).performClick();
        SelectPicActivity picker = start(SelectPicActivity.class, nextStarted());
        android.widget.GridView wallpapers = picker.findViewById(R.id.gridView);
        waitFor("the wallpapers", () -> wallpapers.getAdapter().getCount() > 0);
        // Picking the first wallpaper opens the publish screen with that image shown.
        wallpapers.performItemClick(null, 0, 0);
        PublishPersonalStateActivity publish = start(PublishPersonalStateActivity.class, nextStarted());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.imageView).getVisibility());
        publish.findViewById(R.id.subject_text).performClick();
        // Publishing with no text is refused with a toast before any request.
        assertEquals("个人状态不能为空", lastToast());
        type(publish, R.id.edit, "今天的壁纸");
        publish.findViewById(R.id.subject_text).performClick();
        waitFor("the post", publish::isFinishing);

        picker.findViewById(R.id.right_text).performClick();
        // The picker's right_text opens publishing without an image extra.
        assertFalse(nextStarted().hasExtra("image"));

        // Pausing and resuming makes the list reload, and it now holds the new state.
        controller.pause().resume();
        ListView list = states.findViewById(R.id.listview);
        waitFor("the list", () -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, states.findViewById(R.id.empty_box).getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview).performClick();
        // Pending transactions are run so the image dialog is added before it is looked up by its
        // tag.
        states.getSupportFragmentManager().executePendingTransactions();
        ImageDialogFragment dialog = (ImageDialogFragment) states.getSupportFragmentManager().findFragmentByTag("image_dialog");
        ImageView image = (ImageView) dialog.getView();
        // Waits for layout and for the image to load into the view.
        waitFor("the picture", () -> image.getWidth() > 0 && image.getHeight() > 0 && image.getDrawable() != null);
        image.performClick();
        // Closed means either the dialog is gone or it is no longer showing.
        waitFor("the dialog closing", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void feedbackNeedsTextThenSubmits() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.subject_text).performClick();
        assertEquals("反馈意见不能为空!", lastToast());
        type(feedback, R.id.edit, "很好用");
        feedback.findViewById(R.id.subject_text).performClick();
        // The success toast and finish are checked straight after the click, with no wait for the
        // backend.
        assertEquals("提交成功!", lastToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsOpenPagesAndSendSignedOutUsersToLogin() {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.xieyi_box).performClick();
        Intent page = nextStarted();
        // Each page's address comes from a string resource passed in the url extra.
        assertEquals(app.getString(R.string.app_user), page.getStringExtra("url"));
        WebViewActivity web = start(WebViewActivity.class, page);
        assertEquals("用户协议", text(web, R.id.title_text));
        settings.findViewById(R.id.zhengce_box).performClick();
        assertEquals(app.getString(R.string.app_agreement), nextStarted().getStringExtra("url"));
        settings.findViewById(R.id.pwd_box).performClick();
        // The password entry opens its screen with type 1.
        assertEquals(1, nextStarted().getIntExtra("type", 0));
        settings.findViewById(R.id.zhuxiao_box).performClick();
        // Signed out, the account deletion entry sends the user to login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.version_box).performClick();
        assertEquals(VersionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksEachFieldAndClearsTheSession() {
        signIn("13800000032", "old");
        PasswordActivity password = start(PasswordActivity.class);
        View update = password.findViewById(R.id.update_pwd);
        // Fields are checked in order: old password, new password, confirmation, then that the two
        // new entries match; each click reports only the first failing check.
        update.performClick();
        assertEquals("原密码不能为空", lastToast());
        type(password, R.id.pwd_edit, "wrong");
        update.performClick();
        assertEquals("新密码不能为空", lastToast());
        type(password, R.id.new_pwd_edit, "new");
        update.performClick();
        assertEquals("确认密码不能为空", lastToast());
        type(password, R.id.sure_pwd_edit, "other");
        update.performClick();
        assertEquals("两次输入的密码不一致", lastToast());
        type(password, R.id.sure_pwd_edit, "new");
        update.performClick();
        // The old password is checked by the server, so this refusal arrives later and is waited
        // for.
        waitFor("the refusal", () -> "原密码错误".equals(lastToast()));
        type(password, R.id.pwd_edit, "old");
        update.performClick();
        waitFor("the change", password::isFinishing);
        // After a change the session is cleared and the login screen is opened.
        assertEquals("", prefs().getUserId());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionScreenOffersTheUpdateOnlyWhenNewer() {
        // The backend's default version equals the app's, 1, so the update button stays hidden.
        VersionActivity same = start(VersionActivity.class);
        waitFor("the server version", () -> backend.count("api/appUser/appVersion") == 1);
        settle();
        assertEquals("当前版本号：1", text(same, R.id.current_text));
        assertEquals(View.GONE, same.findViewById(R.id.btn_update).getVisibility());
        backend.appVersion = 3;
        VersionActivity newer = start(VersionActivity.class);
        // A screen started after raising the server version to 3 shows it and offers the update.
        waitFor("the newer version", () -> "最新版本号：3".equals(text(newer, R.id.new_version_text)));
        newer.findViewById(R.id.btn_update).performClick();
        assertEquals(backend.appFile, nextStarted().getDataString());
    }

    @Test
    public void accountDeletionRemovesTheAccount() {
        signIn("13800000033", "pw");
        ZhuxiaoActivity zhuxiao = start(ZhuxiaoActivity.class);
        zhuxiao.findViewById(R.id.zhuxiao_btn).performClick();
        latestDialog().findViewById(R.id.sure_btn).performClick();
        // Deletion removes the user on the backend first.
        waitFor("the deletion", () -> !backend.hasUser("13800000033"));
        // Checks started intents until the login screen appears.
        waitFor("login", () -> {
            Intent next = nextStarted();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("", prefs().getPhone());
    }

    @Test
    public void withdrawalAndExchangePagesOpen() {
        PointWithdrawalActivity withdrawal = start(PointWithdrawalActivity.class);
        assertTrue(texts(withdrawal.getWindow().getDecorView()).contains("积分提现"));
        // The exchange page is a fragment, so it is hosted rather than started.
        PointExchangeFragment exchange = host(new PointExchangeFragment());
        assertTrue(texts(exchange.getView()).contains("积分兑换"));
    }
}
