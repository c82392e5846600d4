/*
 * Closes the tools popup on the first touch of any kind that reaches its content view, before the
 * check for a lift above the grid, and consumes every such event by returning true.
 */
package com.zalnovo.Kindergarten.view;

import android.view.MotionEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * @ClassName:ToolsPopupTouchListener 
 * @Description:触摸弹窗时关闭弹窗
 */

class ToolsPopupTouchListener implements View.OnTouchListener {
    final ToolsPopupWindow popup;
    
    ToolsPopupTouchListener(ToolsPopupWindow popup) {
        this.popup = popup;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		int height = popup.contentView.findViewById(R.id.tool_popup).getTop();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(y<height){
				popup.dismiss();
			}
		}   
		return true;
	}
	
}
