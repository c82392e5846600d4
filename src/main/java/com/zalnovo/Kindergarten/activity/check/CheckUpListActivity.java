/*
 * Lists the check-up states of students for one date and offers an edit mode for selecting rows
 * and marking them in bulk. A BottomBarFragment supplies date changes, select-all and the bulk
 * marks through the ListActionListener callbacks. The top-bar right button toggles edit mode and,
 * on leaving it, sends every row's state to the server. The list is fetched again each time the
 * date changes, and a row tapped outside edit mode opens CheckUpDetailActivity for that student.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.StudentCheckAdapter;
import com.zalnovo.Kindergarten.activity.BaseFragmentActivity;
import com.zalnovo.Kindergarten.http.NetworkRequest;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpListActivity extends BaseFragmentActivity implements
        ListActionListener
{

    private Context context;
    private ListView listView;
    StudentCheckAdapter adapter;
    private BottomBarFragment bottomFragment;
    Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
    boolean editMode = false;
    private String studentId;
    /**
     * Starts as today's date; setDate replaces it, and both the fetch and the upload use whatever
     * value it holds.
     */
    private String date = CommonUtils.getCurrentDate();
    boolean dataChanged = false;

    /**
     * Launch helper that sets the "id" and "title" extras that initView reads back.
     */
    public static void start(Context context, String id, String title)
    {
        Intent intent = new Intent(context, CheckUpListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.checkup_student_view);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        context = this;
        setTopBarTitle(getIntent().getStringExtra("title"));
        setRightText(getString(R.string.common_edit), -1);
        studentId = getIntent().getStringExtra("id");
        // A fresh list is handed to the adapter; buildStateJson later points this field at the
        // adapter's own dataList.
        items = new Vector<HashMap<String, Object>>();
        listView = (ListView) findViewById(R.id.mListView);
        adapter = new StudentCheckAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        stateView = new EmptyViewHelper(this, listView);
        initBottomFragment();
        // First fetch, for today's date, made once the adapter and the bottom bar exist.
        saveState(date);
    }

    private void initBottomFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        bottomFragment = new BottomBarFragment();
        bottomFragment.setListener(this);
        transaction.replace(R.id.bottom_fragment_view, bottomFragment, "detail");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        super.onItemClick(parent, view, position, id);
        if (editMode)
        {
            adapter.toggleSelection(position);
            // Select-all shows as on only when every row is selected: with 3 rows, selecting the
            // third makes the count 3 and sets it true, and unselecting any one sets it false
            // again.
            if (adapter.getSelectedCount() != items.size())
            {
                bottomFragment.setAllSelected(false);
            }
            else
            {
                bottomFragment.setAllSelected(true);
            }
        }
        else
        {
            String studentId = (String) items.get(position).get("studentId");
            String name = (String) items.get(position).get("name");
            Intent intent = new Intent(context, CheckUpDetailActivity.class);
            intent.putExtra("id", studentId);
            intent.putExtra("title", name);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.topBar_left_layout:
            finishWithResult();
            break;
        case R.id.topBar_right_layout:
            // Leaving edit mode uploads the current states through loadState, while entering it
            // only relabels the button. Either way the new mode goes to both the bottom bar and
            // the adapter so they agree.
            if (editMode)
            {
                editMode = false;
                setRightText(getString(R.string.common_edit), -1);
                loadState();
            }
            else
            {
                editMode = true;
                setRightText(getString(R.string.common_save), -1);
            }
            bottomFragment.setEditMode(editMode);
            adapter.setEditMode(editMode);
            break;
        default:
            break;
        }
    }

    private void saveState(String stateData)
    {
        // Asks the server for the check-up list of this student id on the given date; SaveCallback
        // handles the reply.
        NetworkRequest.getInstance().getCheckUpList(context, studentId, stateData,
                new SaveCallback(this));
    }

    public void loadState()
    {
        // Uploads the state JSON under the current date; LoadCallback handles the reply.
        NetworkRequest.getInstance().saveCheckUpState(context, studentId, date, buildStateJson(),
                new LoadCallback(this));
    }

    public String buildStateJson()
    {
        JSONArray array = new JSONArray();
        JSONObject item = null;
        // Reads the adapter's live list so marks made in edit mode are included; each row becomes
        // an object with its studentId and state, so two rows give
        // [{"studentId":"a","state":"1"},{"studentId":"b","state":"0"}].
        items = adapter.dataList;
        for (int i = 0; i < items.size(); i++)
        {
            item = new JSONObject();
            String studentId = (String) items.get(i).get("studentId");
            String stateValue = (String) items.get(i).get("state");
            try
            {
                item.put("studentId", studentId);
                item.put("state", stateValue);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            array.put(item);
        }
        return array.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        // Back ends the activity through finishWithResult in either mode and consumes the key;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (editMode)
            {
                finishWithResult();
            }
            else
            {
                finishWithResult();
            }
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    };

    public void finishWithResult()
    {
        // RESULT_OK is set only when dataChanged is true; otherwise the caller gets the default
        // result.
        if (dataChanged)
        {
            setResult(RESULT_OK);
        }
        finish();
    };

    @Override
    public void setDate(String date)
    {
        this.date = date;
        saveState(date);
    }

    @Override
    public void setSelectAll(boolean select)
    {
        adapter.setSelectAll(select);
    }

    @Override
    public void markAllPresent()
    {
        // With nothing selected, the bulk mark is refused, a toast asks the user to choose
        // children first, and the bottom bar is reset. Otherwise each selected row gets state "1";
        // markAllAbsent does the same with "0".
        if (adapter.getSelectedCount() == 0)
        {
            CommonUtils.showToast(context, "请先选择宝宝");
            bottomFragment.resetState();
            return;
        }
        adapter.setSelectedState("1");
    }

    @Override
    public void markAllAbsent()
    {
        if (adapter.getSelectedCount() == 0)
        {
            CommonUtils.showToast(context, "请先选择宝宝");
            bottomFragment.resetState();
            return;
        }
        adapter.setSelectedState("0");
    }
}
