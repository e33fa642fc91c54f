/*
 * Tests PlazaFragment's two feed tabs, likes and dislikes, and publishing a camera photo or a
 * picked personal state. twoUsersPost signs one user in, registers a second and gives each one
 * post, with only the other user's post carrying an image. feed finds a tab's list through its
 * pager tag and waits for an exact post count. row builds a fresh view from current data, so tests
 * call it again after every reload.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarilia.wallpaper.fragment.PlazaFragment;
import com.drarilia.wallpaper.model.PersonalState;
import com.drarilia.wallpaper.model.PlazaModel;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.ui.LoginActivity;
import com.drarilia.wallpaper.ui.PersonalStateActivity;
import com.drarilia.wallpaper.ui.ShowImageActivity;

import org.junit.Test;

public class PlazaTest extends AppTestBase {

    /**
     * User ids of the signed-in user and the second user, set by twoUsersPost.
     */
    private int me;
    private int other;

    private void twoUsersPost() {
        signIn("13800000040", "pw");
        me = Integer.parseInt(prefs().getUserId());
        // register returns the new user's id, used as the post's author.
        other = backend.register("13800000041", "pw");
        // The other user's post has an image; the own post below has none, which hides the image
        // view.
        backend.post(other, "第一条", backend.url() + "img/2.png");
        backend.post(me, "第二条", "");
    }

    /** The feed list of a tab, once it holds the given number of posts. */
    private static ListView feed(PlazaFragment plaza, int tab, int posts) {
        // One-element array so the lambda can hand back the list it found.
        ListView[] list = new ListView[1];
        waitFor("the feed", () -> {
            // The tag is the one FragmentPagerAdapter gives its pages: android:switcher: followed
            // by the pager id and the position.
            Fragment child = plaza.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
            // The child is null until the pager has created that page.
            list[0] = child == null ? null : child.getView().findViewById(R.id.listview);
            return list[0] != null && list[0].getAdapter().getCount() == posts;
        });
        return list[0];
    }

    private static PlazaModel item(ListView list, int position) {
        return (PlazaModel) list.getAdapter().getItem(position);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void feedShowsBothTabsWithRecommendedReversedAndOwnPostsRed() {
        twoUsersPost();
        PlazaFragment plaza = host(new PlazaFragment());
        assertEquals(java.util.List.of("推荐", "热门"), texts(plaza.getView().findViewById(R.id.tabbar)));
        ListView recommended = feed(plaza, 0, 2);
        ListView hot = feed(plaza, 1, 2);
        // Recommended shows the newer post first; hot keeps the older one first.
        assertEquals("第二条", item(recommended, 0).content);
        assertEquals("第一条", item(hot, 0).content);
        TextView mine = row(recommended, 0).findViewById(R.id.name_text);
        TextView theirs = row(recommended, 1).findViewById(R.id.name_text);
        // The signed-in user's own post shows its name in red; other authors use the normal text
        // colour.
        assertEquals(app.getColor(R.color.color_red), mine.getCurrentTextColor());
        assertEquals(app.getColor(R.color.text_color), theirs.getCurrentTextColor());
        // The displayed name ends in the phone's last four digits: 13800000041 gives 0041.
        assertEquals("用户0041", theirs.getText().toString());
        assertEquals(View.GONE, row(recommended, 0).findViewById(R.id.imageview).getVisibility());

        backend.post(other, "第三条", "");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) hot.getParent();
        pullToRefresh(refresh);
        // After the pull the hot tab must show the third post.
        feed(plaza, 1, 3);

        TAPPCont.baseUrl = deadUrl();
        refresh.setRefreshing(true);
        // With requests sent to a dead URL, the refresh fails and must still stop its spinner.
        pullToRefresh(refresh);
        waitFor("the failed refresh's spinner to stop", () -> !refresh.isRefreshing());
    }

    @Test
    public void likeAndDislikeToggleOnTheServerAndReload() {
        twoUsersPost();
        PlazaFragment plaza = host(new PlazaFragment());
        ListView hot = feed(plaza, 1, 2);
        // In the hot tab the own post is at position 1, after the other user's older post.
        View mine = row(hot, 1);
        mine.findViewById(R.id.like_box).performClick();
        // The like count reaching 1 shows that the feed was reloaded from the server.
        waitFor("the like", () -> item(hot, 1).like == 1);
        assertEquals(R.mipmap.like_h, shadowOf(row(hot, 1).findViewById(R.id.like_img).getBackground()).getCreatedFromResId());
        assertEquals("1", ((TextView) row(hot, 1).findViewById(R.id.like_text)).getText().toString());
        // The row is rebuilt because the view built before the reload shows the old state.
        row(hot, 1).findViewById(R.id.like_box).performClick();
        waitFor("the like undone", () -> item(hot, 1).like == 0);
        row(hot, 0).findViewById(R.id.cai_box).performClick();
        // A dislike raises the count and sets is_dislike for this user; a second click undoes it.
        waitFor("the dislike", () -> item(hot, 0).dislike == 1 && item(hot, 0).is_dislike == 1);
        assertEquals(R.mipmap.cai_h, shadowOf(row(hot, 0).findViewById(R.id.cai_img).getBackground()).getCreatedFromResId());
        row(hot, 0).findViewById(R.id.cai_box).performClick();
        waitFor("the dislike undone", () -> item(hot, 0).dislike == 0);
    }

    @Test
    public void publishEntryOpensLoginWhenSignedOut() {
        PlazaFragment plaza = host(new PlazaFragment());
        // Signed out, the publish entry opens the login screen instead of the publish dialog.
        plaza.getView().findViewById(R.id.right_text).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void photoIsUploadedAndPostedAlsoAsPersonalState() {
        twoUsersPost();
        // installCamera comes before the click so the capture intent has an activity to start.
        installCamera();
        PlazaFragment plaza = host(new PlazaFragment());
        feed(plaza, 0, 2);
        plaza.getView().findViewById(R.id.right_text).performClick();
        assertEquals("从个人动态中选择", ((TextView) latestDialog().findViewById(R.id.local_photos)).getText().toString());
        latestDialog().findViewById(R.id.take_photos).performClick();
        Activity host = plaza.getActivity();
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // ProfileTest.photo supplies a small bitmap under data, handed back as the camera's
        // result.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, ProfileTest.photo());
        ((EditText) latestDialog().findViewById(R.id.content_edit)).setText("新照片");
        // state_box makes the post also go out as a personal state, checked by the single
        // userStatus request below.
        latestDialog().findViewById(R.id.state_box).performClick();
        latestDialog().findViewById(R.id.sure_btn).performClick();
        ListView recommended = feed(plaza, 0, 3);
        assertEquals("新照片", item(recommended, 0).content);
        // The photo is uploaded first, so the post's image points under the backend's upload path.
        assertTrue(item(recommended, 0).image.startsWith(backend.url() + "upload/"));
        assertEquals(1, backend.count("api/appUser/userStatus"));

        row(recommended, 0).findViewById(R.id.imageview).performClick();
        // The started intent is used to start ShowImageActivity; tapping the image finishes it.
        ShowImageActivity image = start(ShowImageActivity.class, nextStarted());
        image.findViewById(R.id.zoomable_image_view).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void personalStatePickedIsPosted() {
        twoUsersPost();
        PlazaFragment plaza = host(new PlazaFragment());
        feed(plaza, 0, 2);
        plaza.getView().findViewById(R.id.right_text).performClick();
        latestDialog().findViewById(R.id.local_photos).performClick();
        Activity host = plaza.getActivity();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PersonalStateActivity.class.getName(), pick.getComponent().getClassName());

        PersonalState state = new PersonalState();
        state.content = "旧状态";
        state.image = backend.url() + "img/3.png";
        // Result code 1000 carries the chosen PersonalState under data. It is posted as is, so no
        // userStatus request is sent.
        shadowOf(host).receiveResult(pick, 1000, new Intent().putExtra("data", state));
        ListView recommended = feed(plaza, 0, 3);
        assertEquals("旧状态", item(recommended, 0).content);
        assertEquals(0, backend.count("api/appUser/userStatus"));
    }
}
