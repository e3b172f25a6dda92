/*
 * Lets the user set a photo inside a chosen decorative frame, then save or share the combined
 * picture as a JPEG. onCreate does all the wiring: the photo path comes from the launching
 * Intent's "picturePath" extra, a strip of thumbnails is built from imageId, and tapping thumbnail
 * i makes imageFrames[i] the frame view's background. Save and Share both capture the frame1
 * container's drawing cache and write it to the SeaPhotoFrames folder under external storage; they
 * differ in JPEG quality and in whether a send chooser follows. isFrameEnable is shared by the
 * Frames toggle and by every path that hides the strip, and banner and interstitial ads are
 * requested alongside.
 */
package com.nordezo.sea.photoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FrameActivity extends Activity implements View.OnTouchListener {

	Button mframes, mRate, mShare, mSave;
	LinearLayout frameGallery;
	private View cell;
	String imageName;
	File myImage;
	/**
	 * True means the strip is treated as hidden, so the next Frames tap shows it; every path that
	 * hides the strip sets this back to true so the toggle stays in step.
	 */
	boolean isFrameEnable = true;
	LinearLayout layer1, layer2;
	RelativeLayout lout;
	private static final int SELECT_PHOTO = 100;
	protected static final int CAMERA_REQUEST = 101;
	static ImageView view;
	static ImageView frameImages;
	InterstitialAd interstitial;
	AdView adView;
	AdRequest adr;
	/**
	 * Parallel to imageId: thumbnail imageId[i] applies frame imageFrames[i], so both arrays must
	 * keep the same order and length (15 each), or a tap indexes past the end of this one.
	 */
	Integer[] imageFrames = {R.drawable.f01, R.drawable.f02, R.drawable.f03,
			R.drawable.f04, R.drawable.f05, R.drawable.f06, R.drawable.f07,
			R.drawable.f08, R.drawable.f09, R.drawable.f10, R.drawable.f11,
			R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15 };
	Integer[] imageId = {R.drawable.l01, R.drawable.l02, R.drawable.l03,
			R.drawable.l04, R.drawable.l05, R.drawable.l06, R.drawable.l07,
			R.drawable.l08, R.drawable.l09, R.drawable.l10, R.drawable.l11,
			R.drawable.l12, R.drawable.l13, R.drawable.l14, R.drawable.l15 };
	/**
	 * Container whose drawing cache becomes the bitmap written by Save and Share.
	 */
	FrameLayout frame1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frameactivity);

		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Initiate a generic request.
		adr = new AdRequest.Builder().build();

		// Load the adView with the ad request.
		adView.loadAd(adr);

		// Get the RelativeLayout by its unique ID
		lout = findViewById(R.id.lout);

		// Add the adView to it
		lout.addView(adView);

		// Created here but only requested when Save or Frames is tapped.
		interstitial = new InterstitialAd(FrameActivity.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		layer1 = findViewById(R.id.linear1);
		frameGallery = findViewById(R.id.linearLayoutStyleFrameButtons);
		view = findViewById(R.id.imageView);
		frameImages = findViewById(R.id.imageView2);
		frame1 = findViewById(R.id.frames);
		// Touch gestures on the photo go to Rotation_Draging_Zooming; the activity's own onTouch
		// is not the handler for this view.
		view.setOnTouchListener(new Rotation_Draging_Zooming());
		view.setVisibility(View.VISIBLE);
		mframes = findViewById(R.id.frame);
		mSave = findViewById(R.id.save);
		mShare = findViewById(R.id.share);
		mRate = findViewById(R.id.rateus);

		for (int i = 0; i < imageId.length; i++) {
			// Final copy of i so each listener keeps its own index; for example, the fourth
			// thumbnail (i = 3) applies f04.
			final int j = i;
			cell = getLayoutInflater().inflate(R.layout.frame_item, null);
			ImageView imageView = cell.findViewById(R.id.ItemIcon);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.VISIBLE);
					frameImages.setBackgroundResource(imageFrames[j]);
					frameGallery.setVisibility(View.GONE);
					isFrameEnable = true;
				}
			});
			// Tags are one-based, "Image#1" through "Image#15".
			imageView.setTag("Image#" + (i + 1));
			imageView.setImageResource(imageId[i]);
			frameGallery.addView(cell);
		}

		mRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a market details URI for this package; the queryIntentActivities check
				// starts the intent only if some activity can handle it, so startActivity cannot
				// fail for lack of a handler.
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Check if Google Play is available on device
				if (getPackageManager().queryIntentActivities(rateAppIntent, 0)
						.size() > 0) {
					startActivity(rateAppIntent);
				}
			}
		});

		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap requests a fresh interstitial and replaces the listener, so the ad
				// appears only once that load finishes.
				interstitial.loadAd(adr);
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				// A null background means no thumbnail has been tapped yet, so there is nothing
				// framed to save.
				if (frameImages.getBackground() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FrameActivity.this);
					builder.setMessage("Save Image");
					builder.setCancelable(true);
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									view.setVisibility(View.VISIBLE);
									// The cache is enabled and layer1 and the gallery are hidden
									// before the capture. layer1 is shown again and the cache
									// disabled after the try block, even when writing fails.
									frame1.setDrawingCacheEnabled(true);
									layer1.setVisibility(View.GONE);
									frameGallery.setVisibility(View.GONE);
									isFrameEnable = true;
									Bitmap bm = frame1.getDrawingCache();
									try {
										File storagePath = new File(
												Environment
														.getExternalStorageDirectory()
														+ "/SeaPhotoFrames/");
										storagePath.mkdirs(); // create directory
										imageName = "no";
										// The name is the current time in milliseconds, such as
										// 1234567890123.jpg, so each save writes a new file unless
										// two land in the same millisecond.
										imageName = System
												.currentTimeMillis() + ".jpg";
										myImage = new File(storagePath, imageName);
										FileOutputStream out = new FileOutputStream(
												myImage);
										// The inner finally closes the stream even when compress
										// or flush throws; the outer catch then shows the failure
										// toast.
										try {
											// Quality 80 for saved images, while Share uses 70.
											bm.compress(Bitmap.CompressFormat.JPEG, 80,
													out);
											out.flush();
										} finally {
											out.close();
										}
										// The folder path follows "Image Saved" directly, with no
										// separator.
										Toast.makeText(getApplicationContext(),
												"Image Saved" + storagePath,
												Toast.LENGTH_LONG).show();
									} catch (IOException e) {
										Toast.makeText(getApplicationContext(),
												"Image Not Saved", Toast.LENGTH_LONG).show();
									}
									frame1.setDrawingCacheEnabled(false);
									layer1.setVisibility(View.VISIBLE);
								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Select Frame", Toast.LENGTH_LONG).show();
				}

			}
		});

		mframes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interstitial.loadAd(adr);
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				// Flips the strip between shown and hidden, keeping the flag as its inverse.
				if (isFrameEnable) {
					frameGallery.setVisibility(View.VISIBLE);
					isFrameEnable = false;
				} else {
					frameGallery.setVisibility(View.GONE);
					isFrameEnable = true;
				}
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as Save: sharing requires a frame to have been chosen.
				if (frameImages.getBackground() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FrameActivity.this);
					builder.setMessage("Share Image");
					builder.setCancelable(true);
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									view.setVisibility(View.VISIBLE);
									// Repeats the Save capture steps but at quality 70, and writes
									// a fresh file on every share.
									frame1.setDrawingCacheEnabled(true);
									layer1.setVisibility(View.GONE);
									frameGallery.setVisibility(View.GONE);
									isFrameEnable = true;
									Bitmap bm = frame1.getDrawingCache();
									try {
										File storagePath = new File(
												Environment
														.getExternalStorageDirectory()
														+ "/SeaPhotoFrames/");
										storagePath.mkdirs();
										imageName = "no";
										imageName = System
												.currentTimeMillis() + ".jpg";
										myImage = new File(storagePath, imageName);
										FileOutputStream out = new FileOutputStream(
												myImage);
										try {
											bm.compress(Bitmap.CompressFormat.JPEG, 70,
													out);
											out.flush();
										} finally {
											out.close();
										}
										Toast.makeText(getApplicationContext(),
												"Image Saved" + storagePath,
												Toast.LENGTH_LONG).show();
										// A file URI to the JPEG just written is sent as the
										// stream, and its full path as the subject.
										Uri uri = Uri.fromFile(myImage);
										Intent share = new Intent(
												Intent.ACTION_SEND);
										share.addCategory(Intent.CATEGORY_DEFAULT);
										share.setType("image/*");
										share.putExtra(Intent.EXTRA_STREAM, uri);
										share.putExtra(Intent.EXTRA_SUBJECT,
												myImage.toString());
										// The chooser lets the user pick the receiving app, titled
										// "Share Image Using".
										startActivity(Intent.createChooser(
												share, "Share Image Using"));
									} catch (IOException e) {
										Toast.makeText(getApplicationContext(),
												"Image Not Shared", Toast.LENGTH_LONG).show();
									}
									// Runs after both the success and failure paths, because the
									// catch does not return.
									frame1.setDrawingCacheEnabled(false);
									layer1.setVisibility(View.VISIBLE);
								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Select Frame", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Precondition: the launching Intent must carry extras with "picturePath", since getExtras
		// gives null when there are none and getString would then throw; if decodeFile returns
		// null, the photo view is left empty.
		Bundle b = getIntent().getExtras();
		String picturePath = b.getString("picturePath");
		view.setImageBitmap(BitmapFactory.decodeFile(picturePath));
	}


	/**
	 * Returning false leaves every event unconsumed for other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void displayInterstitial() {
		// isLoaded guards the show call, so nothing happens if the ad is not ready.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
