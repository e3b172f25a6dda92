/*
 * Each gesture starts by copying the ImageView's current matrix into savedMatrix, and every later
 * move rebuilds matrix from that copy and applies only the change since the gesture began, so
 * events never compound. mode picks the branch: DRAG after the first finger, ZOOM after a second,
 * NONE after any lift, which ignores moves until the next ACTION_DOWN. distance and angle read
 * pointers 0 and 1 and are called only at a second finger's down and in ZOOM moves.
 */
package com.nordezo.sea.photoframes;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for the photo: one finger drags it, two fingers zoom and rotate it about their
 * midpoint. It changes the ImageView's image matrix, so the view needs scaleType matrix.
 */
public class Rotation_Draging_Zooming implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	int mode = NONE;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	float startX, startY, midX, midY, startDistance, startAngle;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView image = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(image.getImageMatrix());
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			savedMatrix.set(image.getImageMatrix());
			midX = (event.getX(0) + event.getX(1)) / 2;
			midY = (event.getY(0) + event.getY(1)) / 2;
			startDistance = distance(event);
			startAngle = angle(event);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == NONE) {
				break;
			}
			matrix.set(savedMatrix);
			if (mode == DRAG) {
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else {
				float scale = distance(event) / startDistance;
				matrix.postScale(scale, scale, midX, midY);
				// Example: fingers at (100,100),(200,100) moving to (150,0),(150,200) give scale
				// 200/100 = 2 and a turn of 90 - 0 = 90 degrees, both about (150,100).
				matrix.postRotate(angle(event) - startAngle, midX, midY);
			}
			image.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
				event.getX(1) - event.getX(0)));
	}
}
