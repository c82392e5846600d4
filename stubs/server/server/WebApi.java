package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web pages the app opens in its browser (WebViewActivity): a child's attendance, the holiday
 * calendar with the class's birthdays link, articles, courses, the baby guide and the online
 * resources. Each is plain HTML built from the store; the browser's GET carries only the query.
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
        body.append("<p><a href=\"" + AppServer.HOST + "/app/System/birthdayList?classId=" + call.get("classId")
                + "\">本班小朋友的生日</a></p>");
        return html("节日日历", body.toString());
    }

    /** id: one article of the table; each reading counts in its viewNum. */
    static JSONObject article(Call call, String table, String idKey) throws JSONException {
        JSONObject article = call.server.find(table, idKey, call.get("id"));
        if (article == null) {
            return html("文章", paragraph("文章不存在"));
        }
        article.put("viewNum", String.valueOf(article.optInt("viewNum") + 1));
        return html(article.optString("title"), "<img src=\"" + article.optString("imagePath") + "\" width=\"100%\">"
                + paragraph(article.optString("brief")) + paragraph("阅读 " + article.optString("viewNum")));
    }

    /** cid: the course, its price and dates. */
    static JSONObject courseInfo(Call call) throws JSONException {
        JSONObject course = call.server.find("courses", "cid", call.get("cid"));
        if (course == null) {
            return html("课程详情", paragraph("课程不存在"));
        }
        return html(course.optString("title"), "<img src=\"" + course.optString("coverFile") + "\" width=\"100%\">"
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
                body.append("<p><a href=\"" + AppServer.HOST + "/app/" + kind[2] + "?id=" + row.optString(kind[1]) + "\">"
                        + escape(row.optString("title")) + "</a></p>");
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
}
