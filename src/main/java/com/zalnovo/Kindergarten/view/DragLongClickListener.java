/*
 * Starts a drag in the grid when an item is long-pressed: it switches the grid into edit state,
 * records the item's position, size and the grid's row layout, and hands a bitmap snapshot of the
 * item to the grid as a floating drag view. The touch event passed in at construction supplies
 * both the local and the raw screen coordinates used for the offsets.
 */
package com.zalnovo.Kindergarten.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {

	final DragGrid grid;
	final MotionEvent event;

	DragLongClickListener(DragGrid dragGrid, MotionEvent ev) {
		grid = dragGrid;
		event = ev;
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A second long press while already editing is ignored, and returning false leaves the
		// event unconsumed.
		if (grid.editState) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		grid.editState = true;
		if (grid.onChangeListener != null) {
			grid.onChangeListener.onEditStateChanged(grid.editState);
		}

		grid.downPosition = position;
		grid.dragPosition = position;

		ViewGroup item = (ViewGroup) grid.getChildAt(grid.dragPosition
				- grid.getFirstVisiblePosition());
		grid.itemHeight = item.getHeight();
		grid.itemWidth = item.getWidth();
		grid.itemCount = grid.getCount();
		// Row count rounds up: 10 items in 4 columns give 10 / 4 = 2 rows, and the remainder 2
		// adds one more, so 3 rows.
		grid.rowCount = grid.itemCount / grid.numColumns;
		grid.remainder = grid.itemCount % grid.numColumns;

		if (grid.remainder != 0) {
			grid.rowCount++;
		}

		if (grid.dragPosition == AdapterView.INVALID_POSITION) {
			return false;
		}

		// 计算被点击的View距离其父控件的X-Y轴距离.
		grid.cellOffsetX = (grid.touchStartX - item.getLeft());
		grid.cellOffsetY = (grid.touchStartY - item.getTop());
		// Raw minus local coordinates gives where the grid sits on screen, e.g. raw 300 with local
		// 120 gives an offset of 180.
		grid.windowOffsetX = (int) (event.getRawX() - x);
		grid.windowOffsetY = (int) (event.getRawY() - y);
		grid.dragItem = item;

		// build the bitmap
		item.destroyDrawingCache();
		item.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());

		grid.vibrator.vibrate(50);
		grid.createDragView(bm, (int) event.getRawX(),
				(int) event.getRawY());

		grid.endAdapterDrag();

		// The original cell is hidden so only the floating copy is seen while dragging.
		item.setVisibility(View.INVISIBLE);
		grid.hasMoved = false;

		// Keeps parents from taking over the move events that follow this press.
		grid.requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
