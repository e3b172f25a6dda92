/*
 * Robolectric tests that start FrameActivity on a fresh 40x30 JPEG passed as the picturePath extra
 * and drive it through its buttons, thumbnails and photo view. pickFrame opens the gallery and
 * clicks a thumbnail by tag, and pressYes idles the main looper around a click on the latest
 * dialog's positive button. touch builds multi-pointer MotionEvents for FrameActivity.view, and
 * assertMatrix compares the leading image-matrix values. The save and share tests read the
 * SeaPhotoFrames folder under Robolectric's external storage.
 */
package com.nordezo.sea.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	FrameActivity activity;

	@Before
	public void launch() throws Exception {
		File photo = folder.newFile("photo.jpg");
		// An all-black image is enough; only its 40-pixel width is checked later.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
				.putExtra("picturePath", photo.getPath());
		activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
	}

	@Test
	public void opensWithThePhotoThumbnailsAndAd() {
		assertEquals(40, ((BitmapDrawable) FrameActivity.view.getDrawable()).getBitmap().getWidth());
		// Thumbnails are tagged Image#1 to Image#15, the tags pickFrame looks up.
		assertEquals(15, activity.frameGallery.getChildCount());
		for (int i = 0; i < 15; i++) {
			assertEquals("Image#" + (i + 1),
					activity.frameGallery.getChildAt(i).findViewById(R.id.ItemIcon).getTag());
		}
		assertTrue(activity.lout.getChildAt(activity.lout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void framesButtonShowsThenHidesTheGallery() {
		activity.mframes.performClick();
		assertEquals(View.VISIBLE, activity.frameGallery.getVisibility());
		activity.mframes.performClick();
		assertEquals(View.GONE, activity.frameGallery.getVisibility());
	}

	@Test
	public void pickingAThumbnailSetsItsFrameAndHidesTheGallery() {
		pickFrame(3);
		// The shadow records the resource a drawable was inflated from, so this shows that
		// thumbnail 3 set f03.
		assertEquals(R.drawable.f03, shadowOf(FrameActivity.frameImages.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, activity.frameGallery.getVisibility());
	}

	@Test
	public void oneFingerDragsAndTheNextDragStartsWhereThePhotoIs() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 40, -10);
		touch(MotionEvent.ACTION_UP, 40, -10);
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		touch(MotionEvent.ACTION_MOVE, 5, 5);
		// The first drag adds (40-10, -10-10) = (30, -20); the second starts from that matrix and
		// adds (5, 5), giving a translation of (35, -15).
		assertMatrix(1, 0, 35, 0, 1, -15);
	}

	@Test
	public void twoFingersZoomAndTurnAboutTheirMidpointUntilOneLifts() {
		// Putting pointer index 1 in the action's index bits makes the down and up events refer to
		// the second finger.
		int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | secondFinger, 100, 100, 200, 100);
		// The fingers' distance doubles and their line turns by 90 degrees about (150, 100).
		touch(MotionEvent.ACTION_MOVE, 150, 0, 150, 200);
		touch(MotionEvent.ACTION_POINTER_UP | secondFinger, 150, 0, 150, 200);
		touch(MotionEvent.ACTION_MOVE, 170, 20);
		// Scale 2 then a 90-degree turn about (150,100) maps (x,y) to (350-2y, 2x-200); the move
		// after the lift leaves the matrix unchanged.
		assertMatrix(0, -2, 350, 2, 0, -200);
	}

	@Test
	public void saveWithAFrameWritesTheFramedJpeg() throws Exception {
		pickFrame(1);
		activity.mSave.performClick();
		pressYes();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "SeaPhotoFrames").listFiles();
		assertEquals(1, saved.length);
		// The saved JPEG's width must equal frame1's view width.
		assertEquals(activity.frame1.getWidth(), ImageIO.read(saved[0]).getWidth());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved"));
	}

	@Test
	public void saveWithoutAFrameOnlyAsksForOne() {
		activity.mSave.performClick();
		assertEquals("Please Select Frame", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Without a frame nothing is written, not even the folder.
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "SeaPhotoFrames").exists());
	}

	@Test
	public void shareWritesTheJpegAndOffersIt() {
		pickFrame(2);
		activity.mShare.performClick();
		pressYes();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		// The subject extra carries the written file's path, and the stream must be the file URI
		// of that same path.
		File file = new File(share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(file.isFile());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAndShareReportAWriteThatFails() throws Exception {
		// A file where the folder should be makes the write fail.
		new File(Environment.getExternalStorageDirectory(), "SeaPhotoFrames").createNewFile();
		pickFrame(1);
		activity.mSave.performClick();
		pressYes();
		assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
		// After the failure, frame1's drawing cache must be switched off again.
		assertTrue(!activity.frame1.isDrawingCacheEnabled());
		activity.mShare.performClick();
		pressYes();
		assertEquals("Image Not Shared", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rateUsOpensTheMarketOnlyWhenOneAnswers() {
		activity.mRate.performClick();
		// Before any handler is registered, the click must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		Uri market = Uri.parse("market://details?id=com.nordezo.sea.photoframes");
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// Registering a resolver makes the package manager report a handler for that exact VIEW
		// intent.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
		activity.mRate.performClick();
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
	}

	private void pickFrame(int number) {
		activity.mframes.performClick();
		activity.frameGallery.findViewWithTag("Image#" + number).performClick();
	}

	private void pressYes() {
		// Queued main-thread work runs before the dialog is looked up and again after the click,
		// so its results are in place for the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float... xy) {
		// xy holds one x,y pair per pointer, and pointer ids run from 0 to count-1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are 0, meta and button state are 0, precision is 1, and device,
		// edge flags, source and flags are 0.
		FrameActivity.view.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void assertMatrix(float... expected) {
		float[] values = new float[9];
		FrameActivity.view.getImageMatrix().getValues(values);
		// Only as many of the nine values as are given get compared, with a 0.01 tolerance for
		// rounding in the rotation.
		for (int i = 0; i < expected.length; i++) {
			assertEquals("value " + i, expected[i], values[i], 0.01f);
		}
	}
}
