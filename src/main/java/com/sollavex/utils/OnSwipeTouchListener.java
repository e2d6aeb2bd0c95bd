package com.sollavex.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports every touch to onTouch(MotionEvent) and a horizontal fling to onSwipeRight() or
 * onSwipeLeft(). Each does nothing unless overridden.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * In pixels; the velocity threshold is in pixels per second.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event keeps the rest of the gesture coming.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Without the down event no distance can be measured, so the fling is left unhandled.
			if (e1 == null)
				return false;
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// Counts only a mostly horizontal fling: 150 px across and 40 px down at 500 px/s is a
			// swipe, 150 across and 200 down is not.
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
					&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
				if (diffX > 0)
					onSwipeRight();
				else
					onSwipeLeft();
				return true;
			}
			return false;
		}
	});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event reaches onTouch(MotionEvent) first, swipe or not; the detector's answer
		// decides whether the view consumes it.
		onTouch(event);
		return gestureDetector.onTouchEvent(event);
	}

	public void onTouch(MotionEvent e) {
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}
}
