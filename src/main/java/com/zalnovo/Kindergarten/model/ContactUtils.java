/*
 * Downloads contacts through RequestHelper and turns each server row into a ContactModel. It
 * replaces the local xUtils table on a background thread and hands the list to a listener.
 * getListKey gives each contact a first-letter key: a Latin letter, a GB2312 pinyin initial, or
 * "#". It then sorts by that key and builds mIndexer, which maps each letter to its first list
 * position. mIndexer is instance state replaced by each getListKey call, so read getmIndexer only
 * after that call. A second download fills ChatContactUtils with chat contacts and reports a group
 * id.
 */
package com.zalnovo.Kindergarten.model;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMValueCallBack;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.common.ChatContact;
import com.zalnovo.Kindergarten.common.ChatContactUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 联系人工具类:下载联系人并保存到本地数据库,按姓名首字母排序并生成字母索引
 */
public class ContactUtils {

	/** 联系人下载结果 */
	public interface ContactModelListeners {
		void onSuccess(List<ContactModel> list);

		void onFail(String msg, int code);
	}

	// GB2312一级汉字按拼音排序,每个声母的第一个区位码
	private static final int[] GB_POSITIONS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * One letter per interval of GB_POSITIONS, so it has one entry fewer than that array. I, U and
	 * V are absent.
	 */
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/**
	 * Key for names with no Latin or matched GB2312 initial; KeyComparator puts it after all
	 * letters.
	 */
	private static final String OTHER_KEY = "#";

	private Context context;
	private DbUtils db;
	/**
	 * Maps a letter to the index of the first contact with that key in the list last passed to
	 * getListKey. It is empty until that call.
	 */
	private Map<String, Integer> mIndexer = new HashMap<String, Integer>();

	public ContactUtils(Context context) {
		this.context = context;
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		// The version comes from ChatContactUtils.dbVersion, so changing that constant also
		// changes this database's version.
		config.setDbVersion(ChatContactUtils.dbVersion);
		db = DbUtils.create(config);
	}

	/**
	 * 从url下载联系人,保存到本地后交给listener(可以为null)
	 */
	public void getData(String url, ContactModelListeners listener) {
		RequestHelper.requestPost(context, new RequestParams(), url, new ContactDataCallback(this, listener));
	}

	/**
	 * 下载聊天群联系人保存到本地,callback(可以为null)收到群的chatId
	 */
	public void getChatContact(EMValueCallBack<String> callback) {
		RequestHelper.requestPost(context, new RequestParams(), UrlConstants.getImContacts,
				new ChatContactCallback(context, callback));
	}

