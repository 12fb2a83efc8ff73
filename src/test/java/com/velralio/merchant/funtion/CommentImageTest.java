/*
 * Exercises the guest-comment and hotel-picture screens reached from the home grid, using
 * Robolectric's native graphics so pictures actually decode. Each test logs in with AppRun.login,
 * then opens a grid cell through openCell. From there it follows the activities that screen
 * starts, answering pending result requests with receiveResult or AppRun.returnResult. Loads that
 * arrive over the network are awaited with AppRun.waitUntil. Outcomes are checked both on screen
 * and in the server's State collections (comments, images) and its list of received requests.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.comment.adapter.BMSCommentAdapter;
import com.velralio.merchant.funtion.comment.model.HotelCommentsModel.CommentsBean;
import com.velralio.merchant.funtion.comment.ui.BMSCommentDetailActivity;
import com.velralio.merchant.funtion.home.ui.BMSWebViewActivity;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.image.adapter.BMSImageDataGridViewAdapter;
import com.velralio.merchant.funtion.image.model.ImageBriefInfo;
import com.velralio.merchant.funtion.image.ui.BMSImageManagerActivity;
import com.velralio.merchant.funtion.image.ui.BMSImageUploadActivity;
import com.velralio.merchant.funtion.image.ui.BMSLocalImageDialog;
import com.velralio.merchant.funtion.image.ui.BMSNetworkImageActivity;
import com.velralio.merchant.funtion.image.ui.BMSRoomTypeSelectActivity;
import com.velralio.merchant.funtion.image.widget.PullToRefreshJazzyGridView;
import com.velralio.merchant.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.State;

/** Guest comments (read, filter, reply) and hotel pictures (browse, filter, upload) from the home grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentImageTest {

    /**
     * These are home-grid positions: openCell with 8 yields the image manager and with 9 the
     * comment screen, as the casts and checks in the tests show.
     */
    private static final int CELL_IMAGES = 8;
    private static final int CELL_COMMENTS = 9;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void freshStorage() {
        // Runs before every test, so FileProvider roots from an earlier test are not reused.
        AppRun.forgetFileProviderRoots();
    }

    @Test
    public void replyIsStoredAndShownUnderItsComment() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        Activity comments = openCell(home, CELL_COMMENTS);
        assertTrue(comments instanceof BMSCommentDetailActivity);
        ListView list = commentList(comments);
        // The row is found by the guest's nickname, not a fixed index, because the tests do not
        // depend on comment order.
        int row = awaitComment(list, "李女士");
        // The reply button is visible on a comment that has no reply yet.
        assertEquals(View.VISIBLE, rowView(list, row).findViewById(R.id.feedback_btn).getVisibility());

        rowView(list, row).findViewById(R.id.feedback_btn).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.reply_view).getVisibility());
        ((EditText) comments.findViewById(R.id.reply_text)).setText("抱歉打扰，已为楼层加装隔音条。");
        comments.findViewById(R.id.send_btn).performClick();
        // The comment is looked up in the server's State by its id; the wait below rereads its
        // replys array until the posted reply is there.
        JSONObject stored = AppRun.server().getState().find("comments", "commentId", 3102);
        AppRun.waitUntil(() -> stored.getJSONArray("replys").size() == 1);
        assertEquals("抱歉打扰，已为楼层加装隔音条。", stored.getJSONArray("replys").getJSONObject(0).getString("content"));

        // Reopening the cell reloads the comments, which now show the reply in place of the reply
        // button.
        Activity again = openCell(home, CELL_COMMENTS);
        ListView reread = commentList(again);
        View shown = rowView(reread, awaitComment(reread, "李女士"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.feedback_layout).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.feedback_btn).getVisibility());
        assertEquals("抱歉打扰，已为楼层加装隔音条。", ((TextView) shown.findViewById(R.id.feedback_content)).getText().toString());
    }

    @Test
    public void goodAndBadTabsShowOnlyTheirComments() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        Activity comments = openCell(home, CELL_COMMENTS);
        ListView list = commentList(comments);
        awaitComment(list, "李女士");
        // The tab labels carry their counts in brackets: one bad and two good comments for this
        // hotel.
        assertEquals("差评(1)", ((TextView) comments.findViewById(R.id.bad_group)).getText().toString());
        assertEquals("好评(2)", ((TextView) comments.findViewById(R.id.good_group)).getText().toString());

        comments.findViewById(R.id.bad_group).performClick();
        // The list is refilled for the chosen tab once its request completes, so the count is
        // awaited.
        AppRun.waitUntil(() -> commentAdapter(list).getCount() == 1);
        assertEquals("李女士", commentAdapter(list).getComments().get(0).getCommentUser().getNickName());

        comments.findViewById(R.id.good_group).performClick();
        AppRun.waitUntil(() -> commentAdapter(list).getCount() == 2);
        // The good tab must not contain the guest whose comment was under the bad tab.
        for (CommentsBean comment : commentAdapter(list).getComments()) {
            assertFalse("李女士".equals(comment.getCommentUser().getNickName()));
        }
    }

    @Test
    public void blankReplyIsRefusedWithoutRequest() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        Activity comments = openCell(home, CELL_COMMENTS);
        ListView list = commentList(comments);
        rowView(list, awaitComment(list, "张先生")).findViewById(R.id.feedback_btn).performClick();
        // The number of requests is recorded before sending, so any request made for the blank
        // reply would raise it.
        int requests = AppRun.server().getReceived().size();

        ((EditText) comments.findViewById(R.id.reply_text)).setText("   ");
        comments.findViewById(R.id.send_btn).performClick();
        AppRun.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(comments.getString(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
        // The count must be unchanged, and the comment must still have no replies on the server.
        assertEquals(requests, AppRun.server().getReceived().size());
        assertTrue(AppRun.server().getState().find("comments", "commentId", 3101).getJSONArray("replys").isEmpty());
    }

    @Test
    public void uploadedPictureIsListedAndServed() throws Exception {
        // Camera and storage permissions are granted first, so the picture paths run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 1024 x 1024 picture is accepted, whereas an 800 x 600 camera picture is refused in the
        // next test.
        File picture = jpeg(1024, 1024);
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        BMSImageManagerActivity manager = (BMSImageManagerActivity) openCell(home, CELL_IMAGES);
        GridView grid = imageGrid(manager);
        int before = hotelImages(0).size();
        // The grid holds one cell more than the server's pictures, because the first cell is the
        // upload placeholder.
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == before + 1);

        // the first cell is the upload placeholder; its panel's gallery button asks for a picture
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        manager.findViewById(R.id.gallary_button).performClick();
        Intent pick = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery request is answered with the JPEG file's Uri, and the upload screen opens on
        // it.
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        BMSImageUploadActivity upload = (BMSImageUploadActivity) AppRun.startNext();

        upload.findViewById(R.id.ll_type).performClick();
        Activity select = AppRun.startNext();
        assertTrue(select instanceof BMSRoomTypeSelectActivity);
        ListView rooms = select.findViewById(R.id.lv_type_value);
        // The room-type list holds three entries, and the third (index 2) is chosen and confirmed.
        AppRun.waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        rooms.performItemClick(rooms.getAdapter().getView(2, null, rooms), 2, 2);
        select.findViewById(R.id.btn_right).performClick();
        // returnResult delivers the selection to the upload screen, which shows the chosen room
        // type.
        AppRun.returnResult(upload, select);
        assertEquals("行政套房", ((TextView) upload.findViewById(R.id.tv_type_value)).getText().toString());

        upload.findViewById(R.id.iv_hotel).performClick();
        // Tapping the picture opens a local preview dialog; its full-screen image is awaited as a
        // decoded bitmap, and a tap on it closes the dialog.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof BMSLocalImageDialog && preview.isShowing());
        AppRun.waitUntil(() -> ((ImageView) preview.findViewById(R.id.iv_full_screen)).getDrawable() instanceof BitmapDrawable);
        preview.findViewById(R.id.iv_full_screen).performClick();
        assertFalse(preview.isShowing());

        upload.findViewById(R.id.legal_file).performClick();
        // The legal file is opened with a plain startActivity, not for a result, so it is read
        // from the application's started activities.
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BMSWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BMSWebViewActivity.class, agreement).setup().get();
        // The back key on the web page finishes it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        ((EditText) upload.findViewById(R.id.et_image_name)).setText("行政套房客厅");
        ((CheckBox) upload.findViewById(R.id.check_box)).setChecked(true);
        // The right button uploads the picture once it has a name and the box is ticked; the
        // server's picture count then rises by one.
        upload.findViewById(R.id.btn_right).performClick();
        AppRun.waitUntil(() -> hotelImages(0).size() == before + 1);
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("上传成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        JSONObject stored = AppRun.server().getState().find("images", "imageNameCn", "行政套房客厅");
        // The stored record keeps the type 8 and the chosen room id, which are checked here.
        assertEquals(8, stored.getIntValue("imageTypeId"));
        assertEquals(JSONArray.parseArray("[\"1003\"]"), stored.getJSONArray("roomIds"));
        // The stored Base64 data decodes to exactly the file's bytes, so the upload sends the file
        // as it is.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Base64.getDecoder().decode(stored.getString("imagedata")));

        BMSImageManagerActivity reopened = (BMSImageManagerActivity) openCell(home, CELL_IMAGES);
        GridView regrid = imageGrid(reopened);
        AppRun.waitUntil(() -> regrid.getAdapter() != null && regrid.getAdapter().getCount() == before + 2);
        // Item 0 of mArray is the placeholder, so the new picture is expected at index 1.
        ImageBriefInfo newest = ((BMSImageDataGridViewAdapter) regrid.getAdapter()).mArray.get(1);
        assertEquals(stored.getString("imageId"), newest.getImageId());
        assertEquals("行政套房", newest.getImageRooms().get(0).getRoomTypeName());
        // The URL the list gives must serve the same bytes that were uploaded.
        try (InputStream in = new URL(newest.getURL()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void cameraPictureUnder1024PixelsIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        BMSImageManagerActivity manager = (BMSImageManagerActivity) openCell(home, CELL_IMAGES);
        GridView grid = imageGrid(manager);
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        manager.findViewById(R.id.pic_button).performClick();

        // the camera writes its picture through the FileProvider address that it was handed
        Intent capture = shadowOf(manager).getNextStartedActivityForResult().intent;
        // The capture request carries an EXTRA_OUTPUT Uri under the app's FileProvider authority,
        // and the test writes an 800 x 600 JPEG through it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velralio.merchant.fileProvider", output.getAuthority());
        try (OutputStream out = manager.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(jpeg(800, 600).toPath()));
        }
        // The result carries no data, because the picture is read from the output Uri the camera
        // was handed.
        shadowOf(manager).receiveResult(capture, Activity.RESULT_OK, null);
        BMSImageUploadActivity upload = (BMSImageUploadActivity) AppRun.startNext();

        // The size check runs when the upload screen opens and shows this dialog for a picture
        // under 1024 pixels.
        assertEquals("图片大小不合规：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(upload.findViewById(R.id.btn_right).isEnabled());
        ((CheckBox) upload.findViewById(R.id.check_box)).setChecked(true);
        // The upload button stays disabled even with the box ticked, so the undersized picture
        // cannot be sent.
        assertFalse(upload.findViewById(R.id.btn_right).isEnabled());
    }

    @Test
    public void filterShowsOneTypeAndPictureOpensFullScreen() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        BMSImageManagerActivity manager = (BMSImageManagerActivity) openCell(home, CELL_IMAGES);
        GridView grid = imageGrid(manager);
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);

        // The right button opens the filter panel, whose own grid lists the picture types.
        manager.findViewById(R.id.btn_right).performClick();
        GridView filter = manager.findViewById(R.id.image_filter).findViewById(R.id.gridview);
        // the second choice is 酒店外观 (type 5)
        filter.performItemClick(filter.getAdapter().getView(2, null, filter), 2, 2);
        int exterior = hotelImages(5).size();
        // After filtering, the grid shows the server's type-5 pictures plus the placeholder cell.
        AppRun.waitUntil(() -> grid.getAdapter().getCount() == exterior + 1);
        ImageBriefInfo first = ((BMSImageDataGridViewAdapter) grid.getAdapter()).mArray.get(1);
        assertEquals(5, first.getImageTypeId());

        // Tapping a picture starts the full-screen viewer for a result, with lists of original
        // URLs and descriptions.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent detail = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(BMSNetworkImageActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringArrayListExtra("image_ori_url_list").get(0).endsWith("/ori/" + first.getImageId() + ".jpg"));
        assertEquals("酒店外观", detail.getStringArrayListExtra("image_discription_list").get(0));

        // full screen, the picture comes from the stand-in server's picture host (the seeded one is 180 x 135)
        Activity full = Robolectric.buildActivity(BMSNetworkImageActivity.class, detail).setup().get();
        ViewGroup pager = full.findViewById(R.id.fullscreen_content);
        // The viewer's first page must hold a decoded bitmap whose width matches the server's
        // picture, 180 pixels.
        AppRun.waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 180);
        // asking whether the screen is destroyed leaves its pictures in place
        assertFalse(full.isDestroyed());
        assertTrue(pager.getChildCount() > 0);

        // without pictures and descriptions the screen closes instead of showing one
        Intent empty = new Intent(detail).putStringArrayListExtra("image_ori_url_list", new ArrayList<>())
                .putStringArrayListExtra("image_discription_list", new ArrayList<>());
        // Only create() is run: with empty lists the screen finishes at once.
        assertTrue(Robolectric.buildActivity(BMSNetworkImageActivity.class, empty).create().get().isFinishing());
    }

    /** Taps a cell of the home grid and starts the screen it opens. */
    static Activity openCell(HomeActivity home, int cell) {
        GridView grid = home.findViewById(R.id.grid_view);
        // The grid's adapter is set after login data arrives, so it is awaited before a cell is
        // tapped.
        AppRun.waitUntil(() -> grid != null && grid.getAdapter() != null);
        // getView inflates the cell for that position, and the click starts the cell's screen,
        // which startNext returns built.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        return AppRun.startNext();
    }

    private static ListView commentList(Activity comments) {
        return ((PullToRefreshListView) comments.findViewById(R.id.comment_list)).getRefreshableView();
    }

    /**
     * Once the pull-to-refresh list has added a header, getAdapter returns a
     * HeaderViewListAdapter, so the comment adapter is unwrapped from it.
     */
    private static BMSCommentAdapter commentAdapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? (BMSCommentAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (BMSCommentAdapter) adapter;
    }

    /** Waits for the comment of that guest to be listed and gives its row in the comment adapter. */
    private static int awaitComment(ListView list, String nickName) {
        // The lambda cannot assign a local variable, so the found index is passed out through a
        // one-element array.
        int[] row = {-1};
        AppRun.waitUntil(() -> {
            // The comment adapter is set only after the first load, so a null adapter means "not
            // yet".
            if (list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < commentAdapter(list).getCount(); i++) {
                if (nickName.equals(commentAdapter(list).getComments().get(i).getCommentUser().getNickName())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static View rowView(ListView list, int row) {
        // getView builds a fresh row from the adapter at that index, so no on-screen layout is
        // needed to read it.
        return commentAdapter(list).getView(row, null, list);
    }

    private static GridView imageGrid(Activity manager) {
        return ((PullToRefreshJazzyGridView) manager.findViewById(R.id.image_gridview_content)).getRefreshableView();
    }

    /** The pictures of hotel01's hotel of one type (0: all), as the stand-in server holds them. */
    private static JSONArray hotelImages(int type) {
        State state = AppRun.server().getState();
        JSONArray found = new JSONArray();
        for (Object item : state.list("images")) {
            JSONObject image = (JSONObject) item;
            // Only pictures of the hotel with this id are counted; type 0 keeps every type.
            if ("50101001".equals(image.getString("mHotelId")) && (type == 0 || image.getIntValue("imageTypeId") == type)) {
                found.add(image);
            }
        }
        return found;
    }

    /** A JPEG file of that size, as a camera or gallery would hand it over. */
    private static File jpeg(int width, int height) throws Exception {
        // The image is filled with two colours, left half and right half, so the JPEG holds more
        // than one colour.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? 0x3366AA : 0xDD8833);
            }
        }
        // Each call writes a new temp file, so pictures from different calls never share a path.
        File file = File.createTempFile("room", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
