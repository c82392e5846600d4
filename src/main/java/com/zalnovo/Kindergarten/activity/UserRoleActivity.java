/*
 * Lets the user pick one of their roles from a grid and then switch to it. loadRoles posts to the
 * role endpoint, and RoleCallback hands the reply to onRolesLoaded, which gives the list to the
 * adapter or shows the empty state. The adapter tracks the selection as a "roleId_studentId" key,
 * first taken from preferences; tapping a different item changes that key and sends message 1 to
 * the handler 50 ms later. commit copies the chosen role's ids into preferences and calls login,
 * which posts the stored phone and password again.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.UserRoleAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ApiConfig;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 用户角色选择类
 */
public class UserRoleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    Context context;
    private String title = "";
    private GridView gridView;
    private Vector<HashMap<String, Object>> roles;
    private UserRoleAdapter adapter;
    /**
     * Nothing in this class assigns it again, so updateRightButton treats any selected position
     * other than -1 as a new choice.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_gridview);
        super.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        context = this;
        title = getString(R.string.user_role_title);
        setTitle(title);
        gridView = (GridView) findViewById(R.id.mGridView);
        // A color with alpha 0 is fully transparent, so the grid draws no tap highlight and only
        // the adapter shows the selection.
        gridView.setSelector(new ColorDrawable(Color.alpha(0)));
        roles = new Vector<HashMap<String, Object>>();
        adapter = new UserRoleAdapter(context, roles);
        String roleid = preferences.getString("roleId");
        String studid = preferences.getString("studentId");
        // The key joins the stored role and student ids with an underscore, e.g. role "3" and
        // student "12" give "3_12", the same form onItemClick builds.
        String id = roleid + "_" + studid;
        adapter.setSelectedId(id);
        gridView.setAdapter(adapter);
        initEmptyLayout();
        gridView.setOnItemClickListener(this);

        loadRoles();
    }

    public void commit() {
        // A selected id of "-1" means no role is chosen, so a prompt is shown instead of saving.
        if(adapter.getSelectedId().equals("-1")){
        	// 未选择角色时的提示
        	  AppUtils.showToast(context,
                      getString(R.string.user_role_selected));
        }else{
        	// The position indexes roles, so roles must be the same list the adapter shows;
        	// onRolesLoaded keeps the two together.
        	int position = adapter.getSelectedPosition();
        	// 保存所选角色信息
        	  String roleid = (String) roles.get(position)
                      .get("roleId");
              String studentid = (String) roles.get(position)
                      .get("studentId");
              String classid = (String) roles.get(position)
                      .get("classId");
              String validateparam = (String) roles.get(position)
                      .get("validateParam");
              
            preferences.putString("roleId", roleid);
            preferences.putString("studentId", studentid);
            preferences.putString("classId", classid);
            preferences.putString("validateParam", validateparam);
           
            // The stored totalFlower value is dropped before logging in under the new role.
            preferences.remove("totalFlower");
            login();
        }
    	
	}

	/** 读取用户角色列表 **/
    final void loadRoles() {
        onShowLoading();
        RequestParams params = new RequestParams();
        RequestHelper.requestPost(context, params,
                UrlConstants.getRoleUrl, new RoleCallback(this));
    }

    public void onRolesLoaded(ApiResponse2 response) {
        // The field is replaced by the response list so that onItemClick and commit index the same
        // rows the adapter displays.
        roles = response.getRecords();
        if (roles != null && roles.size() > 0) {
            adapter.setRoles(roles);
        } else {
        	// 若没有角色返回
            onShowEmpty(getString(R.string.user_role_null), -1);
        }
    }

    public void login() {
        String phone = preferences.getPhone();
        String password = preferences.getPassword();
        // With no stored phone or password, login returns at once and no loading indicator is
        // shown.
        if (!CommonUtils.hasText(phone) || !CommonUtils.hasText(password)) {
            return;
        }
        showLoading();
        // ApiConfig.enabled chooses which login endpoint receives the stored credentials.
        String url = ApiConfig.enabled ? UrlConstants.kefuLogin
                : UrlConstants.loginUrl;
        RequestParams params = new RequestParams();
        params.put("userName", phone);
        params.put("userPassword", password);
        RequestHelper.requestPost(context, params, url, new LoginCallback(this, phone, password));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The old position is read before the key changes, so tapping the item that is already
        // selected does nothing.
        int oldp = adapter.getSelectedPosition();
        String roleid = (String) roles.get(position).get("roleId");
        String studentid = (String) roles.get(position).get("studentId");
        if (oldp != position) {
        	// 如果选择id不是当前id,则adapter记录被选中的id号
            adapter.setSelectedId(roleid + "_" + studentid);
            adapter.notifyDataSetChanged();
            // Message 1 arrives 50 ms later, after the adapter has been told to redraw.
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    public void updateRightButton() {
        if (adapter.getSelectedPosition() == selectedPosition) {
            setRightClickable(false);
        } else {
            setRightClickable(true);
            // 提交新的选择
            commit();
        }
    }

    public void initEmptyLayout() {
    	// 初始化空数据和出错时的布局
        mEmptyLayout = new StateViewManager(this, gridView);
        // The error-state view and the empty-state view each get their own click listener.
        mEmptyLayout.setErrorClickListener(new RoleSubmitListener(this));
        mEmptyLayout.setEmptyClickListener(new RoleConfirmListener(this));
    }

    private Handler handler = new RoleHandler(this);
}
