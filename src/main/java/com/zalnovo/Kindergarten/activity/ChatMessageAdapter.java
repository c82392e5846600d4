package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ChatMessageAdapter extends BaseListAdapter<HashMap<String, Object>> {
	
	final ChatActivity activity;
	
	ChatMessageAdapter(ChatActivity activity, Context context, int layoutId, List<HashMap<String, Object>> items) {  
        super(context, layoutId, items);  
        this.activity = activity;
    }
	
	@Override  
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {  
		// Views are filled only when item != null. Items must hold String values under "title",
		// "content" and "time", or the casts throw.
		if(hasItem) {  
			holder.setText(R.id.common_item_title, (String) item.get("title"))  
			.setText(R.id.common_item_content,(String) item.get("content"))  
			.setTimeText(R.id.common_item_time, (String) item.get("time"));  
		}  
	} 
	
}
