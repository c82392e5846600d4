package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;

/**
 * The practical pages: Course/* (training courses and their reviews; OrderApi books them), the
 * expert's questions and answers (System/expertQuestion, getExpertq, setExpertReadFlag), the growth
 * norms (System/getWeightHeight),
 * Parenting/* (the child's age, articles, the month guides), Teacherinfor/*
 * (teacher articles), and adding either to the user's favourites (their userCollection), whose rows
 * MeApi lists and removes.
 */
class PracticalApi {

    /** The youngest and the oldest age, in months, that the guides cover. */
    static final int MIN_MONTHS = 24;
    static final int MAX_MONTHS = 83;

    /** Whether the article (articleType 1 parenting, 2 teacher, 3 resource) is among the user's favourites. */
    static boolean collected(AppServer server, String userId, String articleType, String articleId) {
        JSONArray rows = server.findAll("collections", "userId", userId);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (articleType.equals(row.optString("articleType")) && articleId.equals(row.optString("articleId"))) {
                return true;
            }
        }
        return false;
    }

    /** A page of the table's articles, each with its collectionStatus for the member's user. */
    static JSONObject articles(Call call, String table, String type, String idKey) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONArray page = UtilityApi.page(server.table(table), call);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject row = new JSONObject(page.getJSONObject(i).toString());
            row.put("collectionStatus", collected(server, member.optString("userId"), type, row.optString(idKey)) ? "1" : "0");
            list.put(row);
        }
        return AppServer.answer(0, "", list);
    }

    static JSONObject getParentingList(Call call) throws JSONException {
        return articles(call, "parentings", "1", "parentingId");
    }

    static JSONObject getTeacherInforList(Call call) throws JSONException {
        return articles(call, "teacherInfors", "2", "teacherinforId");
    }

    /**
     * id and collFlag add or del: the article of the table joins the user's favourites (a row as
     * Newuser/myCollection lists it), or leaves them as MeApi.removeCollection does.
     */
    static JSONObject collect(Call call, String articleType, String table, String idKey, String label) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if ("del".equals(call.get("collFlag"))) {
            return MeApi.removeCollection(call, articleType);
        }
        JSONObject article = server.find(table, idKey, call.get("id"));
        if (article == null || collected(server, member.optString("userId"), articleType, call.get("id"))) {
            return AppServer.answer(1, article == null ? "文章不存在" : "已收藏");
        }
        server.table("collections").put(new JSONObject().put("userId", member.optString("userId"))
                .put("articleId", call.get("id")).put("articleType", articleType).put("type", label)
                .put("title", article.optString("title")).put("brief", article.optString("brief"))
                .put("imagePath", article.optString("imagePath"))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)));
        return AppServer.answer(0, "收藏成功");
    }

    /** The child's age in whole months on the day. */
    static int months(String birthday, LocalDate day) {
        Period age = Period.between(LocalDate.parse(birthday), day);
        return age.getYears() * 12 + age.getMonths();
    }

    /** The guide whose months hold the age. */
    static JSONObject guide(AppServer server, int months) {
        JSONArray guides = server.table("parentingGuides");
        for (int i = 0; i < guides.length(); i++) {
            JSONObject guide = guides.optJSONObject(i);
            if (months >= guide.optInt("fromMonth") && months <= guide.optInt("toMonth")) {
                return guide;
            }
        }
        return new JSONObject();
    }

    /** The growth norm of the sex (0 boy, 1 girl) for the age: the last one at or below it. */
    static JSONObject norm(AppServer server, int months, String sex) {
        JSONArray norms = server.findAll("growthNorms", "sex", sex);
        JSONObject found = norms.optJSONObject(0);
        for (int i = 0; i < norms.length(); i++) {
            if (norms.optJSONObject(i).optInt("months") <= months) {
                found = norms.optJSONObject(i);
            }
        }
        return found;
    }

    /**
     * studentId: studentName, tipsName (the age, "5岁9个月"), monthsNum (the age the guides cover,
     * MIN_MONTHS to MAX_MONTHS), ifMaxMin (-1 younger, 1 older than they cover, else 0), the tips of the
     * guide, and manWH / womenWH, the norms of boys and girls as JSON text {w, h}.
     */
    static JSONObject getBabyAge(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject student = server.find("students", "studentId", call.get("studentId"));
        if (student == null) {
            return AppServer.answer(1, "没有这个宝宝");
        }
        int months = months(student.optString("birthday"), LocalDate.now());
        int covered = Math.max(MIN_MONTHS, Math.min(MAX_MONTHS, months));
        JSONObject data = new JSONObject();
        data.put("studentName", student.optString("studentName"));
        data.put("tipsName", months / 12 + "岁" + (months % 12 == 0 ? "" : months % 12 + "个月"));
        data.put("monthsNum", String.valueOf(covered));
        data.put("ifMaxMin", months < MIN_MONTHS ? "-1" : months > MAX_MONTHS ? "1" : "0");
        data.put("tips", guide(server, covered).optString("tips"));
        for (String sex : new String[]{"0", "1"}) {
            JSONObject norm = norm(server, covered, sex);
            data.put(sex.equals("0") ? "manWH" : "womenWH", new JSONObject()
                    .put("w", "体重" + norm.optString("weight") + "kg").put("h", "身高" + norm.optString("height") + "cm").toString());
        }
        return AppServer.answer(0, "", data);
    }

    /** monthsNum: the guide for that age, its intros (classTitle, brief, rgb, imagePath) and tips. */
    static JSONObject getIntroList(Call call) throws JSONException {
        JSONObject guide = guide(call.server, Integer.parseInt(call.get("monthsNum")));
        return AppServer.answer(0, "", new JSONObject().put("tips", guide.optString("tips"))
                .put("list", guide.optJSONArray("intros") == null ? new JSONArray() : guide.optJSONArray("intros")));
    }

    /** A page of the training courses, each with its number of reviews (commentNum). */
    static JSONObject courseList(Call call) throws JSONException {
        AppServer server = call.server;
        JSONArray page = UtilityApi.page(server.table("courses"), call);
        for (int i = 0; i < page.length(); i++) {
            JSONObject course = page.getJSONObject(i);
            course.put("commentNum", String.valueOf(server.findAll("courseComments", "cid", course.optString("cid")).length()));
        }
        return AppServer.answer(0, "", page);
    }

    /** cid: a page of its reviews, newest first (userName, content, score, createTime), and their total. */
    static JSONObject commentList(Call call) throws JSONException {
        JSONArray comments = call.server.findAll("courseComments", "cid", call.get("cid"));
        return AppServer.answer(0, "", new JSONObject().put("total", String.valueOf(comments.length()))
                .put("list", UtilityApi.page(comments, call)));
    }

    /** cid, content, score 1 to 5, isAnonymous 1 or 0: the member's review, given back as extras. */
    static JSONObject addComment(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject user = call.member() == null ? null : call.user();
        if (user == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (server.find("courses", "cid", call.get("cid")) == null) {
            return AppServer.answer(1, "课程不存在");
        }
        int score = call.get("score").matches("[1-5]") ? Integer.parseInt(call.get("score")) : 0;
        if (call.get("content").isEmpty() || score == 0) {
            return AppServer.answer(1, call.get("content").isEmpty() ? "请填写评价内容" : "请选择评分");
        }
        JSONObject comment = new JSONObject().put("commentId", SchoolApi.nextId(server, "courseComments", "commentId"))
                .put("cid", call.get("cid")).put("userId", user.optString("userId"))
                .put("userName", "1".equals(call.get("isAnonymous")) ? "匿名用户" : user.optString("userName"))
                .put("content", call.get("content")).put("score", String.valueOf(score)).put("createTime", UtilityApi.now());
        server.table("courseComments").put(comment);
        return AppServer.answer(0, "评价成功", new JSONObject(comment.toString()));
    }

    /** content: the member's question to the expert, unanswered. */
    static JSONObject expertQuestion(Call call) throws JSONException {
        AppServer server = call.server;
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入问题内容");
        }
        server.table("expertQuestions").put(new JSONObject()
                .put("experta_id", SchoolApi.nextId(server, "expertQuestions", "experta_id"))
                .put("userId", member.optString("userId")).put("q_content", call.get("content"))
                .put("q_createtime", UtilityApi.now()).put("a_content", "").put("a_createtime", "").put("readFlag", "0"));
        return AppServer.answer(0, "提交成功");
    }

    /** A page of the user's questions, newest first, with the answers and whether they were read. */
    static JSONObject getExpertq(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        return AppServer.answer(0, "", UtilityApi.page(
                call.server.findAll("expertQuestions", "userId", member.optString("userId")), call, "q_createtime"));
    }

    /** experta_id: the user's answered question is marked read. */
    static JSONObject setExpertReadFlag(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject question = call.server.find("expertQuestions", "experta_id", call.get("experta_id"));
        if (question == null || !question.optString("userId").equals(member.optString("userId"))
                || question.optString("a_content").isEmpty()) {
            return AppServer.answer(1, "没有这条回答");
        }
        question.put("readFlag", "1");
        return AppServer.answer(0, "");
    }

    /** months and sex (0 boy, 1 girl): the growth norm for that age, height and weight ("width"). */
    static JSONObject getWeightHeight(Call call) throws JSONException {
        int months = Integer.parseInt(call.get("months"));
        if (months < MIN_MONTHS || months > MAX_MONTHS) {
            return AppServer.answer(1, "只支持2至7岁的宝宝");
        }
        JSONObject norm = norm(call.server, months, call.get("sex"));
        return AppServer.answer(0, "", new JSONObject().put("height", norm.optString("height") + "cm")
                .put("width", norm.optString("weight") + "kg"));
    }
}
