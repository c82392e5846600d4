/*
 * Works out which blood types are possible and which are not from two choices. Each choice is made
 * in a row of four tabs labelled from the blood string array. selectTab and selectSubTab store the
 * chosen index and restyle their row. commit maps the pair of indices through a nested switch to
 * two lists of types and shows them in the result area. The result area starts invisible; once it
 * is showing, any further tab change recomputes it at once.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 实用有史 - 检查血型
 */
public class PracticalToolBloodActivity extends BaseActivity {

    /**
     * Tool screen titles; index 2 is this screen's title.
     */
    private String[] titles;
    private Context context;

    private TextView tabView1, tabView2, tabView3, tabView4;
    private TextView subTabView1, subTabView2, subTabView3, subTabView4;
    /**
     * Both lists hold four views in on-screen order. A list index is also the tab index stored in
     * selectedTab or selectedSubTab and the index into bloodTypes.
     */
    private List<TextView> tabViews;
    private List<TextView> subTabViews;

    private LinearLayout resultView;
    /**
     * Tab labels; at least four entries are needed, since both rows read indices 0 to 3.
     */
    private String[] bloodTypes;

    private TextView possibleView, unpossibleView;

    /**
     * Index 0..3 of the chosen tab in each row, read by commit to pick the result.
     */
    private int selectedTab = 0;
    private int selectedSubTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tool_blood);
        super.onCreate(savedInstanceState);
        initData2();
    }

    private void initData2() {
        titles = getResources().getStringArray(R.array.tool_title_items);
        bloodTypes = getResources().getStringArray(R.array.blood);

        setTitle(titles[2]);

        context = this;

        initViews();
    }

    public void initViews() {
        tabViews = new ArrayList<TextView>();
        tabView1 = (TextView) findViewById(R.id.tool_view1);
        tabView2 = (TextView) findViewById(R.id.tool_view2);
        tabView3 = (TextView) findViewById(R.id.tool_view3);
        tabView4 = (TextView) findViewById(R.id.tool_view4);

        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
        tabView4.setOnClickListener(this);

        tabViews.add(tabView1);
        tabViews.add(tabView2);
        tabViews.add(tabView3);
        tabViews.add(tabView4);

        subTabViews = new ArrayList<TextView>();
        subTabView1 = (TextView) findViewById(R.id.tool_two_view1);
        subTabView2 = (TextView) findViewById(R.id.tool_two_view2);
        subTabView3 = (TextView) findViewById(R.id.tool_two_view3);
        subTabView4 = (TextView) findViewById(R.id.tool_two_view4);

        subTabView1.setOnClickListener(this);
        subTabView2.setOnClickListener(this);
        subTabView3.setOnClickListener(this);
        subTabView4.setOnClickListener(this);

        subTabViews.add(subTabView1);
        subTabViews.add(subTabView2);
        subTabViews.add(subTabView3);
        subTabViews.add(subTabView4);

        resultView = (LinearLayout) findViewById(R.id.result_view);

        possibleView = (TextView) findViewById(R.id.blood_possible);
        unpossibleView = (TextView) findViewById(R.id.blood_unpossible);

        // Invisible rather than gone, and set before the first selectTab and selectSubTab calls,
        // so neither of them runs commit at start-up.
        resultView.setVisibility(View.INVISIBLE);

        // The first tab of each row is highlighted from the start, matching the initial
        // selectedTab and selectedSubTab of 0.
        selectTab(0);
        selectSubTab(0);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; ids not listed below pass through the switch with no
        // effect.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tool_view1:
                selectTab(0);
                break;
            case R.id.tool_view2:
                selectTab(1);
                break;
            case R.id.tool_view3:
                selectTab(2);
                break;
            case R.id.tool_view4:
                selectTab(3);
                break;
            case R.id.tool_two_view1:
                selectSubTab(0);
                break;
            case R.id.tool_two_view2:
                selectSubTab(1);
                break;
            case R.id.tool_two_view3:
                selectSubTab(2);
                break;
            case R.id.tool_two_view4:
                selectSubTab(3);
                break;
        }
    }

    /**
     * 选择第一个标签事件处理
     *
     * @param index
     */
    public void selectTab(int index) {
        // Stored before the views are restyled, so the commit at the end sees the new choice.
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            int backgroundId;
            int textColor;
            if (index == i) {
                // The first tab gets the left-rounded background, the last the right-rounded one
                // and the rest the plain one. Example, index 2 of four: tab 0 normal-left, tab 1
                // normal, tab 2 selected-middle, tab 3 normal-right.
                backgroundId = (i == 0 ? R.drawable.custom_select_click_left_bg : (i == tabViews.size() - 1 ? R.drawable.custom_select_click_right_bg : R.drawable.custom_select_click_bg));
                textColor = getResources().getColor(R.color.white);
            } else {
                backgroundId = (i == 0 ? R.drawable.custom_select_normal_left_bg : (i == tabViews.size() - 1 ? R.drawable.custom_select_normal_right_bg : R.drawable.custom_select_normal_bg));
                textColor = getResources().getColor(R.color.tool_color_text);
            }

            tabViews.get(i).setBackgroundResource(backgroundId);
            tabViews.get(i).setTextColor(textColor);
            // Labels are rewritten from bloodTypes on every call.
            tabViews.get(i).setText(bloodTypes[i]);
        }

        //重新提交
        if (resultView.isShown()) {
            // isShown is true only after commit has made the result area visible and its parents
            // are visible too. So a tab change recomputes the answer for the new selection but
            // never reveals a result early.
            commit(null);
        }
    }

    /**
     * 选择第二个标签事件处理
     *
     * @param index
     */
    public void selectSubTab(int index) {
        selectedSubTab = index;
        // Loops over the size of tabViews while styling subTabViews; both lists hold four views,
        // so the indices line up.
        for (int i = 0; i < tabViews.size(); i++) {
            int backgroundId;
            int textColor;
            if (index == i) {
                backgroundId = (i == 0 ? R.drawable.custom_select_click_left_bg : (i == tabViews.size() - 1 ? R.drawable.custom_select_click_right_bg : R.drawable.custom_select_click_bg));
                textColor = getResources().getColor(R.color.white);
            } else {
                backgroundId = (i == 0 ? R.drawable.custom_select_normal_left_bg : (i == tabViews.size() - 1 ? R.drawable.custom_select_normal_right_bg : R.drawable.custom_select_normal_bg));
                textColor = getResources().getColor(R.color.tool_color_text);
            }

            subTabViews.get(i).setBackgroundResource(backgroundId);
            subTabViews.get(i).setTextColor(textColor);
            subTabViews.get(i).setText(bloodTypes[i]);
        }

        // Same recompute rule as in selectTab: only once a result is on screen.
        if (resultView.isShown()) {
            commit(null);
        }
    }


    /**
     * The view argument is not read, so the tab handlers pass null.
     */
    public void commit(View view) {
        // Separator placed between type names in both lists.
        String splitText = getString(R.string.blood_splace);
        String possible = "AB型     O型";
        String unpossible = "AB型     A型";
        // Outer switch on the first row, inner switch on the second; each of the 16 index pairs
        // sets both strings. An empty unpossible string leaves the second view blank.
        switch (selectedTab) {
            case 0:
                switch (selectedSubTab) {
                    case 0:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("O");
                        unpossible = appendBloodModel("B") + splitText + appendBloodModel("AB");
                        break;
                    case 1:
                        // The pairs (0,1) and (1,0) both give all four types as possible and none
                        // as impossible.
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("O")
                                + splitText + appendBloodModel("AB");
                        unpossible = "";
                        break;
                    case 2:
                        possible = appendBloodModel("O") + splitText + appendBloodModel("A");
                        unpossible = appendBloodModel("B") + splitText + appendBloodModel("AB");
                        break;
                    case 3:
                        // The pairs (0,3), (1,3), (3,0), (3,1) and (3,3) all give A, B and AB as
                        // possible and O as impossible.
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        unpossible = appendBloodModel("O");
                        break;
                }
                break;

            case 1:
                switch (selectedSubTab) {
                    case 0:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("O")
                                + splitText + appendBloodModel("AB");
                        unpossible = "";
                        break;
                    case 1:
                        // The pairs (1,1), (1,2) and (2,1) all give B and O as possible and A and
                        // AB as impossible, differing only in listing order.
                        possible = appendBloodModel("B") + splitText + appendBloodModel("O");
                        unpossible = appendBloodModel("A") + splitText + appendBloodModel("AB");
                        break;
                    case 2:
                        possible = appendBloodModel("O") + splitText + appendBloodModel("B");
                        unpossible = appendBloodModel("A") + splitText + appendBloodModel("AB");
                        break;
                    case 3:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        unpossible = appendBloodModel("O");
                        break;
                }
                break;
            case 2:
                switch (selectedSubTab) {
                    case 0:
                        // The pairs (0,0), (0,2) and (2,0) likewise share A and O as possible and
                        // B and AB as impossible.
                        possible = appendBloodModel("A") + splitText + appendBloodModel("O");
                        unpossible = appendBloodModel("B") + splitText + appendBloodModel("AB");
                        break;
                    case 1:
                        possible = appendBloodModel("O") + splitText + appendBloodModel("B");
                        unpossible = appendBloodModel("A") + splitText + appendBloodModel("AB");
                        break;
                    case 2:
                        // Example: selectedTab 2 with selectedSubTab 2 gives O alone as possible
                        // and A, B and AB as impossible.
                        possible = appendBloodModel("O");
                        unpossible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        break;
                    case 3:
                        // The pairs (2,3) and (3,2) both give A and B as possible and O and AB as
                        // impossible.
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B");
                        unpossible = appendBloodModel("O") + splitText + appendBloodModel("AB");
                        break;
                }
                break;
            case 3:
                switch (selectedSubTab) {
                    case 0:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        unpossible = appendBloodModel("O");
                        break;
                    case 1:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        unpossible = appendBloodModel("O");
                        break;
                    case 2:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B");
                        unpossible = appendBloodModel("O") + splitText + appendBloodModel("AB");
                        break;
                    case 3:
                        possible = appendBloodModel("A") + splitText + appendBloodModel("B") + splitText + appendBloodModel("AB");
                        unpossible = appendBloodModel("O");
                        break;
                }
                break;
        }

        // Both texts are set before the area is made visible; after that, the isShown checks in
        // the tab handlers make every tab change recompute.
        possibleView.setText(possible);
        unpossibleView.setText(unpossible);
        unpossibleView = (TextView) findViewById(R.id.blood_unpossible);

        resultView.setVisibility(View.VISIBLE);
    }

    public String appendBloodModel(String blood) {
        // Appends the blood_model string resource to the given letter; every type name in commit
        // is built here.
        return blood + getString(R.string.blood_model);
    }
}
