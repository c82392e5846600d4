/*
 * Edits one student's check-up: the user picks a symptom and a handling option from two lists,
 * answers a yes/no prompt about seeing a doctor, and types morning and noon temperatures. Both
 * lists share one click handler, which tells them apart by the AdapterView passed in and rebuilds
 * only the tapped list. Each edit to a temperature field comes back through onTemperatureChanged,
 * which recolours that field. The student id and title are read from the launching Intent, so the
 * activity expects the "id" and "title" extras that CheckUpListActivity sets.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.SymptomAdapter;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.activity.BaseFragmentActivity;
import com.zalnovo.Kindergarten.listener.TemperatureWatcher;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.EditTextUtils;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.MyListView;

import java.util.HashMap;
import java.util.List;

public class CheckUpDetailActivity extends BaseFragmentActivity implements
        TemperatureWatcher
{

    private Context context;
    private String studentId;
    /**
     * Index of the tapped symptom row, -1 until the user picks one; selectedDeal follows the same
     * rule for the handling list.
     */
    private int selectedSymptom = -1;
    private int selectedDeal = -1;
    BaseListAdapter<HashMap<String, Object>> symptomAdapter = null;
    List<HashMap<String, Object>> symptomData = null;
    BaseListAdapter<HashMap<String, Object>> dealAdapter = null;
    List<HashMap<String, Object>> dealData = null;
    private MyListView symptomListView;
    private RelativeLayout medicalLayout;
    private EditText morningTempEdit;
    private EditText noonTempEdit;
    private MyListView dealListView;
    TextView medicalText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so it is already in place when the base class
        // runs.
        setContentView(R.layout.checkup_student_detail);
        super.onCreate(savedInstanceState);
        initExtras();
        initPageViews();
    }

    private void initExtras()
    {
        context = this;
        setTopBarTitle(getIntent().getStringExtra("title"));
        studentId = getIntent().getStringExtra("id");
        setRightText("保存", -1);
    }

    private void initPageViews()
    {
        // Passing -1 builds the list with no row chosen; onItemClick later rebuilds it with the
        // tapped position.
        symptomData = CommonUtils2
                .getSymptomList(context, -1);
        symptomListView = (MyListView) findViewById(R.id.mListView);
        // Both lists and the medical row use this activity as listener, so onItemClick and onClick
        // dispatch on which view fired.
        symptomListView.setOnItemClickListener(this);
        symptomAdapter = new SymptomAdapter(context,
                R.layout.checkup_symptom_item, symptomData);
        symptomListView.setAdapter(symptomAdapter);

        dealData = CommonUtils2
                .getDealList(context, -1);
        dealListView = (MyListView) findViewById(R.id.mListView_deal);
        dealListView.setOnItemClickListener(this);
        dealAdapter = new SymptomAdapter(context,
                R.layout.checkup_symptom_item, dealData);
        dealListView.setAdapter(dealAdapter);

        medicalLayout = ( RelativeLayout ) findViewById ( R.id.rl_medical );
        medicalLayout.setOnClickListener ( this );

        medicalText = ( TextView ) findViewById ( R.id.tv_medical );

        morningTempEdit = (EditText) findViewById(R.id.et_temperature_morning);
        noonTempEdit = (EditText) findViewById(R.id.et_temperature_noon);
        EditTextUtils.addTemperatureWatcher(morningTempEdit, this);
        EditTextUtils.addTemperatureWatcher(noonTempEdit, this);
    }
   
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The two list views are matched by identity, and a click from any other AdapterView
        // changes nothing. Each branch records the position and replaces that adapter's data with
        // a list rebuilt for it, leaving the other list's choice alone.
        if (parent == symptomListView)
        {
            selectedSymptom = position;
            symptomData = CommonUtils2
                    .getSymptomList(context, position);
            symptomAdapter.setData(symptomData);
        }
        else if (parent == dealListView)
        {
            selectedDeal = position;
            dealData = CommonUtils2
                    .getDealList(context, position);
            dealAdapter.setData(dealData);
        }
    }

    @Override
    public void onClick(final View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.rl_medical:
            // Asks yes or no about seeing a doctor; the answer goes to ConfirmListener or
            // CancelListener, each built with this activity.
            AlertDialogBuilder.create ( context )
            .setMessage ( "是否就医" )
            .setConfirmText ( "是" ).setCancelText ( "否" ).setOnConfirmListener( new ConfirmListener(this)).setCancelListener( new CancelListener(this)).show ();
                
            break;
        case R.id.topBar_right_layout:
            CommonUtils.showToast(context, "save");
            break;
        default:
            break;
        }
    }

    @Override
    public void onTemperatureChanged(EditText editText, CharSequence s,
            int start, int before, int count)
    {
        float temperature;
        try
        {
            // String.valueOf turns the edited text into a string, so "36.8" parses to 36.8f.
            temperature = Float.parseFloat(String.valueOf(s));
        }
        catch (NumberFormatException e)
        {
            // Empty or partial input such as "." is not a temperature yet
            return;
        }
        // The test is strictly above 37.5: a reading of 37.6 turns the field red, while exactly
        // 37.5 or anything lower shows blue.
        if(temperature > 37.5)
        {
            editText.setTextColor(getResources().getColor(R.color.red));
        }
        else
        {
            editText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

}
