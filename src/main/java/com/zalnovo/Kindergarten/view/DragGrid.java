/*
 * A GridView that, in edit state, lets the user drag a cell. On ACTION_DOWN, `prepareDrag`
 * snapshots the touched cell, shows the bitmap enlarged in a `WindowManager` overlay, and hides
 * the cell. On ACTION_MOVE the overlay follows the raw touch point, and `animateReorder` slides
 * the cells between the start slot and the slot under the finger. On UP or CANCEL the overlay is
 * removed and the `DragAdapter` is told to rebind. The `drag`, `down` and `drop` position fields
 * and the grab offsets are shared across these steps. The adapter must be a `DragAdapter`.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.adapter.DragAdapter;
import com.zalnovo.Kindergarten.util.AppUtils;

public class DragGrid extends GridView {

    /**
     * Adapter position of the cell being dragged; `animateReorder` resets it to `downPosition` on
     * each move.
     */
    public int dragPosition;
    private View dragView = null;
    ViewGroup dragItem = null;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;

    /**
     * Fixed at 4 and used for the row math, independent of the grid's own column setting.
     */
    int numColumns = 4;
    /**
     * Where inside the cell the finger grabbed it, so the overlay keeps that same point under the
     * finger.
     */
    int cellOffsetX;
    int cellOffsetY;
    int windowOffsetX;
    int windowOffsetY;

    int itemWidth;
    int itemHeight;
    int itemCount;
    int rowCount;
    int remainder;

    int dropPosition;
    int downPosition;
    public int touchDownX;
    public int touchDownY;
    public int touchStartX;
    public int touchStartY;
    /**
     * `animateReorder` runs only while this is false; `prepareDrag` clears it.
     */
    boolean hasMoved = false;

    /**
     * The overlay window is 1.2 times the snapshot's size.
     */
    private double scaleFactor = 1.2;
    /**
     * `init` passes `moveOffsetX` through `AppUtils.dip2px`; `moveOffsetY` is used as given.
     */
    private int moveOffsetX = 10;
    private int moveOffsetY = 15;

    Vibrator vibrator;

    /**
     * `prepareDrag` does nothing unless this is true; `setIsEditState` and `setEditState` both set
     * it.
     */
    boolean editState = false;

    /**
     * `toString` of the animation that moves the cell at `dropPosition`.
     */
    String lastAnimation;
    private String TAG = "DragGrid";
    private int targetPosition;

    public interface OnChangeListener {
        public abstract void onEditStateChanged(boolean is_edit_state);
    }

    OnChangeListener onChangeListener;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        moveOffsetX = AppUtils.dip2px(context, moveOffsetX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The start coordinates are recorded before `prepareDrag`, which reads `touchStartX` and
        // `touchStartY` to compute the grab offset.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            touchStartX = (int) event.getX();
            touchStartY = (int) event.getY();
            prepareDrag(event);
            // Installs a fresh long-click listener carrying this down event on every press.
            setOnItemClickListener(event);//设置子view点击事件
            super.onInterceptTouchEvent(event);
        }

        // Drag handling runs only once `prepareDrag` has created an overlay.
        if (this.dragView != null && dragPosition != -1) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getX();
                    touchStartX = (int) event.getX();
                    touchDownY = (int) event.getY();
                    touchStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateDragView(x, y, (int) event.getRawX(),
                            (int) event.getRawY());
                    if (!hasMoved) animateReorder(x, y);
                    int pos = pointToPosition(x, y);
                    if (pos != INVALID_POSITION) {
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // The overlay is removed first, then the drop slot is taken from the release point
                // in grid coordinates.
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    updateDropPosition(x, y);
                    requestDisallowInterceptTouchEvent(true);
                    break;
                default:
                    break;
            }
        }
        // Every event still reaches the GridView, so scrolling, clicks and long presses keep
        // working.
        return super.onTouchEvent(event);
    }

    private void updateDragView(int x, int y, int rx, int ry) {
        if (dragView != null) {
            windowParams.alpha = 0.6f;
            // Raw screen coordinates minus the grab offset put the overlay's top-left under the
            // same grab point.
            windowParams.x = rx - cellOffsetX;
            windowParams.y = ry - cellOffsetY;
            windowManager.updateViewLayout(dragView, windowParams);
        }
    }

    private void updateDropPosition(int x, int y) {
        // Becomes `INVALID_POSITION` when the finger is released outside any cell.
        dropPosition = pointToPosition(x, y);
        DragAdapter dragAdapter = (DragAdapter) getAdapter();
        // Marks the adapter as dragging and forces a rebind, which redraws the hidden cell and any
        // cells moved by animation.
        dragAdapter.setDragging(true);
        dragAdapter.notifyDataSetChanged();
    }

    /**
     * Always returns false. It returns early when not in edit state or when the press is not on a
     * cell.
     */
    public boolean prepareDrag(MotionEvent event) {
        if (!this.editState) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        int position = pointToPosition(x, y);//移动的哪一个view的下标

        if (position == INVALID_POSITION) return false;

        this.downPosition = position;
        this.dragPosition = position;

        // Maps the adapter position to a child index by subtracting the first visible position.
        ViewGroup item = (ViewGroup) getChildAt(dragPosition
                - getFirstVisiblePosition());
        itemHeight = item.getHeight();
        itemWidth = item.getWidth();
        itemCount = getCount();
        // Ceiling division: 10 items in 4 columns give 2 full rows plus a remainder of 2, so
        // `rowCount` is 3.
        int temp = itemCount / numColumns;
        remainder = itemCount % numColumns;
        if (remainder != 0) {
            temp++;
            rowCount = temp;
        } else {
            rowCount = temp;
        }
        if (dragPosition != INVALID_POSITION) {
            // A touch at x=130 on a cell whose left edge is 100 gives 30, so the overlay is drawn
            // 30 px left of the finger.
            cellOffsetX = touchStartX - item.getLeft();
            cellOffsetY = touchStartY - item.getTop();

            windowOffsetX = (int) (event.getRawX() - x);
            windowOffsetY = (int) (event.getRawY() - y);

            dragItem = item;
            // The old cache is dropped so the snapshot shows the cell's current look, and
            // `Bitmap.createBitmap` keeps a copy that belongs to the overlay.
            item.destroyDrawingCache();
            item.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
            // Vibrates for 50 ms when the drag starts.
            vibrator.vibrate(50);

            createDragView(bm, (int) event.getRawX(), (int) event.getRawY());
            endAdapterDrag();

            // Hidden so that only the floating copy is seen while dragging.
            item.setVisibility(View.INVISIBLE);
            hasMoved = false;
            requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public void setOnItemClickListener(MotionEvent event) {
        setOnItemLongClickListener(new DragLongClickListener(this, event));
    }

    public void createDragView(final Bitmap bitmap, int rx, int ry) {
        // Any earlier overlay is removed first, so at most one overlay exists at a time.
        removeDragView();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = rx - cellOffsetX;
        windowParams.y = ry - cellOffsetY;
        // For example, a 100 px wide snapshot gives a 120 px wide window.
        windowParams.width = (int) (scaleFactor * bitmap.getWidth());
        windowParams.height = (int) (scaleFactor * bitmap.getHeight());
        // Not focusable and not touchable, so touches still reach this grid under the overlay.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        // `removeDragView` uses this manager; it acts only when `dragView` is set, which happens
        // after `addView`.
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.addView(image, windowParams);
        dragView = image;
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate entire height by providing a very large AT_MOST height hint.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    final void endAdapterDrag() {
        DragAdapter dragAdapter = (DragAdapter) getAdapter();
        dragAdapter.setDragging(false);
    }

    /**
     * `x` and `y` are multiples of the view's own width and height; `fillAfter` keeps the cell at
     * its end position once the 300 ms run ends.
     */
    public Animation createMoveAnimation(float x, float y) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, x,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, y);
        anim.setFillAfter(true);
        anim.setDuration(300);
        return anim;
    }

    /**
     * `dropPosition` becomes the cell under the finger. Each of the `|drop - down|` cells in
     * between shifts one slot toward the vacated one, with shifts measured from the slot where the
     * drag began.
     */
    public void animateReorder(int x, int y) {
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION && position != dragPosition) {
            this.dropPosition = position;
            int offset = 0;
            // Offsets are always computed from the drag's starting slot, not from the slot reached
            // on an earlier move.
            if (this.dragPosition != this.downPosition) this.dragPosition = this.downPosition;
            if (this.dragPosition == this.downPosition || this.dragPosition != this.dropPosition) {
                offset = this.dropPosition - this.dragPosition;//拖动view的移动位置
            }
            if (offset != 0) {
                int moveCount = Math.abs(offset);

                if (position != dragPosition) {
                    ViewGroup target = (ViewGroup) getChildAt(dragPosition);
                    target.setVisibility(View.INVISIBLE);
                    // One cell plus spacing, as a fraction of the cell size: with `itemWidth` 100
                    // and `moveOffsetX` 20 px this gives 1.2.
                    float x_vlaue = 1.0f + (float) moveOffsetX / (float) itemWidth;
                    float y_vlaue = 1.0f + (float) moveOffsetY / (float) itemHeight;
                    Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
                    for (int i = 0; i < moveCount; i++) {
                        float tempX, tempY;
                        if (offset > 0) {
                            // Moving forward, for example dragging 2 to 5: cells 3 and 5 shift
                            // left one cell, and cell 4, at a row start (`% 4 == 0`), moves up a
                            // row and right three cells to the end of the row above.
                            targetPosition = dragPosition + i + 1;
                            if (dragPosition / numColumns == targetPosition / numColumns) {
                                tempY = 0.0f;
                                tempX = -x_vlaue;
                            } else if ((targetPosition) % 4 == 0) {
                                tempY = -y_vlaue;
                                tempX = 3.0f * x_vlaue;
                            } else {
                                tempY = 0.0f;
                                tempX = -x_vlaue;
                            }
                        } else {
                            // Moving backward, a cell in the last column (`(pos + 1) % 4 == 0`)
                            // moves down a row and left three cells to the start of the next row;
                            // other cells shift right.
                            targetPosition = dragPosition - i - 1;
                            if (dragPosition / numColumns == targetPosition / numColumns) {
                                tempY = 0.0f;
                                tempX = x_vlaue;
                            } else if ((targetPosition + 1) % 4 == 0) {
                                tempY = y_vlaue;
                                tempX = -3.0f * x_vlaue;
                            } else {
                                tempY = 0.0f;
                                tempX = x_vlaue;
                            }
                        }

                        target = (ViewGroup) getChildAt(targetPosition);
                        Animation animation = createMoveAnimation(tempX, tempY);
                        target.startAnimation(animation);
                        if (targetPosition == this.dropPosition)
                            lastAnimation = animation.toString();
                        // Each animation gets a `ReorderAnimationListener` bound to this grid.
                        animation.setAnimationListener(new ReorderAnimationListener(this));
                    }
                }
            }
        }
    }

    public void setIsEditState(boolean is_edit_state) {
        this.editState = is_edit_state;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setEditState(boolean state) {
        this.editState = state;
    }
}
