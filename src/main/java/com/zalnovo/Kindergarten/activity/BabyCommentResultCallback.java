/*
 * Finishes the comment screen after the server accepts a comment: the response's extras map
 * becomes the result data returned to the calling screen, and the loading indicator is dismissed
 * when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import java.util.HashMap;

import org.apache.http.Header;

class BabyCommentResultCallback extends ResultCallback {
    final BabyCommentActivity activity;
    final String react;

    BabyCommentResultCallback(BabyCommentActivity babyCommentActivity, String react) {
        this.activity = babyCommentActivity;
        this.react = react;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        Intent intent = new Intent();
        HashMap<String, Object> data = (HashMap) response.getExtras();
        // type is a static field read from the activity class, not from this instance; only when
        // it is 101 is the text captured at construction added under "content".
        if (BabyCommentActivity.type == 101) {
            data.put("content", this.react);
        }
        intent.putExtra("mList", data);
        // -1 is Activity.RESULT_OK, so the caller sees a successful result carrying the map under
        // "mList".
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
