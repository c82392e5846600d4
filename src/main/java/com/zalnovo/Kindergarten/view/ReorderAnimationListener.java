/*
 * Finishes a grid reorder step when its animation ends: only the animation whose string matches
 * grid.lastAnimation commits the move in DragAdapter and makes the drop position the new down and
 * drag position, so earlier animations of the same step leave the data alone.
 */
package com.zalnovo.Kindergarten.view;

import android.view.animation.Animation;

import com.zalnovo.Kindergarten.adapter.DragAdapter;

class ReorderAnimationListener implements Animation.AnimationListener {
	final DragGrid grid;

	ReorderAnimationListener(DragGrid dragGrid) {
		grid = dragGrid;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		grid.hasMoved = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equalsIgnoreCase(grid.lastAnimation)) {
			((DragAdapter) grid.getAdapter()).moveItem(
					grid.downPosition, grid.dropPosition);

			grid.downPosition = grid.dropPosition;
			grid.dragPosition = grid.dropPosition;
			grid.hasMoved = false;
		}
	}

}
