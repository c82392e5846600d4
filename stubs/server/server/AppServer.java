/*
 * Routes every HTTP request through one handler. A path under /files/ is looked up among the kept
 * bytes, first by its exact name and then with a _small or _big suffix dropped; any other path
 * must match the endpoint map filled in the constructor exactly. The chosen endpoint runs under
 * the server's lock against the shared store. start loads the seed through reset before it binds
 * and publishes the instance. table, find and findAll hand back live rows, so an endpoint changes
 * the store by editing what they return.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the app's own API server (http://app.example/app/...), run in the same JVM on
 * port 80 of the loopback address that the hosts file given to the JVM maps app.example to.
 * One in-memory store, loaded from stubs/server/seed.json: each table is a JSONArray of
 * JSONObjects (users, members, roles, ...). Every endpoint reads and changes that store with the
 * params the app sends and answers {code, msg, data} as http/JsonParser reads it.
 * Stored and uploaded files are served back under http://app.example/files/.
 */
public class AppServer implements HttpHandler {

    public static final String HOST = "http://app.example";
    public static final String SEED = "stubs/server/seed.json";

    private static AppServer instance;

    /** The whole store: "system" holds settings, every other key is a table. */
    public JSONObject store;
    /** Files served under /files/, by name. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Login sessions: cookie sid to the member's validateParam. */
    final Map<String, String> sessions = new HashMap<String, String>();

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private HttpServer http;
    private int uploads;

    interface Endpoint {
        JSONObject answer(Call call) throws JSONException;
    }

