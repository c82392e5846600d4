/*
 * Popup that offers three fixed actions, flower, comment and share, inflated from one layout. A
 * single shared click listener tells the three views apart by id and reports the matching entry of
 * items to commentListener. Callers add at least three entries in that order and set the listener
 * before showing. showNearView then opens the popup to the left of an anchor view, centred on it
 * vertically.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnovo.Kindergarten.R;

import java.util.ArrayList;

public  class CommentPopupWindow extends PopupWindow{
  
	
    private int popupWidth;
    private int popupHeight;
    private Context context;
    private LinearLayout shareView;
    private LinearLayout commentView;
    private LinearLayout flowerView;
    /**
     * Gap in pixels between the popup's right edge and the anchor's left edge.
     */
    protected final int edgeOffset = 10;
    private boolean itemsChanged;
    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    private int position = 0;

    /**
     * Action entries; the click listener reads indices 0 to 2 for the three fixed views.
     */
    ArrayList<IconText> items = new ArrayList<IconText>();

    /**
     * One listener serves all three action views and tells them apart by view id.
     */
    View.OnClickListener itemClickListener = new CommentPopupClickListener(this);
    
    CommentActionListener commentListener;
      
    public CommentPopupWindow(Context context, int weight, int height) {  
        super(context);  
        this.context = context;  
        // 设置窗体的属性  
        setFocusable(true);  
        setTouchable(true);//设置窗体可点击  
        setOutsideTouchable(true);//点击窗口外侧window消失  
        setWidth(weight);  
        setHeight(height);  
        this.setBackgroundDrawable(new BitmapDrawable());
        
        View view = LayoutInflater.from(context).inflate(R.layout.comment_popu, null);
        setContentView(view);
        Log.e("", "3333==========" + view.getHeight()+"    " + view.getWidth());
        shareView = (LinearLayout) view.findViewById(R.id.popup_share);
        commentView = (LinearLayout) view.findViewById(R.id.popup_comment);
        flowerView = (LinearLayout) view.findViewById(R.id.popup_flower);
        flowerView.setOnClickListener(itemClickListener);      
        shareView.setOnClickListener(itemClickListener); 
        commentView.setOnClickListener(itemClickListener); 
        
    }  
     
     public CommentPopupWindow(Context context) {   
         this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
     } 
    
 	
 	/**
 	 * Uses the width and height given to the constructor. Example: anchor at (500, 800) and 60
 	 * high, popup 300 by 100: x = 500 - 300 - 10 = 190, y = 800 - (100 - 60) / 2 = 780.
 	 */
 	public void showNearView(View anchor) {
		anchor.getLocationOnScreen(location);
		anchorRect.set(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		if (itemsChanged) {
		}
		int viewGroupX = location[0] - getWidth() - edgeOffset;
		int viewGroupY = location[1] - (getHeight()-anchor.getHeight())/2 ;
		showAtLocation(anchor, Gravity.NO_GRAVITY, viewGroupX, viewGroupY);
	}
 	
 	
 	/**
 	 * Null items are ignored; every added item sets the change flag.
 	 */
 	public void addItem(IconText item) {
		if (item != null) {
			items.add(item);
			itemsChanged = true;
		}
	}

	/**
	 * The change flag is set only when something was actually removed.
	 */
	public void clearItems() {
		if (!items.isEmpty()) {
			items.clear();
			itemsChanged = true;
		}
	}
 	
	/**
	 * Returns null instead of throwing for an index outside 0 to size - 1.
	 */
	public IconText getItem(int index) {
		return index < 0 || index >= items.size() ? null : items.get(index);
	}

	public void setCommentListener(CommentActionListener listener) {
		this.commentListener = listener;
	}

     /**
      * Receives the entry and its index, 0, 1 or 2, after the popup has already been dismissed.
      */
     public interface CommentActionListener {
	 void onCommentAction(IconText item, int position);
	}
     
     
}
