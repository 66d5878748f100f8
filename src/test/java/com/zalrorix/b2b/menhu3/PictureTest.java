/*
 * Exercises the picture screens against the test server: the image viewer for still pictures and
 * GIFs, the video player, the single picture screen and two cropping flows. Each test checks what
 * a screen shows, saves or returns. viewer builds the same Intent a picture tap passes, with the
 * tapped URL and a one-element image list. picture writes a solid-colour PNG of a chosen size to
 * the cache so the crop screens have a real file, and gallery names the file a saved picture is
 * expected in.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.widget.cropimage.activity.CropImage;
import com.zalrorix.android.widget.cropview.activity.CropImageActivity;
import com.zalrorix.android.widget.cropview.constant.CropImageConstant;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CriclePublishActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ShowPicActivity;
import com.zalrorix.b2b.menhu3.ui.activity.VideoActivity;

/** Image viewer, GIF, video, single picture, cropping. */
public class PictureTest extends AppTest {

	/**
	 * Prefix of every served file URL in these tests; the file name is appended to it.
	 */
	private static final String FILES = "http://127.0.0.1:8088/files/";
	private final Application app = RuntimeEnvironment.getApplication();

	/** the Intent a detail page's or a circle post's picture tap starts */
	private Intent viewer(String url) {
		// The list holds one model with the same URL as the imageUrl extra, so the viewer has a
		// single picture.
		ArrayList<RichImageModel> list = new ArrayList<RichImageModel>();
		RichImageModel model = new RichImageModel();
		model.setImageUrl(url);
		list.add(model);
		return new Intent(app, ImageViewerFragmentActivity.class).putExtra("imageUrl", url).putExtra("imageList", list);
	}

	private static Bitmap shown(ImageView v) {
		// Casts the drawable, so the view must hold a BitmapDrawable. Any other drawable type
		// throws ClassCastException, and a missing one throws NullPointerException.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private File gallery(String name) {
		// The public Pictures directory of external storage, with the given file name appended.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
	}

	/** a picture of this size in a file, as the camera or gallery would leave it */
	private File picture(String name, int width, int height) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Fills every pixel with one opaque colour before the bitmap is written.
		b.eraseColor(0xff3366cc);
		File f = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void aPagePictureOpensZoomableAndIsSavedToTheGallery() throws Exception {
		// the page hands its picture address on, the app adds the screen width
		String url = FILES + "news101.jpg?from=page&maxWidth=480";
		phone.open(viewer(url));
		ImageView picture = phone.view("point_imageview");
		assertEquals(160, shown(picture).getWidth());
		// Only the still-picture view is used; the GIF view and the failure view stay hidden.
		assertEquals(View.GONE, phone.view("gif_imageview").getVisibility());
		assertEquals(View.GONE, phone.view("point_loading_fail").getVisibility());
		phone.click("img_download");
		assertEquals("已保存到相册", phone.toast());
		// The saved name is the whole last URL segment, query included, with .jpg appended. Its
		// bytes equal the server's file, so the download is stored without being re-encoded.
		assertArrayEquals(server.state().file("news101.jpg"), Files.readAllBytes(gallery("news101.jpg?from=page&maxWidth=480.jpg").toPath()));
		phone.click("img_back");
		assertNull(phone.current());

		// a picture the server does not have
		phone.open(viewer(FILES + "gone.jpg?from=page&maxWidth=480"));
		// A missing file shows the load-failure view.
		assertEquals(View.VISIBLE, phone.view("point_loading_fail").getVisibility());
	}

	@Test
	public void aGifPlaysInTheGifViewAndIsSavedAsGif() throws Exception {
		phone.open(viewer(FILES + "pro606.gif"));
		ImageView gif = phone.view("gif_imageview");
		assertTrue(gif.isShown());
		assertEquals(View.GONE, phone.view("point_imageview").getVisibility());
		assertEquals(120, shown(gif).getHeight());
		phone.click("img_download");
		assertEquals("已保存到相册", phone.toast());
		// A .gif URL gets .gif appended again, and the served bytes are saved unchanged.
		assertArrayEquals(server.state().file("pro606.gif"), Files.readAllBytes(gallery("pro606.gif.gif").toPath()));
	}

