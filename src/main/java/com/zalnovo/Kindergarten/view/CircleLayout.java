/*
 * Places its children on a circle of `radius` pixels around the center of the padded content area,
 * starting at `startAngle` degrees and stepping evenly by child count. A single child is simply
 * centered. The two-argument constructor reads the radius and start angle from the `CircleLayout`
 * styled attributes; the other constructors leave both at zero. `onMeasure` measures every child
 * with the parent's own specs and takes the spec sizes as its size.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovo.Kindergarten.R;

public class CircleLayout extends ViewGroup {

    //半径
    private float radius;
    //起始位置,角度
    private int startAngle;
    //子view放置位置之间的角度
    private int angleStep;

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.CircleLayout);
        // Index 0 of the `CircleLayout` attribute array is the radius; `getDimension` returns
        // pixels, with 20 when the attribute is absent.
        radius = t.getDimension(0,
                20.0f);
        // Index 1 is the start angle in degrees, 0 by default.
        startAngle = t.getInteger(1, 0);
        System.out.println("radius:" + radius);
        t.recycle();
    }

    public CircleLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int childNum = getChildCount();
        // Integer division: 7 children give 51 degrees, so the slots cover 357 degrees and leave a
        // 3-degree gap. With no children the step is 0, which avoids dividing by zero.
        angleStep = childNum > 0 ? 360 / childNum : 0;

        int startleft = getPaddingLeft();
        // Right and bottom edges are in this view's own coordinates, so `right - left` is the
        // width.
        int startRight = right - left - getPaddingRight();
        int startTop = getPaddingTop();
        int startBottom = bottom - top - getPaddingBottom();
        if (childNum >= 1) {
            double cos = Math.cos(0);
            System.out.println(cos);
            Log.d("out===", "out===" + childNum);
            // Children that are `GONE` are skipped, but they still use up their slot index `i`, so
            // the visible children keep the angles they would have with every child shown.
            for (int i = 0; i < childNum; i++) {
                View child = this.getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (childNum == 1) {
                    final int childLeft = startleft + (startRight - startleft - childWidth) / 2;
                    final int childTop = startTop + (startBottom - startTop - childHeight) / 2;
                    child.layout(childLeft, childTop, childLeft + childWidth,
                            childTop + childHeight);
                } else {
                    // Center minus `r·sin(a)` for x and center minus `r·cos(a)` for y. Angle 0
                    // puts the child straight above the center, and 90 puts it to the left, so
                    // angles run counterclockwise on screen. For example, with radius 20 at 90
                    // degrees the child sits 20 px left of center.
                    int tranalateLeft = (int) ((startleft + (startRight - startleft - childWidth) / 2)

                            - radius * Math
                            .sin((double) (startAngle + angleStep * i)
                                    * Math.PI / (double) 180));

                    int tranalateTop = (int) ((startTop + (startBottom - startTop - childHeight) / 2)

                            - radius * Math
                            .cos((double) (startAngle + angleStep * i)
                                    * Math.PI / (double) 180));

                    child.layout(tranalateLeft, tranalateTop, tranalateLeft
                            + childWidth, tranalateTop + childHeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so `wrap_content` still fills all the space
        // offered.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }
}
