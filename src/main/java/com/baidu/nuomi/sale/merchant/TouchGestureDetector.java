/*
 * Turns raw touch events into drag, fling and, where the platform supports it, pinch-scale
 * callbacks on a TouchGestureListener. create() chooses by SDK level: below API 5 a single-pointer
 * detector, below API 8 one that follows an active pointer through multi-touch, and from API 8 one
 * that also feeds a ScaleGestureDetector. Each class extends the one before it and calls its
 * onTouchEvent, so the base class always does the drag and fling work, using coordinates from
 * getEventX and getEventY. A gesture must begin with ACTION_DOWN, since that is where drag state
 * and the velocity tracker are set up.
 */
package com.baidu.nuomi.sale.merchant;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {

    public interface TouchGestureListener {
        void onDrag(float dx, float dy);

        void onScale(float scaleFactor, float focusX, float focusY);

        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

    public static TouchGestureDetector create(Context context, TouchGestureListener listener) {
        TouchGestureDetector result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            result = new BaseTouchDetector(context);
        }
        else
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                result = new MultiPointerTouchDetector(context);
            }
            else {
                result = new ScaleTouchDetector(context);
            }
        // Set after construction; onDrag and onFling are called on it without a null check, so
        // create() needs a non-null listener.
        result.listener = listener;
        return result;

    }

    TouchGestureListener listener;

    /**
     * Only the scaling detector can return true; the other two always return false.
     */
    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent event);

    @TargetApi(5)
    private static class MultiPointerTouchDetector extends BaseTouchDetector {

        /**
         * Id of the pointer whose coordinates are tracked, or INVALID_POINTER_ID between gestures.
         */
        private int activePointerId = INVALID_POINTER_ID;
        /**
         * Index of that pointer within the current event, refreshed on each event before the base
         * class reads coordinates.
         */
        private int activePointerIndex = 0;
        private static final int INVALID_POINTER_ID = -1;

        public MultiPointerTouchDetector(Context context) {
            super(context);
        }

        @Override
        float getEventX(MotionEvent event) {
            float result = 0;
            try {
                // findPointerIndex gives -1 when the pointer is absent, and getX then throws; the
                // catch falls back to the first pointer.
                result = event.getX(activePointerIndex);
            }
            catch (Exception e) {
                result = event.getX();
            }
            return result;
        }

        @Override
        float getEventY(MotionEvent event) {
            float result = 0;
            try {
                result = event.getY(activePointerIndex);
            }
            catch (Exception e) {
                result = event.getY();
            }
            return result;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            // Masking strips the pointer-index bits so that secondary-pointer actions match their
            // cases.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = ev.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    activePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {

                    // Example: lifting the second finger gives action 0x0106, and masking with
                    // 0xff00 and shifting by 8 yields pointer index 1.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // Hands tracking to another finger: index 1 if finger 0 was lifted,
                        // otherwise index 0.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        // Resetting the last position to the new finger stops the next move from
                        // jumping by the distance between the fingers.
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
                }
            }
            int pointerIndex = 0;
            // With no active pointer, pointer id 0 is looked up.
            if (activePointerId != INVALID_POINTER_ID) {
                pointerIndex = activePointerId;
            }

            // Must come before super.onTouchEvent, because the base class reads coordinates
            // through getEventX and getEventY, which use this index.
            activePointerIndex = ev.findPointerIndex(pointerIndex);
            return super.onTouchEvent(ev);

        }
    }

    @TargetApi(8)
    private static class ScaleTouchDetector extends MultiPointerTouchDetector {

        /**
         * Field initializers run after super(context) and before the constructor body, so this
         * listener exists when scaleDetector is built.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureHandler(this);
        private final ScaleGestureDetector scaleDetector;

        public ScaleTouchDetector(Context context) {
            super(context);
            this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Each event goes to the scale detector first and then to the drag and fling logic, so
            // both act on the same event.
            scaleDetector.onTouchEvent(event);

            return super.onTouchEvent(event);
        }

    }

    private static class BaseTouchDetector extends TouchGestureDetector {

        /**
         * Both come from ViewConfiguration, scaled for the screen density.
         */
        final float minFlingVelocity;
        final float touchSlop;

        /**
         * Position at the last down or the last accepted move; the multi-pointer subclass also
         * resets it when the tracked finger changes.
         */
        float lastX;
        float lastY;

        private VelocityTracker velocityTracker;
        /**
         * Becomes true once a move reaches touchSlop from the down position, and stays true until
         * the next ACTION_DOWN.
         */
        private boolean isDragging;



        public BaseTouchDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();

        }

        float getEventX(MotionEvent event) {
            return event.getX();
        }

        float getEventY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // Compares the raw action, so events that carry pointer-index bits, such as a second
            // finger going down or up, match no case here.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A new tracker is obtained on each down and released on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getEventX(ev);
                    lastY = getEventY(ev);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getEventX(ev);
                    final float y = getEventY(ev);
                    final float dx = x - lastX;
                    final float dy = y - lastY;
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (isDragging) {
                        int fingerCount = ev.getPointerCount();
                        // With more than one finger down, no drag is reported, but the last
                        // position still advances so the next single-finger move starts from here.
                        if (fingerCount == 1) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                        // Besides the down event, only moves made while dragging feed the tracker.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (isDragging && velocityTracker != null) {
                        lastX = getEventX(ev);
                        lastY = getEventY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // An argument of 1000 gives velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // Example: vX = -1200, vY = 300 and minFlingVelocity 50 give a maximum of
                        // 1200, so onFling receives 1200 and -300, because both signs are flipped.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            // Always true, so the caller keeps receiving the rest of the gesture.
            return true;
        }

    }

}
