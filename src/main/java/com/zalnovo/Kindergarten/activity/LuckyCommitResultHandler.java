/*
 * Handles the reply to submitting lucky-draw prize details. A success writes the success title and
 * text from string resources, swaps the form for the confirmation view and closes the soft
 * keyboard tied to phoneEdit.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class LuckyCommitResultHandler extends ResultCallback
{
    final LuckyDrawActivity activity;

    LuckyCommitResultHandler(LuckyDrawActivity luckyDrawActivity)
    {
        super();
        activity = luckyDrawActivity;
    }

    @Override
    public void onResultFail(String message, int code)
    {
        // A failed submit leaves the form visible and adds nothing to the base handling.
        super.onResultFail(message, code);
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code)
    {
        super.onResultSuccess(headers, response, message, code);
        activity.flowerTitle.setText(activity.getString(R.string.lucky_commit_success));
        activity.flowerContent.setText(activity.getString(R.string.lucky_card_success));
        // Showing flowerView and hiding cardView replaces the form with the confirmation text.
        activity.flowerView.setVisibility(View.VISIBLE);
        activity.cardView.setVisibility(View.GONE);
        // The keyboard is closed last, after the form it belonged to is hidden.
        activity.closeInputMethod(activity.phoneEdit);
    }
}
