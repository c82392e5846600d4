package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address/*: the user's delivery addresses and the area tree they are picked from. An area row:
 * areaId, areaLevel (0 province, 1 city, 2 district, 3 street), areaName, parentId ("0" for a
 * province). An address row: addrId, userId, addrName, addrPhone, addrDetail, the four area ids
 * (addrProvince, addrCity, addrDistrict, addrStreet), addrArea (their names) and addrDefault.
 */
class AddressApi {

    /** areaLevel, areaId: the areas of that level under that parent. */
    static JSONObject getAreaList(Call call) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray areas = call.server.findAll("areas", "areaLevel", call.get("areaLevel"));
        String parentId = call.get("areaId").isEmpty() ? "0" : call.get("areaId");
        for (int i = 0; i < areas.length(); i++) {
            if (areas.getJSONObject(i).optString("parentId").equals(parentId)) {
                found.put(areas.getJSONObject(i));
            }
        }
        return AppServer.answer(0, "", found);
    }

    /** The user's addresses, the default first. */
    static JSONObject getAddressList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray mine = call.server.findAll("addresses", "userId", user.optString("userId"));
        JSONArray sorted = new JSONArray();
        for (String flag : new String[]{"1", "0"}) {
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getJSONObject(i).optString("addrDefault").equals(flag)) {
                    sorted.put(mine.getJSONObject(i));
                }
            }
        }
        return AppServer.answer(0, "", sorted);
    }

    /** The user's address of that id, or null. */
    static JSONObject address(Call call, JSONObject user) {
        JSONObject address = call.server.find("addresses", "addrId", call.get("addrId"));
        return address != null && address.optString("userId").equals(user.optString("userId")) ? address : null;
    }

    /**
     * addrName, addrPhone, addrDetail, addrProvince, addrCity, addrDistrict, addrStreet and addrId
     * (empty for a new address): the four ids must be a province, a city in it, a district in that
     * and a street in that. A user's first address is the default.
     */
    static JSONObject saveAddress(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        StringBuilder area = new StringBuilder();
        String parentId = "0";
        String[] keys = {"addrProvince", "addrCity", "addrDistrict", "addrStreet"};
        for (int level = 0; level < keys.length; level++) {
            JSONObject row = server.find("areas", "areaId", call.get(keys[level]));
            if (row == null || !row.optString("parentId").equals(parentId) || row.optInt("areaLevel") != level) {
                return AppServer.answer(1, "请选择所在地区");
            }
            area.append(row.optString("areaName"));
            parentId = row.optString("areaId");
        }
        if (call.get("addrName").isEmpty() || call.get("addrDetail").isEmpty()
                || !call.get("addrPhone").matches("1\\d{10}")) {
            return AppServer.answer(1, "请完整填写收货人信息");
        }
        JSONObject address;
        if (call.get("addrId").isEmpty()) {
            JSONArray addresses = server.table("addresses");
            int last = 0;
            for (int i = 0; i < addresses.length(); i++) {
                last = Math.max(last, addresses.getJSONObject(i).optInt("addrId"));
            }
            boolean first = server.findAll("addresses", "userId", user.optString("userId")).length() == 0;
            address = new JSONObject().put("addrId", String.valueOf(last + 1)).put("userId", user.optString("userId"))
                    .put("addrDefault", first ? "1" : "0");
            addresses.put(address);
        } else {
            address = address(call, user);
            if (address == null) {
                return AppServer.answer(1, "地址不存在");
            }
        }
        for (String key : new String[]{"addrName", "addrPhone", "addrDetail", "addrProvince", "addrCity",
                "addrDistrict", "addrStreet"}) {
            address.put(key, call.get(key));
        }
        address.put("addrArea", area.toString());
        return AppServer.answer(0, "保存成功");
    }

    /** addrId: the user's default address, in place of the one before. */
    static JSONObject setDefaultAddress(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject address = address(call, user);
        if (address == null) {
            return AppServer.answer(1, "地址不存在");
        }
        JSONArray mine = call.server.findAll("addresses", "userId", user.optString("userId"));
        for (int i = 0; i < mine.length(); i++) {
            mine.getJSONObject(i).put("addrDefault", "0");
        }
        address.put("addrDefault", "1");
        return AppServer.answer(0, "设置成功");
    }

    /** addrId: removes the user's address. */
    static JSONObject deleteAddress(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject address = address(call, user);
        if (address == null) {
            return AppServer.answer(1, "地址不存在");
        }
        JSONArray addresses = call.server.table("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i) == address) {
                addresses.remove(i);
                break;
            }
        }
        return AppServer.answer(0, "删除成功");
    }
}