    private AppServer() {
        endpoints.put("/app/Newuser/login", call -> UserApi.login(call, false));
        endpoints.put("/app/Newuser/kefuLogin", call -> UserApi.login(call, true));
        endpoints.put("/app/Newuser/getRole", UserApi::getRole);
        endpoints.put("/app/Newuser/getFlowerCount", UserApi::getFlowerCount);
        endpoints.put("/app/buyer/getMyInfo", UserApi::getMyInfo);
        endpoints.put("/app/System/loading", SystemApi::loading);
        endpoints.put("/app/System/checkVersion", SystemApi::checkVersion);
        endpoints.put("/app/System/setSystemError", SystemApi::setSystemError);
        endpoints.put("/app/System/giveFlower", SystemApi::giveFlower);
        endpoints.put("/app/Record/getRecordList", RecordApi::getRecordList);
        endpoints.put("/app/Record/publishRecord", RecordApi::publishRecord);
        endpoints.put("/app/Record/deleteRecord", RecordApi::deleteRecord);
        endpoints.put("/app/Record/setComment", RecordApi::setComment);
        endpoints.put("/app/Record/deleteComment", RecordApi::deleteComment);
        endpoints.put("/app/Record/getCommentList", RecordApi::getCommentList);
        endpoints.put("/app/Wonderful/getWonderfulList1", WonderfulApi::getWonderfulList);
        endpoints.put("/app/Wonderful/publishWonderful", WonderfulApi::publishWonderful);
        endpoints.put("/app/Wonderful/deleteWonderful", WonderfulApi::deleteWonderful);
        endpoints.put("/app/Wonderful/setWonderfulComment1", WonderfulApi::setWonderfulComment);
        endpoints.put("/app/Wonderful/deleteWonderfulComment", WonderfulApi::deleteWonderfulComment);
        endpoints.put("/app/Wonderful/giveWonderfulFlower", WonderfulApi::giveWonderfulFlower);
        endpoints.put("/app/Wonderful/getwonderfulFlower", WonderfulApi::getWonderfulFlower);
        endpoints.put("/app/Wonderful/getClassWonderfulList", WonderfulApi::getClassWonderfulList);
        endpoints.put("/app/Wonderful/setClassWonderfulList", WonderfulApi::setClassWonderfulList);
        endpoints.put("/app/Wonderful/delClassWonderful", WonderfulApi::delClassWonderful);
        endpoints.put("/app/bbs/publish", WonderfulApi::publishBbs);
        endpoints.put("/app/Notice/getNoticeList", NoticeApi::getNoticeList);
        endpoints.put("/app/Notice/readFlag", NoticeApi::readFlag);
        endpoints.put("/app/Notice/delete", NoticeApi::delete);
        endpoints.put("/app/Notice/retreat", NoticeApi::retreat);
        endpoints.put("/app/Notice/publish", NoticeApi::publish);
        endpoints.put("/app/bbs/getBbsMessageList", CircleApi::getBbsMessageList);
        endpoints.put("/app/bbs/getUserBbsList", CircleApi::getUserBbsList);
        endpoints.put("/app/bbs/getUserInfo", CircleApi::getUserInfo);
        endpoints.put("/app/bbs/follow", CircleApi::follow);
        endpoints.put("/app/bbs/cancelFollow", CircleApi::cancelFollow);
        endpoints.put("/app/bbs/getFollowList", CircleApi::getFollowList);
        endpoints.put("/app/Notice/getMessageList", NoticeApi::getMessageList);
        endpoints.put("/app/Notice/ignoreUnread", NoticeApi::ignoreUnread);
        endpoints.put("/app/Notice/noticeDetail", NoticeApi::noticeDetail);
        endpoints.put("/app/Notice/getCommentList", NoticeApi::getCommentList);
        endpoints.put("/app/Notice/addComment", NoticeApi::addComment);
        endpoints.put("/app/kindgarten/getClassGenearchList", ContactApi::getClassGenearchList);
        endpoints.put("/app/kindgarten/getTeacherList", ContactApi::getTeacherList);
        endpoints.put("/app/Bbssystem/getKgByLngLat", VisitorApi::getKgByLngLat);
        endpoints.put("/app/bbs/getMenuList", VisitorApi::getMenuList);
        endpoints.put("/app/bbs/getBbsList", VisitorApi::getBbsList);
        endpoints.put("/app/bbs/friendBbs", VisitorApi::friendBbs);
        endpoints.put("/app/Order/addOrderFlower", call -> OrderApi.addOrder(call, 0));
        endpoints.put("/app/Order/addOrderCourse", call -> OrderApi.addOrder(call, 1));
        endpoints.put("/app/Order/addOrder", call -> OrderApi.addOrder(call, 2));
        endpoints.put("/app/Order/addSubOrderCourse", OrderApi::addSubOrderCourse);
        endpoints.put("/app/Order/newOrderList", OrderApi::newOrderList);
        endpoints.put("/app/Order/cancelOrder", OrderApi::cancelOrder);
        endpoints.put("/app/Order/deleOrder", OrderApi::deleOrder);
        endpoints.put("/app/Order/setOrder", OrderApi::setOrder);
        endpoints.put("/app/Order/courseOrderInfo", OrderApi::courseOrderInfo);
        endpoints.put("/app/Order/refundApply", OrderApi::refundApply);
        endpoints.put("/app/Shopping/getShoppingList", ShopApi::getShoppingList);
        endpoints.put("/app/Shopping/getOneGoods", ShopApi::getOneGoods);
        endpoints.put("/app/Shopping/setConvert", ShopApi::setConvert);
        endpoints.put("/app/Flower/getGoodsFlowerList", ShopApi::getGoodsFlowerList);
        endpoints.put("/app/video/getPayVideoTimeList", ShopApi::getPayVideoTimeList);
        endpoints.put("/app/Cart/getCartList", CartApi::getCartList);
        endpoints.put("/app/Cart/selectCart", CartApi::selectCart);
        endpoints.put("/app/Cart/changeCart", CartApi::changeCart);
        endpoints.put("/app/Cart/createOrder", call -> CartApi.orderInfo(call, 3));
        endpoints.put("/app/Cart/createConvertOrder", call -> CartApi.orderInfo(call, 4));
        endpoints.put("/app/Cart/submitOrder", CartApi::submitOrder);
        endpoints.put("/app/Order/orderList", CartApi::orderList);
        endpoints.put("/app/Order/goodsOrderInfo", CartApi::goodsOrderInfo);
        endpoints.put("/app/Order/confirmOrder", CartApi::confirmOrder);
        endpoints.put("/app/Order/buyAgain", CartApi::buyAgain);
        endpoints.put("/app/Order/expressInfo", CartApi::expressInfo);
        endpoints.put("/app/Order/submitRefund", CartApi::submitRefund);
        endpoints.put("/app/Order/refundInfo", CartApi::refundInfo);
        endpoints.put("/app/Business/nearShops", BusinessApi::nearShops);
        endpoints.put("/app/Business/searchBusiness", BusinessApi::searchBusiness);
        endpoints.put("/app/Business/shopDetail", BusinessApi::shopDetail);
        endpoints.put("/app/Business/shopImages", BusinessApi::shopImages);
        endpoints.put("/app/Business/activityList", BusinessApi::activityList);
        endpoints.put("/app/Business/commentList", BusinessApi::commentList);
        endpoints.put("/app/Business/addComment", BusinessApi::addComment);
        endpoints.put("/app/System/getLottery", ShopApi::getLottery);
        endpoints.put("/app/System/getLottetyList", ShopApi::getLotteryList);
        endpoints.put("/app/System/setLotteryMobile", ShopApi::setLotteryMobile);
        endpoints.put("/app/Newuser/getRanking", ShopApi::getRanking);
        endpoints.put("/app/Newuser/getMyRanking", ShopApi::getMyRanking);
        endpoints.put("/app/kindgarten/getKindInfo", SchoolApi::getKindInfo);
        endpoints.put("/app/kindgarten/getBasic", SchoolApi::getBasic);
        endpoints.put("/app/kindgarten/getEducationIdea", SchoolApi::getEducationIdea);
        endpoints.put("/app/Kindgarten/setKgImg", SchoolApi::setKgImg);
        endpoints.put("/app/kindgarten/getHonor", SchoolApi::getHonor);
        endpoints.put("/app/kindgarten/getEnviro", SchoolApi::getEnviro);
        endpoints.put("/app/Kindgarten/addKgImgs", SchoolApi::addKgImgs);
        endpoints.put("/app/Kindgarten/delKgImgs", SchoolApi::delKgImgs);
        endpoints.put("/app/Kindgarten/updateKgImgs", SchoolApi::updateKgImgs);
        endpoints.put("/app/Kindgarten/sortKgImgs", SchoolApi::sortKgImgs);
        endpoints.put("/app/Kindgarten/setKgAddress", SchoolApi::setKgAddress);
        endpoints.put("/app/Kindgarten/setKgTels", SchoolApi::setKgTels);
        endpoints.put("/app/Kindgarten/changeFoodMenu", TimetableApi::changeFoodMenu);
        endpoints.put("/app/Kindgarten/changeCourse", TimetableApi::changeCourse);
        endpoints.put("/app/Kindgarten/getLastOneFoodMenu", TimetableApi::getLastOneFoodMenu);
        endpoints.put("/app/Kindgarten/getLastOneCourse", TimetableApi::getLastOneCourse);
        endpoints.put("/app/Kindgarten/getKgFoodList", TimetableApi::getKgFoodList);
        endpoints.put("/app/Kindgarten/addFoodMenu", TimetableApi::addFoodMenu);
        endpoints.put("/app/Kindgarten/updateFoodMenu", TimetableApi::updateFoodMenu);
        endpoints.put("/app/Kindgarten/addCourse", TimetableApi::addCourse);
        endpoints.put("/app/Kindgarten/updateCourse", TimetableApi::updateCourse);
        endpoints.put("/app/Kindgarten/deletefoodMenuOrCourse", TimetableApi::deletefoodMenuOrCourse);
        endpoints.put("/app/Kindgarten/getKgFoodRecipes", TimetableApi::getKgFoodRecipes);
        endpoints.put("/app/Kindgarten/addFoodRecipes", TimetableApi::addFoodRecipes);
        endpoints.put("/app/Kindgarten/getTeachPlanList", TimetableApi::getTeachPlanList);
        endpoints.put("/app/Useredit/getKgTeacherlist", PeopleApi::getKgTeacherlist);
        endpoints.put("/app/Useredit/getClassStudentList", PeopleApi::getClassStudentList);
        endpoints.put("/app/Useredit/delTeacher", PeopleApi::delTeacher);
        endpoints.put("/app/Useredit/deleteStudent", PeopleApi::deleteStudent);
        endpoints.put("/app/Useredit/getOneTeacher", PeopleApi::getOneTeacher);
        endpoints.put("/app/Useredit/addTeacher", PeopleApi::addTeacher);
        endpoints.put("/app/Useredit/editTeacher", PeopleApi::editTeacher);
        endpoints.put("/app/Useredit/getOneStudent", PeopleApi::getOneStudent);
        endpoints.put("/app/Useredit/addStudent", PeopleApi::addStudent);
        endpoints.put("/app/Useredit/editStudent", PeopleApi::editStudent);
        endpoints.put("/app/Useredit/addGenearch", PeopleApi::addGenearch);
        endpoints.put("/app/Useredit/editGenearch", PeopleApi::editGenearch);
        endpoints.put("/app/Useredit/deleteGenearch", PeopleApi::deleteGenearch);
        endpoints.put("/app/Useredit/getKgClassList", PeopleApi::getKgClassList);
        endpoints.put("/app/Useredit/getKgRoleList", PeopleApi::getKgRoleList);
        endpoints.put("/app/Newuser/getClassList", PeopleApi::getClassList);
        endpoints.put("/app/kindgarten/getTeacherDetail", PeopleApi::getTeacherDetail);
        endpoints.put("/app/Tourists/getRandomCode", AccountApi::touristCode);
        endpoints.put("/app/Tourists/reg", AccountApi::register);
        endpoints.put("/app/System/getRandomCode", AccountApi::systemCode);
        endpoints.put("/app/Newuser/findPassWord", AccountApi::findPassword);
        endpoints.put("/app/Newuser/setPassWord", AccountApi::setPassword);
        endpoints.put("/app/Newuser/logout", UserApi::logout);
        endpoints.put("/app/mainuser/sendCode", AccountApi::sendCode);
        endpoints.put("/app/mainuser/registere", AccountApi::registere);
        endpoints.put("/app/mainuser/bindMobile", AccountApi::bindMobile);
        endpoints.put("/app/mainuser/changePhone", AccountApi::changePhone);
        endpoints.put("/app/mainuser/bindPhone", AccountApi::bindPhone);
        endpoints.put("/app/System/setAdvice", call -> SystemApi.setAdvice(call, "kg"));
        endpoints.put("/app/System/setAdviceAdmin", call -> SystemApi.setAdvice(call, "admin"));
        endpoints.put("/app/Newuser/myCollection", MeApi::myCollection);
        endpoints.put("/app/Resources/deleteCollection", call -> MeApi.removeCollection(call, "3"));
        endpoints.put("/app/Newuser/getFlowerList", MeApi::getFlowerList);
        endpoints.put("/app/Newuser/getConvert", MeApi::getConvert);
        endpoints.put("/app/System/getMailBoxList", MailboxApi::getMailBoxList);
        endpoints.put("/app/System/MailBoxQuestion", MailboxApi::question);
        endpoints.put("/app/System/setReadFlag", MailboxApi::setReadFlag);
        endpoints.put("/app/System/MailBoxAnswer", MailboxApi::answer);
        endpoints.put("/app/System/setDeleteFlag", MailboxApi::setDeleteFlag);
        endpoints.put("/app/Newuser/myNotice", MeApi::myNotice);
        endpoints.put("/app/Newuser/deleteNotice", MeApi::deleteNotice);
        endpoints.put("/app/Newuser/noticeRead", MeApi::noticeRead);
        endpoints.put("/app/Address/getAreaList", AddressApi::getAreaList);
        endpoints.put("/app/Address/getAddressList", AddressApi::getAddressList);
        endpoints.put("/app/Address/saveAddress", AddressApi::saveAddress);
        endpoints.put("/app/Address/setDefaultAddress", AddressApi::setDefaultAddress);
        endpoints.put("/app/Address/deleteAddress", AddressApi::deleteAddress);
        endpoints.put("/app/mainuser/getAllFriends", FriendApi::getAllFriends);
        endpoints.put("/app/mainuser/searchUserName", FriendApi::searchUserName);
        endpoints.put("/app/mainuser/addFriends", FriendApi::addFriends);
        endpoints.put("/app/Newuser/invitation", InviteApi::invitation);
        endpoints.put("/app/System/invitation", InviteApi::systemInvitation);
        endpoints.put("/app/video/getJurisdiction", UtilityApi::getJurisdiction);
        endpoints.put("/app/video/getCameraList", UtilityApi::getCameraList);
        endpoints.put("/app/kindgarten/getOneClassAttend", UtilityApi::getOneClassAttend);
        endpoints.put("/app/kindgarten/setAttendsInfo", UtilityApi::setAttendsInfo);
        endpoints.put("/app/kindgarten/getClassAttend", UtilityApi::getClassAttend);
        endpoints.put("/app/System/birthdayList", UtilityApi::birthdayList);
        endpoints.put("/app/Im/getImContacts", ImApi::getImContacts);
        endpoints.put("/app/System/getWeather", SystemApi::getWeather);
        endpoints.put("/app/System/getAlmanac", SystemApi::getAlmanac);
        endpoints.put("/app/System/getSystemNum", SystemApi::getSystemNum);
        endpoints.put("/app/Newuser/getStudentInfo", BabyApi::getStudentInfo);
        endpoints.put("/app/Newuser/setStudentInfo", BabyApi::setStudentInfo);
        endpoints.put("/app/Newuser/getStudentRelation", BabyApi::getStudentRelation);
        endpoints.put("/app/Newuser/getGenearchDetail", BabyApi::getGenearchDetail);
        endpoints.put("/app/Newuser/deleteGenearch", BabyApi::deleteGenearch);
        endpoints.put("/app/Newuser/setUserinfo", BabyApi::setUserinfo);
        endpoints.put("/app/bbs/getBabyList", BabyApi::getBabyList);
        endpoints.put("/app/bbs/addBaby", BabyApi::addBaby);
        endpoints.put("/app/bbs/updateBaby", BabyApi::updateBaby);
        endpoints.put("/app/Kindgarten/getCheckUpList", BabyApi::getCheckUpList);
        endpoints.put("/app/Kindgarten/saveCheckUpState", BabyApi::saveCheckUpState);
        endpoints.put("/app/Kindgarten/lostFound", UtilityApi::lostFound);
        endpoints.put("/app/Kindgarten/publishLostFound", UtilityApi::publishLostFound);
        endpoints.put("/app/System/getAudioList", UtilityApi::getAudioList);
        endpoints.put("/app/Parenting/getBabyAge", PracticalApi::getBabyAge);
        endpoints.put("/app/Parenting/getParentingList", PracticalApi::getParentingList);
        endpoints.put("/app/Parenting/getIntroList", PracticalApi::getIntroList);
        endpoints.put("/app/Parenting/userCollection",
                call -> PracticalApi.collect(call, "1", "parentings", "parentingId", "亲子早教"));
        endpoints.put("/app/Teacherinfor/getTeacherInforList", PracticalApi::getTeacherInforList);
        endpoints.put("/app/Course/courseList", PracticalApi::courseList);
        endpoints.put("/app/Course/commentList", PracticalApi::commentList);
        endpoints.put("/app/Course/addComment", PracticalApi::addComment);
        endpoints.put("/app/System/expertQuestion", PracticalApi::expertQuestion);
        endpoints.put("/app/System/getExpertq", PracticalApi::getExpertq);
        endpoints.put("/app/System/setExpertReadFlag", PracticalApi::setExpertReadFlag);
        endpoints.put("/app/System/getWeightHeight", PracticalApi::getWeightHeight);
        endpoints.put("/app/Kindgarten/getStudentAttends", WebApi::studentAttends);
        endpoints.put("/app/System/getHoliday", WebApi::holiday);
        endpoints.put("/app/Parenting/parentingDetail", call -> WebApi.article(call, "parentings", "parentingId"));
        endpoints.put("/app/Teacherinfor/teacherInforDetail", call -> WebApi.article(call, "teacherInfors", "teacherinforId"));
        endpoints.put("/app/Course/courseInfo", WebApi::courseInfo);
        endpoints.put("/app/babyguide", WebApi::babyGuide);
        endpoints.put("/app/Resources/onlineList", WebApi::onlineList);
        endpoints.put("/app/weburl/videoApply", WebApi::videoApply);
        endpoints.put("/app/Weburl/usehelp", call -> WebApi.texts(call, "usehelp", "使用帮助"));
        endpoints.put("/app/Tourists/regRole", call -> WebApi.texts(call, "regRole", "使用条款"));
        endpoints.put("/app/bbs/bbsList", WebApi::bbsList);
        endpoints.put("/app/bbs/bbsInfo", WebApi::bbsInfo);
        endpoints.put("/app/Goods/getGoodsList", WebApi::goodsList);
        endpoints.put("/app/Goods/goodsDetail", WebApi::goodsDetail);
        endpoints.put("/app/Business/activityInfo", WebApi::activityInfo);
        endpoints.put("/app/Resources/onlineDetail", WebApi::onlineDetail);
        endpoints.put("/app/Teacherinfor/userCollection",
                call -> PracticalApi.collect(call, "2", "teacherInfors", "teacherinforId", "教师课堂"));
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized AppServer start() {
        // If the bind fails, the exception is thrown before instance is set, so the next start
        // builds a new server and loads the seed again.
        if (instance == null) {
            AppServer server = new AppServer();
            server.reset();
            try {
                // A backlog of 0 lets HttpServer use the system default.
                server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), 80), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on app.example:80", e);
            }
            server.http.createContext("/", server);
            server.http.start();
            instance = server;
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            // stop(0) does not wait for exchanges that are still in progress.
            instance.http.stop(0);
            instance = null;
        }
    }

    /** Drops every change and upload and loads the seed again. */
    public synchronized void reset() {
        try {
            byte[] seed = Files.readAllBytes(Paths.get(SEED));
            store = new JSONObject(new String(seed, StandardCharsets.UTF_8));
            files.clear();
            sessions.clear();
            // Resetting the counter restarts the upload1_, upload2_ numbering, which is safe
            // because the old uploads are cleared with files.
            uploads = 0;
            // The files object is taken out of the store so it never appears as a table; reset
            // expects the seed to hold one.
            JSONObject seedFiles = (JSONObject) store.remove("files");
            Iterator<String> names = seedFiles.keys();
            while (names.hasNext()) {
                String name = names.next();
                files.put(name, Base64.getDecoder().decode(seedFiles.getString(name)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + SEED, e);
        }
    }

    public JSONObject system() {
        return store.optJSONObject("system");
    }

    public synchronized JSONArray table(String name) {
        JSONArray rows = store.optJSONArray(name);
        // Asking for an unknown table creates an empty one and leaves it in the store, so a
        // misspelled name matches nothing.
        if (rows == null) {
            rows = new JSONArray();
            try {
                store.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalArgumentException(name, e);
            }
        }
        return rows;
    }

    /** The first row of the table whose key holds the value; null for an empty value. */
    public synchronized JSONObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // optString turns numbers into their text, so a stored 1001 matches "1001". A missing
            // key gives an empty string, which never equals the non-empty value.
            if (row != null && value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    /** The rows themselves (not copies) whose key holds the value. */
    public synchronized JSONArray findAll(String table, String key, String value) {
        JSONArray found = new JSONArray();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Unlike find, an empty value is not refused here: it matches every row whose key is
            // missing or empty.
            if (row != null && row.optString(key).equals(value)) {
                found.put(row);
            }
        }
        return found;
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    synchronized String keepFile(String fileName, byte[] content) {
        uploads++;
        // Every character other than a letter, digit, underscore or dot becomes an underscore. For
        // example, a third upload named "my photo.jpg" is kept as upload3_my_photo.jpg.
        String name = "upload" + uploads + "_" + fileName.replaceAll("[^\\w.]", "_");
        files.put(name, content);
        return HOST + "/files/" + name;
    }

    static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** data: an object's fields become the extras, an array's objects the records. */
    static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return answer(code, msg).put("data", data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = path.startsWith("/files/") ? files.get(path.substring("/files/".length())) : null;
            // The app asks for a picture's small or big size as name_small.png / name_big.png.
            file = file != null || !path.startsWith("/files/") ? file
                    : files.get(path.substring("/files/".length()).replaceFirst("_(small|big)(\\.\\w+)$", "$2"));
            if (file == null && path.startsWith("/files/")) {
                // The app asks for an image's big or small variant by name (CommonData.toBigOrSmallUrl).
                file = files.get(path.substring("/files/".length()).replaceFirst("_(big|small)(?=\\.\\w+$)", ""));
            }
            // Files are checked before endpoints. getPath leaves out the query, so
            // /app/Newuser/login?x=1 still finds login.
            Endpoint endpoint = endpoints.get(path);
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, file);
            } else if (endpoint == null) {
                send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Call call = new Call(this, exchange);
                JSONObject json;
                // Each endpoint runs alone under the same lock that table, find, findAll, keepFile
                // and reset take.
                synchronized (this) {
                    json = endpoint.answer(call);
                }
                // The cookie must be added before send, because response headers are fixed once
                // sendResponseHeaders runs.
                if (call.newSid != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", "sid=" + call.newSid + "; Path=/");
                }
                // An answer with an html key is served as that page; the rest of the object is
                // dropped.
                if (json.has("html")) {
                    send(exchange, 200, "text/html;charset=utf-8", json.getString("html").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8",
                            json.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // Any failure, including a JSONException from an endpoint, becomes a 500 carrying the
            // exception's text. If headers were already sent, this second send throws out of
            // handle, and finally still closes the exchange.
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body and 0 would mean chunked. A HEAD request or an empty
        // body therefore sends headers only.
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