	@Test
	public void theVideoPlaysItsAddressAndTheScreenClosesAtTheEndOrOnAnError() throws Exception {
		String url = FILES + "news103.mp4";
		// Registers a 3000 ms clip with no preparation delay for this URL, so a MediaPlayer given
		// that data source can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent play = new Intent(app, VideoActivity.class).setData(Uri.parse(url));
		phone.open(play);
		assertTrue(phone.screen().contains("视频加载中，请稍候…"));
		ShadowVideoView video = shadowOf((VideoView) phone.view("surface_view"));
		assertEquals(url, video.getVideoURIString());
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(url);
		player.prepare();
		// The test prepares its own player and passes it to the view's prepared listener, standing
		// in for a finished load; isPlaying then shows the listener started playback.
		video.getOnPreparedListener().onPrepared(player);
		assertTrue(player.isPlaying());
		// Completion closes the screen, so no activity is current afterwards.
		video.getOnCompletionListener().onCompletion(player);
		phone.settle();
		assertNull(phone.current());

		phone.open(play);
		// An unknown error with extra 0 gives the error toast and also closes the screen.
		shadowOf((VideoView) phone.view("surface_view")).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		phone.settle();
		assertEquals("视频播放出错", phone.toast());
		assertNull(phone.current());
	}

	@Test
	public void showPicShowsThePictureOfThePost() {
		Activity show = phone.open(new Intent(app, ShowPicActivity.class).putExtra(ShowPicActivity.SHOW_PIC, FILES + "post1a.jpg"));
		// The picture is read as the first child of the activity's content frame.
		ImageView picture = (ImageView) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(160, shown(picture).getWidth());
	}

	@Test
	public void aGalleryPictureIsCroppedAndRotatedBeforeItIsPosted() throws Exception {
		// a phone with its storage card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The source is 400 by 300, so it is wider than it is tall.
		File photo = picture("photo.png", 400, 300);
		Activity publish = phone.open(new Intent(app, CriclePublishActivity.class));
		phone.click("imageView1");
		// Here the positive button picks from the gallery; the Intent checked next confirms a pick
		// action.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		Intent pick = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick's result, carrying the photo's file Uri, is delivered to the publish screen
		// directly.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		phone.settle();
		phone.current(CropImage.class);
		phone.click("rotateRight").click("save");
		phone.current(CriclePublishActivity.class);
		// Upload camera path 1 holds the first crop. Turning 400 by 300 right gives 300 by 400,
		// and four fifths of each side is 240 by 320.
		Bitmap cropped = BitmapFactory.decodeFile(LibIOUtil.getUploadCameraPath(app, 1));
		// the middle four fifths of the turned picture
		assertEquals(240, cropped.getWidth());
		assertEquals(320, cropped.getHeight());
		// A filled first slot reveals the second.
		assertEquals(View.VISIBLE, phone.view("imageView2").getVisibility());

		// the second one is discarded: nothing more to post
		phone.click("imageView2");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		shadowOf(publish).receiveResult(phone.outside.get(phone.outside.size() - 1), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		phone.settle();
		// Discarding in the crop screen returns without a picture, so the third slot stays hidden.
		phone.click("discard");
		phone.current(CriclePublishActivity.class);
		assertEquals(View.GONE, phone.view("imageView3").getVisibility());
	}

	@Test
	public void theLibraryCropScreenCropsFromTheInputToTheOutputFile() throws Exception {
		File in = picture("in.png", 300, 200);
		File out = new File(app.getCacheDir(), "out.jpg");
		// The input and output paths travel as string extras; the screen writes to the output path
		// and returns that path in its result.
		phone.open(new Intent(app, CropImageActivity.class).putExtra(CropImageConstant.INPUT_PATH, in.getPath())
				.putExtra(CropImageConstant.OUT_PATH, out.getPath()));
		Activity crop = phone.current();
		phone.click("save_btn");
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(out.getPath(), shadowOf(crop).getResultIntent().getStringExtra(CropImageConstant.OUT_PATH));
		Bitmap cropped = BitmapFactory.decodeFile(out.getPath());
		// The 300 by 200 input, cropped to four fifths of each side, gives 240 by 160.
		assertEquals(240, cropped.getWidth());
		assertEquals(160, cropped.getHeight());
		// After saving, no screen is left open.
		assertFalse(phone.depth() > 0);
	}
}
