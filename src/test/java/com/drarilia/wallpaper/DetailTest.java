/*
 * Exercises the wallpaper detail screen and the screens around it against the test backend:
 * paging, favourites, setting wallpapers, the download flow with its reward ad and points, and the
 * saved-image history. Tests build three ImageModels whose images the backend serves and open
 * DetailActivity on them. They then check the backend's recorded requests, toasts, dialogs and the
 * files in the app's external files folder.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drarilia.wallpaper.db.MyDatabaseHelper;
import com.drarilia.wallpaper.model.ImageModel;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.ui.CollectActivity;
import com.drarilia.wallpaper.ui.DetailActivity;
import com.drarilia.wallpaper.ui.DownloadActivity;
import com.drarilia.wallpaper.ui.DownloadDetailActivity;
import com.drarilia.wallpaper.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DetailTest extends AppTestBase {

    /**
     * The images get ids "2", "3" and "4", URLs img/<id>.png on the backend, and like counts 0 to
     * 2.
     */
    private ArrayList<ImageModel> images() {
        ArrayList<ImageModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageModel model = new ImageModel();
            model.image_id = String.valueOf(i + 2);
            model.image = backend.url() + "img/" + model.image_id + ".png";
            model.like = i;
            list.add(model);
        }
        return list;
    }

    private DetailActivity openDetail(int position) {
        // The list travels as a Serializable extra, and "name" becomes the screen title.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("data", (Serializable) images())
                .putExtra("position", position).putExtra("name", "风景");
        return start(DetailActivity.class, intent);
    }

    private File savedFolder() {
        // Saved images are counted in this folder.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/files/");
    }

    private int savedCount() {
        File[] files = savedFolder().listFiles();
        // A missing folder makes listFiles return null, which counts as 0.
        return files == null ? 0 : files.length;
    }

    /** The statuses of the reward-ad reports, in order. */
    private List<String> rewardReports() {
        List<String> statuses = new ArrayList<>();
        // This iterates over a copy of the backend's report list rather than the list itself.
        for (Map<String, String> report : new ArrayList<>(backend.reports)) {
            if ("jili".equals(report.get("type"))) {
                statuses.add(report.get("status"));
            }
        }
        return statuses;
    }

    private static int background(View view) {
        // Returns the resource id the background drawable was created from, so it can be compared
        // with the collect icons.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesFromTheTappedPositionAndCountFollowsSwipes() {
        DetailActivity detail = openDetail(1);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        TextView count = detail.findViewById(R.id.count_text);
        assertEquals(1, pager.getCurrentItem());
        // The count shows position + 1 over the list size, so position 1 gives "2/3".
        assertEquals("2/3", count.getText().toString());
        pager.setCurrentItem(2);
        // settle lets the page-change handling run before the count is read again.
        settle();
        assertEquals("3/3", count.getText().toString());
        assertTrue(texts(pager).contains("2"));
        assertEquals("风景", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void collectAddsAndRemovesTheFavouriteAndCollectListsIt() {
        // Signing in stores a user id and phone in the settings store before any favourite is
        // added.
        signIn("13800000010", "pw");
        CollectActivity empty = start(CollectActivity.class);
        // Before any favourite, the empty box is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_box).getVisibility());

        DetailActivity detail = openDetail(0);
        View collect = detail.findViewById(R.id.collect_img);
        collect.performClick();
        waitFor("the favourite", () -> "收藏成功".equals(lastToast()));
        // The selected icon appears only after the success toast.
        assertEquals(R.mipmap.detail_collect_select, background(collect));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Paging to an image that is not a favourite resets the icon.
        assertEquals(R.mipmap.detail_collect, background(collect));
        collect.performClick();
        // The second favourite is checked in the local database, which then holds both.
        waitFor("the second favourite", () -> new MyDatabaseHelper(app).getData().size() == 2);

        CollectActivity list = start(CollectActivity.class);
        GridView grid = list.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping a favourite opens DetailActivity.
        grid.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());

        // The detail screen is still on page 1, so this tap removes the second favourite and
        // leaves one row.
        collect.performClick();
        waitFor("the removal", () -> "取消收藏".equals(lastToast()));
        assertEquals(R.mipmap.detail_collect, background(collect));
        assertEquals(1, new MyDatabaseHelper(app).getData().size());
    }

    /**
     * Robolectric's own wallpaper shadow cannot load on SDK 35 (it names a newer class), so this
     * one records what the app hands to the wallpaper service.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Keyed by the which flag, so the home-screen and lock-screen calls are checked
         * separately.
         */
        static final Map<Integer, Bitmap> SET = new ConcurrentHashMap<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            SET.put(which, bitmap);
            return 1;
        }
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void wallpaperDialogSetsEachScreenAndCancelCloses() {
        // The map is static and outlives each test, so it is emptied first.
        RecordingWallpaperManager.SET.clear();
        DetailActivity detail = openDetail(0);
        detail.findViewById(R.id.bizhi_img).performClick();
        latestDialog().findViewById(R.id.bizhi_text).performClick();
        waitFor("the home wallpaper", () -> RecordingWallpaperManager.SET.containsKey(WallpaperManager.FLAG_SYSTEM));
        assertEquals("壁纸设置成功", lastToast());
        // The home-screen choice must not also set the lock screen.
        assertNull(RecordingWallpaperManager.SET.get(WallpaperManager.FLAG_LOCK));

        detail.findViewById(R.id.bizhi_img).performClick();
        latestDialog().findViewById(R.id.suoping_text).performClick();
        waitFor("the lock wallpaper", () -> RecordingWallpaperManager.SET.containsKey(WallpaperManager.FLAG_LOCK));

        detail.findViewById(R.id.bizhi_img).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.cancle_btn).performClick();
        // Cancel closes the dialog without setting anything.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void downloadPlaysTheRewardAdCreditsPointsThenSaves() {
        signIn("13800000011", "pw");
        // Both the reward code and the SDK start are needed for the ad path to run.
        prefs().setJiLiCode("888004");
        TTAdSdk.init(app, "5001121", new SplashTest.NoopCallback());
        DetailActivity detail = openDetail(0);
        detail.findViewById(R.id.dowload_img).performClick();
        // The progress dialog appears as soon as download is tapped, before any network reply.
        assertTrue(latestDialog() instanceof ProgressDialog);
        waitFor("the points dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.ok_btn) != null);
        // Exactly one IP lookup and one ad-permission check come before the ad.
        assertTrue(backend.count("ip") == 1 && backend.count("api/advert/canFetchAd") == 1);
        // The points dialog shows +12, the backend credits 12 points to this user, and one status
        // 1 reward report is recorded.
        assertEquals("+12", ((TextView) latestDialog().findViewById(R.id.num_text)).getText().toString());
        assertEquals(List.of("1"), rewardReports());
        assertEquals(12, backend.points(Integer.parseInt(prefs().getUserId())));

        // Confirming the points dialog is what starts the save.
        latestDialog().findViewById(R.id.ok_btn).performClick();
        waitFor("the save", () -> "图片保存成功！".equals(lastToast()));
        assertEquals(1, savedCount());
    }

    @Test
    public void downloadSavesAtOnceWhenTheAllowanceIsUsedOrTheAdFails() {
        signIn("13800000012", "pw");
        // With no allowance the ad is skipped: the image is saved at once and no reward report
        // appears.
        backend.rewardAllowance = 0;
        DetailActivity detail = openDetail(0);
        detail.findViewById(R.id.dowload_img).performClick();
        waitFor("the save", () -> "图片保存成功！".equals(lastToast()));
        assertEquals(List.of(), rewardReports());

        backend.rewardAllowance = 1;
        // An empty reward code makes the ad fail; the image is still saved and a status 2 report
        // is sent.
        prefs().setJiLiCode("");
        detail.findViewById(R.id.dowload_img).performClick();
        waitFor("the second save", () -> savedCount() == 2);
        waitFor("the failure report", () -> rewardReports().equals(List.of("2")));

        // Pointing the IP lookup at a dead address makes it fail. The save still happens and the
        // waiting dialog is dismissed.
        TAPPCont.ipUrl = deadUrl() + "ip";
        detail.findViewById(R.id.dowload_img).performClick();
        Dialog waiting = latestDialog();
        waitFor("the save without the IP lookup", () -> savedCount() == 3 && !waiting.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatDoesNotDecodeIsReportedUnsavedAndLeavesNoFile() {
        backend.rewardAllowance = 0;
        ArrayList<ImageModel> list = images();
        // The second image's URL points at the IP endpoint, so its download is not a picture.
        list.get(1).image = backend.url() + "ip";
        DetailActivity detail = start(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("data", list));
        detail.findViewById(R.id.dowload_img).performClick();
        waitFor("the save", () -> "图片保存成功！".equals(lastToast()));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        detail.findViewById(R.id.dowload_img).performClick();
        waitFor("the failure", () -> "图片保存失败！".equals(lastToast()));
        // The failed save writes no file, so only the first image is on disk.
        assertEquals(1, savedCount());
    }

    @Test
    public void historyListsSavedImagesSavesACopyAndSettingsClearsThem() {
        DownloadActivity empty = start(DownloadActivity.class);
        // The history shows its empty box before anything is saved.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_box).getVisibility());

        openDetail(0).findViewById(R.id.dowload_img).performClick();
        waitFor("the save", () -> savedCount() == 1);
        DownloadActivity history = start(DownloadActivity.class);
        GridView grid = history.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The intent queued by the grid tap is used to start the copy screen.
        DownloadDetailActivity copy = start(DownloadDetailActivity.class, nextStarted());
        copy.findViewById(R.id.dowload_img).performClick();
        // Downloading from the history screen writes a second file.
        waitFor("the copy", () -> savedCount() == 2);

        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.clear_text).performClick();
        latestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals(0, savedCount());
        // After confirming, every saved file is gone and the size label reads 0M.
        assertEquals("0M", ((TextView) settings.findViewById(R.id.clear_text)).getText().toString());
        assertNotNull(savedFolder());
    }
}
