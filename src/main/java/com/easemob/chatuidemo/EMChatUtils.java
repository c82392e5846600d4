/*
 * Wraps chat-server account work for one Context: registering, setting the nickname, logging in
 * and out, and loading groups, conversations and default contacts. loginDetection runs on its own
 * thread and either reloads data for an existing session or waits two seconds and calls login. A
 * successful login saves the credentials in the application object and calls load(true).
 * load(true) loads groups and conversations, stores three default contacts, then posts message 0
 * to the handler; any failure in load logs out and posts 1. The handler turns these messages into
 * toasts.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatUtils {
	Context context;
	
	/**
	 * Minimum wait in milliseconds used by loginDetection in both of its branches.
	 */
	private static final int sleepTime = 2000;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so EMChatUtils must
	 * be created on a thread that has one, normally the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 comes only from a successful load(true); any other value, which load sends
			// as 1 on failure, shows the failure toast.
			switch (msg.what) {
			case 0:
				AppUtils.showToast(context,context.getString(R.string.chat_login_success));
				break;
			default:
				String str = context.getString(R.string.login_failure_failed);
				AppUtils.showToast(context,str);
			}
		}
	};
	
	public EMChatUtils(Context context) {
		this.context = context;

	}
	
	/**
	 * Creates the account on a new thread and shows nothing on success. On EaseMobException, codes
	 * -1001, -1015 and -1021 each get their own toast, and any other code shows the exception
	 * message.
	 */
	public void register(final String username, final String pwd) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(username, pwd);
				} catch (final EaseMobException e) {
					int errorCode = e.getErrorCode();
					if (errorCode == -1001) {
						AppUtils.showToast(context, "网络异常，请检查网络！");
					} else if (errorCode == -1015) {
						AppUtils.showToast(context, "用户已存在");
					} else if (errorCode == -1021) {
						AppUtils.showToast(context,"注册失败，无权限！");
					} else {
						AppUtils.showToast(context,"注册失败: "+e.getMessage());
					}
				}
			}
		}).start();

	}
	
	/**
	 * Only logs whether the nickname update succeeded; callers get no result.
	 */
	public void setUserNick(String nick) {
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nick);
        if (!updatenick) {
        	AppUtils.logDebug("update current user nick fail");
        }else {
        	AppUtils.logDebug("update current user nick true");
		}
	}
	
	
	//退出
	public void logout() {
		
		EMChatManager.getInstance().logout();
		// Every handler in this callback is empty, so the outcome of this logout is not reported.
		EMChatManager.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
		
	}
	
	
	//自动登陆
	public void loginDetection(final  String userName,final String userPwd) {
		new Thread(new Runnable() {
			public void run() {
				if (DemoHXSDKHelper.getInstance().isLogined()) {
					AppUtils.logDebug("已登录");
					// load starts its own thread and returns at once, so costTime stays small.
					// With costTime 5 ms, for example, the sleep is 1995 ms, giving about two
					// seconds in total.
					long start = System.currentTimeMillis();
					
					load(false);
					
					long costTime = System.currentTimeMillis() - start;
					//wait for at least 2 seconds
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
					AppUtils.logDebug("未登录");
					// login returns immediately and its result arrives through the callback. This
					// thread ends after the call.
					login(userName, userPwd);
				}
			}
		}).start();

	}
	
	
	// 登录
	public  void login(final String userName,final String password) {
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// The credentials are stored only after the server accepts them.
				MyApplication.getInstance().setHxId(userName);
				MyApplication.getInstance().setHxPassword(password);
				AppUtils.logDebug("login==登陆聊天服务器成功！");
				 //加载所有群、联系人，登录成功后，可以加载各种group、conversation、contact等资料
	            load(true);
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				AppUtils.logDebug(code+"==login==登陆聊天服务器失败！==" + message);
				
			}
		});
		
	}
	
	
	 /**
	  * needContacts is true only after a fresh login. load(false) loads groups and conversations
	  * but posts no handler message on success.
	  */
	 public void load(final boolean needContacts) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
					// 加载所有群
					EMGroupManager.getInstance().loadAllGroups();
					// 加载所有会话
					EMChatManager.getInstance().loadAllConversations();
					if (needContacts) {
					     // 处理好友和群组
					      initializeContacts();
					      handler.sendEmptyMessage(0);
					      
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					AppUtils.logDebug("初始化联系人失败=="+e.getMessage());
					// Any exception, including one from initializeContacts, ends the session and
					// posts message 1 so the handler shows the failure toast.
					DemoHXSDKHelper.getInstance().logout(true, null);
					handler.sendEmptyMessage(1);
					
				}
            }}.start();}

	    /**
	     * 初始化默认联系人，并存入内存和数据库
	     */
	    final void initializeContacts() {
	        // Builds a map keyed by username holding exactly three entries: notifications, group
	        // chat and robot chat. It passes that map to the helper's in-memory contact list and
	        // saves the same entries through UserDao.
	        Map<String, User> userlist = new HashMap<String, User>();
	        // 添加申请与通知
	        User item_new_friends = new User();
	        item_new_friends.setUsername("item_new_friends");
	        String strChat = context.getResources().getString(R.string.Application_and_notify);
	        item_new_friends.setNick(strChat);
	        userlist.put("item_new_friends", item_new_friends);
	        //添加群聊
	        User groupUser = new User();
	        String strGroup = context.getResources().getString(R.string.group_chat);
	        groupUser.setUsername("item_groups");
	        groupUser.setNick(strGroup);
	        // The groups and robots entries get an empty header, while the notifications entry
	        // leaves its header unset.
	        groupUser.setHeader("");
	        userlist.put("item_groups", groupUser);
	        
	        // 添加聊天机器人
	        User robotUser = new User();
	        String strRobot = context.getResources().getString(R.string.robot_chat);
	        robotUser.setUsername("item_robots");
	        robotUser.setNick(strRobot);
	        robotUser.setHeader("");
	        userlist.put("item_robots", robotUser);

	        
	        // 存入内存
	        ((DemoHXSDKHelper)HXSDKHelper.getInstance()).setContactList(userlist);
	        // 存入db
	        UserDao dao = new UserDao(context);
	        // UserDao takes a list, so the map values are copied into one.
	        List<User> users = new ArrayList<User>(userlist.values());
	        dao.saveContactList(users);
	      
	        AppUtils.logDebug("初始化联系人成功");
	    }
	
	
}
