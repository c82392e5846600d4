/*
 * Opens the activity at the clicked grid position, taken from the popup's targets array, then
 * records one analytics event for positions 0 to 3 and nothing for other positions. The popup is
 * not dismissed here. The grid must not have more entries than targets, or the array lookup
 * throws.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.AnalyticsHelper;

/**
 * @ClassName:ToolsItemClickListener 
 * @Description:打开选中的工具页面并记录统计事件
 */

class ToolsItemClickListener implements AdapterView.OnItemClickListener {
    final ToolsPopupWindow popup;
    
    ToolsItemClickListener(ToolsPopupWindow popup) {
        this.popup = popup;
    }
    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Intent intent=new Intent(popup.context, popup.targets[position]);
	     popup.context.startActivity(intent);
	     switch (position) {
		case 0:
			AnalyticsHelper.recordEventWithContext(popup.context,
					"tool_vaccine");
			break;
		case 1:
			AnalyticsHelper.recordEventWithContext(popup.context,
					"tool_growthe");
			break;
		case 2:
			AnalyticsHelper.recordEventWithContext(popup.context,
					"event_tool_blood");
			break;
		case 3:
			AnalyticsHelper.recordEventWithContext(popup.context,
					"event_tool_color");
			break;

		default:
			break;
		}
	}
}
