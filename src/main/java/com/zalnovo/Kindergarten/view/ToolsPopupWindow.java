/*
 * Full-screen popup that shows a grid of practical tools. initViews reads the titles from a string
 * array, builds row maps through CommonData and binds them with a SimpleAdapter. A row click opens
 * the activity at the same index of targets, and any touch on the content view closes the popup.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.PracticalToolBloodActivity;
import com.zalnovo.Kindergarten.activity.PracticalToolColorActivity;
import com.zalnovo.Kindergarten.activity.PracticalToolGrowthActivity;
import com.zalnovo.Kindergarten.activity.PracticalToolVaccineActivity;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

public class ToolsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final static String TAG = "SharePopupWindow";
    public View contentView;

    /**
     * Order must match the grid rows built from tool_title_items: position n opens targets[n].
     */
    Class[] targets = {
    		PracticalToolVaccineActivity.class,
    		PracticalToolGrowthActivity.class,
    		PracticalToolBloodActivity.class,
    		PracticalToolColorActivity.class
    };
    /**
     * Package-visible so the click listener can start activities and record events with it.
     */
    Context context;
    private Handler handler;    
    private GridView toolGrid ;
    private SimpleAdapter adapter;
    private String[] titles;
    private List<HashMap<String, Object>> items;

	public ToolsPopupWindow(Context context,Handler handler) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler=handler;
        contentView = inflater.inflate(R.layout.tools_popup_view, null);
        initViews();

         this.setContentView(contentView);
         this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
         this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
         this.setFocusable(true);
         this.setAnimationStyle(R.style.AnimTool);
         // A color of 0 gives a transparent background, so only the layout's own drawing shows.
         ColorDrawable dw = new ColorDrawable(0);
         this.setBackgroundDrawable(dw);
         contentView.setOnTouchListener(new ToolsPopupTouchListener(this));
    }
 
	private void initViews() {
		this.titles = context.getResources().getStringArray(R.array.tool_title_items);
		items = CommonData.buildToolItems(titles);
		toolGrid = (GridView) contentView.findViewById(R.id.gridView);
		toolGrid.setOnItemClickListener(new ToolsItemClickListener(this));
		// Each row map must provide the keys title and image, which are bound to ItemTitle and
		// ItemImage.
		this.adapter = new SimpleAdapter(context, items,
				R.layout.utility_item_view, new String[] { "title", "image" },
				new int[] { R.id.ItemTitle, R.id.ItemImage });
		toolGrid.setAdapter(adapter);
		 
	}

    /**
     * Closes the popup on any click it receives, whatever the view.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }

}
