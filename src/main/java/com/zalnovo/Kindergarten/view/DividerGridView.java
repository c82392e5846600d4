/*
 * GridView that draws divider lines over its visible children after they have been drawn. Inside
 * each row it draws right edges, above the last row it draws bottom edges, and in a partly filled
 * last row it draws vertical lines through the empty cells. The column count comes from the first
 * child's width, so all cells are taken to be the same width.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @ClassName:DividerGridView 
 * @Description:绘制item之间分隔线的GridView
 */

public class DividerGridView extends GridView {
	private int lineColor = 0xFFCCCCCC; // 4个分隔线的颜色;

	public DividerGridView(Context context) {
		super(context);
	}

	public DividerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DividerGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (getChildCount() == 0) // 如果GridView中没有任何item
			return;

		View firstChild = getChildAt(0); // 得到GridView中的第一个item
		// Integer division: a 720-pixel grid with 240-pixel cells gives 3.
		int columns = getWidth() / firstChild.getWidth(); // 得到GridView每行显示的个数--column
		int j = getChildCount(); // 得到GridView中item的个数

		Paint paint;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor); // 设置4个分隔线的颜色

		// Example with 3 columns and 7 children: k 2 and 5 get only a bottom line, k 6 only a
		// right line, and the rest get both. Afterwards 7 % 3 = 1, so two more vertical lines are
		// drawn, at the last child's right edge and one cell width beyond it.
		for (int k = 0;; k++) {
			if (k >= j) {
				if (j % columns != 0) { // 如果item的总个数不能被column整除
					for (int gap = 0; gap < columns - j % columns; gap++) {
						View lastChild = getChildAt(j - 1); // 得到GridView中的最后一个item
						canvas.drawLine(lastChild.getRight() + gap
								* lastChild.getWidth(), lastChild.getTop(),
								lastChild.getRight() + gap
										* lastChild.getWidth(),
								lastChild.getBottom(), paint); // 在最后一个item右侧的空位上绘制竖线

					}
				}
				break;
			}

			View child = getChildAt(k); // 得到GridView中的第k个item
			if ((k + 1) % columns == 0) // 如果k+1能整除column行数
				canvas.drawLine(child.getLeft(),
						child.getBottom(), child.getRight(),
						child.getBottom(), paint); // 绘制出第k个item的下边

			else if ((k + 1 > j - j % columns)) // 最后一行
				canvas.drawLine(child.getRight(), child.getTop(),
						child.getRight(), child.getBottom(),
						paint); // 绘制出第k个item的右边

			else {
				canvas.drawLine(child.getRight(), child.getTop(),
						child.getRight(), child.getBottom(),
						paint); // 绘制出第k个item的右边

				canvas.drawLine(child.getLeft(),
						child.getBottom(), child.getRight(),
						child.getBottom(), paint); // 绘制出第k个item的下边

			}
		}

	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

}
