package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web pages the app opens in its browser (WebViewActivity): a child's attendance, the holiday
 * calendar with the class's birthdays link, articles, courses, the baby guide and the online
 * resources, the help and the terms of use, the circle's boards and posts, the shop's goods and the
 * businesses' activities. Each is plain HTML built from the store; the browser's GET carries only the query.
 */
class WebApi {

    /** An answer the server sends as an HTML page. */
    static JSONObject html(String title, String body) throws JSONException {
        return new JSONObject().put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head><body>"
                + "<h3>" + escape(title) + "</h3>" + body + "</body></html>");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A link to a path of the app's server. */
    static String link(String path, String text) {
        return "<p><a href=\"" + AppServer.HOST + "/app/" + path + "\">" + escape(text) + "</a></p>";
    }

    static String image(String url) {
        return "<img src=\"" + url + "\" width=\"100%\">";
    }

    static String paragraph(String text) {
        return "<p>" + escape(text) + "</p>";
    }

    /** studentId: the child's recorded days that were not plain attendance, newest first. */
    static JSONObject studentAttends(Call call) throws JSONException {
        JSONObject student = call.server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return html("出勤概况", paragraph("没有这个宝宝"));
        }
        StringBuilder body = new StringBuilder();
        JSONArray days = UtilityApi.page(call.server.findAll("attends", "studentId", call.get("studentId")), call, "day");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            body.append(paragraph(day.optString("day") + "  " + new String[]{"正常", "迟到", "缺席"}[day.optInt("state")]));
        }
        return html(student.optString("studentName") + "的出勤", body.length() == 0 ? paragraph("全部正常出勤") : body.toString());
    }

    /** classId: each holiday on its next date, the nearest first, and the link to the class's birthdays. */
    static JSONObject holiday(Call call) throws JSONException {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        JSONArray holidays = call.server.table("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject holiday = holidays.getJSONObject(i);
            String date = UtilityApi.nextDay("2000-" + holiday.optString("monthDay")).toString();
            lines.add(date + "  " + holiday.optString("name"));
        }
        java.util.Collections.sort(lines);
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            body.append(paragraph(line));
        }
        body.append(link("System/birthdayList?classId=" + call.get("classId"), "本班小朋友的生日"));
        return html("节日日历", body.toString());
    }

    /** id: one article of the table; each reading counts in its viewNum. */
    static JSONObject article(Call call, String table, String idKey) throws JSONException {
        JSONObject article = call.server.find(table, idKey, call.get("id"));
        if (article == null) {
            return html("文章", paragraph("文章不存在"));
        }
        article.put("viewNum", String.valueOf(article.optInt("viewNum") + 1));
        return html(article.optString("title"), image(article.optString("imagePath"))
                + paragraph(article.optString("brief")) + paragraph("阅读 " + article.optString("viewNum")));
    }

    /** cid: the course, its price and dates. */
    static JSONObject courseInfo(Call call) throws JSONException {
        JSONObject course = call.server.find("courses", "cid", call.get("cid"));
        if (course == null) {
            return html("课程详情", paragraph("课程不存在"));
        }
        return html(course.optString("title"), image(course.optString("coverFile"))
                + paragraph("课程费用：" + course.optString("goodsPrice") + "元")
                + paragraph("预约金：" + course.optString("reservationPrice") + "元/人，已预约" + course.optString("reservationNum") + "人")
                + paragraph("上课时间：" + day(course.optLong("startTime")) + " 至 " + day(course.optLong("endTime"))));
    }

    static String day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The baby guide: each age's tips. */
    static JSONObject babyGuide(Call call) throws JSONException {
        StringBuilder body = new StringBuilder();
        JSONArray guides = call.server.table("parentingGuides");
        for (int i = 0; i < guides.length(); i++) {
            JSONObject guide = guides.getJSONObject(i);
            body.append(paragraph(guide.optInt("fromMonth") / 12 + "至" + (guide.optInt("toMonth") + 1) / 12 + "岁："
                    + guide.optString("tips")));
        }
        return html("育儿指南", body.toString());
    }

    /** The online resources: the teacher articles and parenting articles to read. */
    static JSONObject onlineList(Call call) throws JSONException {
        StringBuilder body = new StringBuilder();
        for (String[] kind : new String[][]{{"parentings", "parentingId", "Parenting/parentingDetail"},
                {"teacherInfors", "teacherinforId", "Teacherinfor/teacherInforDetail"}}) {
            JSONArray rows = call.server.table(kind[0]);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                body.append(link(kind[2] + "?id=" + row.optString(kind[1]), row.optString("title")));
            }
        }
        return html("在线资源", body.toString());
    }

    /** A teacher asks for the video service: whether the kindergarten has it. */
    static JSONObject videoApply(Call call) throws JSONException {
        JSONObject member = call.server.find("members", "validateParam", call.get("validateParam"));
        JSONObject service = member == null ? null : call.server.find("videoServices", "kgId", member.optString("kgId"));
        return html("申请开通", paragraph(service != null && "1".equals(service.optString("gartenStatus"))
                ? "本园已开通视频服务" : "本园尚未开通视频服务，请联系园长申请开通"));
    }

    /** The help or the terms of use: the page's webTexts rows, each a heading and its text. */
    static JSONObject texts(Call call, String page, String title) throws JSONException {
        StringBuilder body = new StringBuilder();
        JSONArray rows = call.server.findAll("webTexts", "page", page);
        for (int i = 0; i < rows.length(); i++) {
            body.append("<h4>" + escape(rows.getJSONObject(i).optString("title")) + "</h4>"
                    + paragraph(rows.getJSONObject(i).optString("content")));
        }
        return html(title, body.toString());
    }

    /** menuId: the board's posts, newest first, each linking to its page. */
    static JSONObject bbsList(Call call) throws JSONException {
        JSONObject menu = call.server.find("bbsMenus", "menuId", call.get("menuId"));
        if (menu == null) {
            return html("圈子", paragraph("版块不存在"));
        }
        StringBuilder body = new StringBuilder();
        JSONArray notes = BusinessApi.newest(call.server.findAll("bbsNotes", "menuId", call.get("menuId")), "createTime");
        for (int i = 0; i < notes.length(); i++) {
            JSONObject note = notes.getJSONObject(i);
            body.append(link("bbs/bbsInfo?bbsId=" + note.optString("noteId") + "&menuId=" + call.get("menuId")
                    + "&validateParam=" + call.get("validateParam"), note.optString("noteTitle")));
            body.append(paragraph("浏览 " + note.optString("viewNum") + "  回复 " + note.optString("commentNum")));
        }
        return html(menu.optString("menuName"), body.length() == 0 ? paragraph("还没有帖子") : body.toString());
    }

    /**
     * bbsId: the post, its author linking to the author's page (the viewer's own posts to the viewer's),
     * and its replies; each reading counts in its viewNum.
     */
    static JSONObject bbsInfo(Call call) throws JSONException {
        JSONObject note = call.server.find("bbsNotes", "noteId", call.get("bbsId"));
        if (note == null) {
            return html("帖子", paragraph("帖子不存在"));
        }
        note.put("viewNum", String.valueOf(note.optInt("viewNum") + 1));
        JSONObject author = call.server.find("users", "userId", note.optString("userId"));
        JSONObject viewer = call.member();
        boolean self = viewer != null && viewer.optString("userId").equals(note.optString("userId"));
        StringBuilder body = new StringBuilder(link("bbs/bbsInfo?bbsId=" + note.optString("noteId")
                + (self ? "&PLuserSelf=1" : "&PLuserInfo_Id=" + note.optString("userId")),
                author == null ? "" : author.optString("userName")));
        body.append(paragraph(day(note.optLong("createTime")) + "  浏览 " + note.optString("viewNum")));
        body.append(paragraph(note.optString("content")));
        JSONArray images = new JSONArray(note.optString("imageArray", "[]"));
        for (int i = 0; i < images.length(); i++) {
            body.append(image(images.getString(i)));
        }
        JSONArray replies = call.server.findAll("bbsReplies", "noteId", note.optString("noteId"));
        body.append("<h4>回复 " + replies.length() + "</h4>");
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.getJSONObject(i);
            JSONObject user = call.server.find("users", "userId", reply.optString("userId"));
            body.append(paragraph((user == null ? "" : user.optString("userName")) + "：" + reply.optString("content")));
        }
        return html(note.optString("noteTitle"), body.toString());
    }

    /** shopId: the shop's goods, or without it every shop's; each linking to its page. */
    static JSONObject goodsList(Call call) throws JSONException {
        JSONObject shop = call.server.find("shops", "shopId", call.get("shopId"));
        if (shop == null && !call.get("shopId").isEmpty()) {
            return html("商城", paragraph("店铺不存在"));
        }
        StringBuilder body = new StringBuilder();
        JSONArray goods = shop == null ? call.server.table("goods") : call.server.findAll("goods", "shopId", call.get("shopId"));
        for (int i = 0; i < goods.length(); i++) {
            JSONObject row = goods.getJSONObject(i);
            body.append(image(row.optString("goodsImage")));
            body.append(link("Goods/goodsDetail?goodsId=" + row.optString("goodsId"), row.optString("goodsName")));
            body.append(paragraph("￥" + row.optString("goodsPrice")));
        }
        return html(shop == null ? "商城" : shop.optString("shopName"), body.length() == 0 ? paragraph("还没有商品") : body.toString());
    }

    /** goodsId: the goods, its shop and price, the links to the cart and to buying one. */
    static JSONObject goodsDetail(Call call) throws JSONException {
        JSONObject goods = call.server.find("goods", "goodsId", call.get("goodsId"));
        if (goods == null) {
            return html("商品详情", paragraph("商品不存在"));
        }
        JSONObject shop = call.server.find("shops", "shopId", goods.optString("shopId"));
        return html(goods.optString("goodsName"), image(goods.optString("goodsImage"))
                + paragraph("￥" + goods.optString("goodsPrice")) + paragraph(shop == null ? "" : shop.optString("shopName"))
                + link("Cart/cartList", "购物车")
                + link("Cart/createOrder?goodsId=" + goods.optString("goodsId") + "&goodsNum=1", "立即购买"));
    }

    /** activityId: a business's activity, its prices and end. */
    static JSONObject activityInfo(Call call) throws JSONException {
        JSONObject activity = call.server.find("shopActivities", "activityId", call.get("activityId"));
        if (activity == null) {
            return html("活动详情", paragraph("活动不存在"));
        }
        JSONObject shop = call.server.find("shops", "shopId", activity.optString("shopId"));
        return html(activity.optString("title"), image(activity.optString("imagePath"))
                + paragraph(shop == null ? "" : shop.optString("shopName"))
                + paragraph("活动价 ￥" + activity.optString("price") + "  原价 ￥" + activity.optString("marketPrice"))
                + paragraph(activity.optString("endTime").isEmpty() ? "长期有效" : "截止 " + activity.optString("endTime")));
    }

    /** id: an online resource. */
    static JSONObject onlineDetail(Call call) throws JSONException {
        JSONObject resource = call.server.find("onlineResources", "resourceId", call.get("id"));
        if (resource == null) {
            return html("在线课程", paragraph("资源不存在"));
        }
        return html(resource.optString("title"), image(resource.optString("imagePath"))
                + paragraph(resource.optString("brief")));
    }
}
