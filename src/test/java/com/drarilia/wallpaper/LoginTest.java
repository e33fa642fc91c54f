/*
 * Tests LoginActivity's sign-up, sign-in, field checks and agreement mark, using the test backend
 * and the saved preferences. open starts the screen with a type extra. With 0, a successful
 * sign-in also starts MainActivity; with 1, the screen only finishes. A request is sent only when
 * the phone and password are filled and the agreement is ticked.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    private LoginActivity open(int type) {
        // The type extra chooses what follows a sign-in, as the tests below show.
        return start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", type));
    }

    private static void fill(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
    }

    private static int checkImage(LoginActivity login) {
        ImageView check = login.findViewById(R.id.login_check);
        // Returns the resource the check mark's background was built from, so a test can tell
        // which of the two mark images is shown.
        return shadowOf(check.getBackground()).getCreatedFromResId();
    }

    @Test
    public void signUpThenSignInOpensMain() {
        LoginActivity login = open(0);
        // Ticks the agreement; without the tick no request is sent.
        login.findViewById(R.id.login_check).performClick();
        // In this test one click on skip_text makes login_text register, and the second click
        // below makes it sign in again.
        login.findViewById(R.id.skip_text).performClick();
        fill(login, "13800000001", "secret");
        login.findViewById(R.id.login_text).performClick();
        waitFor("the sign-up reply", () -> "注册成功".equals(lastToast()));
        assertTrue(backend.hasUser("13800000001"));
        login.findViewById(R.id.login_text).performClick();
        // Registering the same phone twice is refused by the backend.
        waitFor("the refusal", () -> "该手机号已注册".equals(lastToast()));

        login.findViewById(R.id.skip_text).performClick();
        login.findViewById(R.id.login_text).performClick();
        waitFor("the sign-in", login::isFinishing);
        // A successful sign-in stores the phone and a non-empty user id in prefs.
        assertEquals("13800000001", prefs().getPhone());
        assertFalse(prefs().getUserId().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerTextAndTypeOneOnlyCloses() {
        backend.register("13800000002", "right");
        LoginActivity login = open(1);
        // The agreement label toggles the same mark as the tick itself.
        login.findViewById(R.id.login_ag).performClick();
        fill(login, "13800000002", "wrong");
        login.findViewById(R.id.login_text).performClick();
        waitFor("the refusal", () -> "账号或密码错误".equals(lastToast()));
        // A refused sign-in leaves no user id saved.
        assertTrue(prefs().getUserId().isEmpty());

        fill(login, "13800000002", "right");
        login.findViewById(R.id.login_text).performClick();
        waitFor("the sign-in", login::isFinishing);
        // With type 1 the screen finishes and starts no other activity.
        assertNull(nextStarted());
    }

    @Test
    public void missingFieldsAndUntickedAgreementSendNothing() {
        LoginActivity login = open(0);
        // Ticked first, so the first two refusals come from the field checks. The order checked is
        // phone, then password, then agreement.
        login.findViewById(R.id.login_check).performClick();
        fill(login, "", "secret");
        login.findViewById(R.id.login_text).performClick();
        assertEquals("账号不能为空", lastToast());
        fill(login, "13800000003", "");
        login.findViewById(R.id.login_text).performClick();
        assertEquals("密码不能为空", lastToast());
        login.findViewById(R.id.login_check).performClick();
        fill(login, "13800000003", "secret");
        login.findViewById(R.id.login_text).performClick();
        assertEquals("请阅读用户协议和隐私政策", lastToast());
        // settle lets any pending work run, so the empty request list shows that none of the three
        // attempts reached the backend.
        settle();
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void agreementTickAndLabelToggleTheMark() {
        LoginActivity login = open(0);
        // The mark starts unticked; each click flips it.
        assertEquals(R.mipmap.unselect_img, checkImage(login));
        login.findViewById(R.id.login_check).performClick();
        assertEquals(R.mipmap.select_img, checkImage(login));
        login.findViewById(R.id.login_ag).performClick();
        assertEquals(R.mipmap.unselect_img, checkImage(login));
    }

    @Test
    public void skipOpensMain() {
        LoginActivity login = open(0);
        // skip_login_Text is a separate view from skip_text: it leaves for MainActivity and
        // finishes the screen.
        login.findViewById(R.id.skip_login_Text).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
