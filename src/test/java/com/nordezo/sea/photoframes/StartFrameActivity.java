/*
 * Runs FrameActivity as the tests do but asserts nothing; it prints the decoded photo's size, the
 * number of frame thumbnails and the four button labels so a run can be inspected by eye.
 */
package com.nordezo.sea.photoframes;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts FrameActivity with the photo named by the system property "picture" and prints what the
 * screen holds: mvn test -Dtest=StartFrameActivity -Dpicture=/path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartFrameActivity {

	@Test
	public void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
				.putExtra("picturePath", System.getProperty("picture"));
		FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
		BitmapDrawable photo = (BitmapDrawable) FrameActivity.view.getDrawable();
		// A missing drawable or bitmap prints photo: none instead of failing.
		System.out.println(photo == null || photo.getBitmap() == null ? "photo: none"
				: "photo: " + photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight() + " pixels");
		System.out.println("frame thumbnails: " + activity.frameGallery.getChildCount());
		// Labels print in this fixed order: frames, save, share, rate.
		for (Button button : new Button[] {activity.mframes, activity.mSave, activity.mShare, activity.mRate}) {
			System.out.println("button: " + button.getText());
		}
	}
}