	/** 本地保存的联系人,没有时返回null */
	public List<ContactModel> getAllContact() {
		try {
			// A DbException gives null, so callers must handle null as well as an empty result.
			return db.findAll(ContactModel.class);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 替换本地保存的联系人(后台线程) */
	public void saveContact(List<ContactModel> contacts) {
		// A copy: the caller goes on sorting its list while this thread saves
		final List<ContactModel> list = new ArrayList<ContactModel>(contacts);
		// Runs off the calling thread and signals no completion, so getAllContact called right
		// after may still see the old rows.
		new Thread() {
			@Override
			public void run() {
				// The class-level lock keeps overlapping saves from any instance from interleaving
				// their drop and save steps.
				synchronized (ContactUtils.class) {
					try {
						// Drop then saveAll replaces the whole table. If saveAll fails after the
						// drop, the table is left empty or partly written.
						db.dropTable(ContactModel.class);
						db.saveAll(list);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** 服务器记录转成联系人列表 */
	public List<ContactModel> getContactList(Vector<HashMap<String, Object>> rows) {
		List<ContactModel> list = new ArrayList<ContactModel>();
		// Null rows give an empty list, not null.
		if (rows != null) {
			for (HashMap<String, Object> row : rows) {
				list.add(new ContactModel(row));
			}
		}
		return list;
	}

	/** 把已选联系人(key为 userId_roleId)标记为选中 */
	public static List<ContactModel> getContactList(List<ContactModel> list, Map<String, ContactModel> selected) {
		// Matches user id and role id joined by "_": user 12 with role 3 matches key "12_3".
		// Models are changed in place, and already-selected ones are never cleared.
		if (list != null && selected != null) {
			for (ContactModel model : list) {
				if (selected.containsKey(model.getUser_id() + "_" + model.getRole_id())) {
					model.setSelected(true);
				}
			}
		}
		return list;
	}

	/**
	 * 填写每个联系人的首字母并按首字母排序("#"在最后),同时生成字母索引
	 */
	public List<ContactModel> getListKey(List<ContactModel> list) {
		// A null list becomes a new empty list, which leaves mIndexer empty.
		if (list == null) {
			list = new ArrayList<ContactModel>();
		}
		for (ContactModel model : list) {
			// Keys are set before sorting because KeyComparator reads them and needs them
			// non-null.
			model.setUser_key(getFirstLetter(model.getUser_name()));
		}
		// Collections.sort is stable, so contacts with the same letter keep their incoming order.
		Collections.sort(list, new KeyComparator());
		// A fresh map, so an indexer returned earlier by getmIndexer is not altered.
		mIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).getUser_key();
			// Only the first index per key is kept. For example, keys A, A, B, # give A=0, B=2,
			// #=3.
			if (!mIndexer.containsKey(key)) {
				mIndexer.put(key, i);
			}
		}
		return list;
	}

	/** 字母到该字母第一个联系人位置的索引,由getListKey生成 */
	public Map<String, Integer> getmIndexer() {
		return mIndexer;
	}

	/**
	 * Returns the uppercase Latin initial or the pinyin initial of a GB2312 level-1 hanzi;
	 * anything else gives "#".
	 */
	static String getFirstLetter(String name) {
		if (TextUtils.isEmpty(name)) {
			return OTHER_KEY;
		}
		// A whitespace-only name becomes ' ', which encodes to one byte and so ends as "#".
		char c = name.trim().length() > 0 ? name.trim().charAt(0) : ' ';
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			// Hanzi encode to two bytes in GB2312. Single-byte results skip the lookup and return
			// "#".
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				// Area-position code: each byte minus 160. Example: bytes 0xB0 and 0xA1 give
				// (176-160)*100 + (161-160) = 1601, the first entry, so the key is "A".
				int position = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					// i stops at GB_LETTERS.length()-1, so i+1 stays inside GB_POSITIONS.
					// Positions below 1601, or at 5590 and above, match no letter.
					if (position >= GB_POSITIONS[i] && position < GB_POSITIONS[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return OTHER_KEY;
	}

	/**
	 * Orders keys alphabetically with "#" after every letter. Keys must be non-null, which
	 * getListKey ensures.
	 */
	static class KeyComparator implements Comparator<ContactModel> {
		@Override
		public int compare(ContactModel lhs, ContactModel rhs) {
			String l = lhs.getUser_key();
			String r = rhs.getUser_key();
			if (l.equals(r)) {
				return 0;
			}
			// Equal keys, including two "#", returned 0 above, so at most one side is "#" here.
			if (OTHER_KEY.equals(l)) {
				return 1;
			}
			if (OTHER_KEY.equals(r)) {
				return -1;
			}
			return l.compareTo(r);
		}
	}

	/** 联系人下载回调 */
	static class ContactDataCallback extends ResultCallback {
		final ContactUtils utils;
		final ContactModelListeners listener;

		ContactDataCallback(ContactUtils utils, ContactModelListeners listener) {
			this.utils = utils;
			this.listener = listener;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
			super.onResultSuccess(headers, response, msg, code);
			// The rows become models, which are saved and then passed to the listener unsorted.
			List<ContactModel> list = utils.getContactList(response.getRecords());
			// saveContact copies the list, so the listener may sort it, for example with
			// getListKey, while the save runs.
			utils.saveContact(list);
			if (listener != null) {
				listener.onSuccess(list);
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (listener != null) {
				listener.onFail(msg, code);
			}
		}
	}

	/** 聊天群联系人下载回调 */
	static class ChatContactCallback extends ResultCallback {
		final Context context;
		final EMValueCallBack<String> callback;

		ChatContactCallback(Context context, EMValueCallBack<String> callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
			super.onResultSuccess(headers, response, msg, code);
			List<ChatContact> contacts = new ArrayList<ChatContact>();
			for (HashMap<String, Object> row : response.getRecords()) {
				contacts.add(new ChatContact((String) row.get("chatId"), (String) row.get("user_name"),
						(String) row.get("user_image")));
			}
			// Stored chat contacts are replaced through ChatContactUtils before the callback runs.
			new ChatContactUtils(context).saveContact(contacts);
			if (callback != null) {
				// The group id comes from the response extras under "groupId", not from the rows.
				callback.onSuccess((String) response.getExtras().get("groupId"));
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (callback != null) {
				// The failure is passed in EMValueCallBack's order: code, then message.
				callback.onError(code, msg);
			}
		}
	}
}
