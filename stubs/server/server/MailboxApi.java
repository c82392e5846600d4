package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;

/**
 * The principal's mailbox (System/getMailBoxList, MailBoxQuestion, setReadFlag, MailBoxAnswer,
 * setDeleteFlag). A mailbox row: mailboxId, kgId, userId, userName, questions, questionsTime, answer,
 * answerTime, readFlag (the asker read the answer), leaderReaderFlag (the head read the question)
 * and deleteFlag (the asker took it out of the list).
 */
class MailboxApi {

    /** limit, endTime, type: the head gets the kindergarten's questions, anyone else their own. */
    static JSONObject getMailBoxList(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        boolean leader = UtilityApi.leader(call.server, member);
        JSONArray rows = new JSONArray();
        JSONArray mails = call.server.findAll("mailbox", "kgId", member.optString("kgId"));
        for (int i = 0; i < mails.length(); i++) {
            JSONObject mail = mails.getJSONObject(i);
            if (leader || mail.optString("userId").equals(member.optString("userId")) && !mail.optString("deleteFlag").equals("1")) {
                rows.put(mail);
            }
        }
        return AppServer.answer(0, "", MeApi.page(rows, null, "questionsTime", call));
    }

    /** content: a question to the head of the member's kindergarten. */
    static JSONObject question(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入内容");
        }
        JSONArray mails = call.server.table("mailbox");
        int last = 0;
        for (int i = 0; i < mails.length(); i++) {
            last = Math.max(last, mails.getJSONObject(i).optInt("mailboxId"));
        }
        JSONObject user = call.server.find("users", "userId", member.optString("userId"));
        mails.put(new JSONObject().put("mailboxId", String.valueOf(last + 1)).put("kgId", member.optString("kgId"))
                .put("userId", member.optString("userId")).put("userName", user.optString("userName"))
                .put("questions", call.get("content")).put("questionsTime", String.valueOf(Instant.now().getEpochSecond()))
                .put("answer", "").put("answerTime", "").put("readFlag", "0").put("leaderReaderFlag", "0")
                .put("deleteFlag", "0"));
        return AppServer.answer(0, "");
    }

    /** The member's own question, or for the head any of the kindergarten's; null otherwise. */
    static JSONObject mail(Call call, JSONObject member, boolean leader) {
        JSONObject mail = call.server.find("mailbox", "mailboxId", call.get("id"));
        if (mail == null || !mail.optString("kgId").equals(member.optString("kgId"))
                || !leader && !mail.optString("userId").equals(member.optString("userId"))) {
            return null;
        }
        return mail;
    }

    /** id: the head has read the question, or the asker the answer. */
    static JSONObject setReadFlag(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        boolean leader = UtilityApi.leader(call.server, member);
        JSONObject mail = mail(call, member, leader);
        if (mail == null) {
            return AppServer.answer(1, "该问题不存在");
        }
        mail.put(leader ? "leaderReaderFlag" : "readFlag", "1");
        return AppServer.answer(0, "");
    }

    /** id, content: the head's answer; the asker has not read it yet. */
    static JSONObject answer(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject mail = UtilityApi.leader(call.server, member) ? mail(call, member, true) : null;
        if (mail == null) {
            return AppServer.answer(1, "只有园长可以回复");
        }
        if (call.get("content").isEmpty()) {
            return AppServer.answer(1, "请输入回复的内容");
        }
        mail.put("answer", call.get("content")).put("answerTime", String.valueOf(Instant.now().getEpochSecond()))
                .put("readFlag", "0").put("leaderReaderFlag", "1");
        return AppServer.answer(0, "回复成功");
    }

    /** id: the asker takes the question out of their list. */
    static JSONObject setDeleteFlag(Call call) throws JSONException {
        JSONObject member = call.member();
        if (member == null) {
            return AppServer.answer(2, UserApi.RELOGIN);
        }
        JSONObject mail = mail(call, member, false);
        if (mail == null) {
            return AppServer.answer(1, "该问题不存在");
        }
        mail.put("deleteFlag", "1");
        return AppServer.answer(0, "删除成功");
    }
}
