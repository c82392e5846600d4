/*
 * Rating bar listener for the comment screen that reacts only to a rating of 0. Any other rating
 * leaves the activity's score unchanged here.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.RatingBar;

class WrithCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final UtilityWrithCommentActivity activity;

    WrithCommentRatingListener(UtilityWrithCommentActivity activity) {
        this.activity = activity;
    }

    // A rating of zero is raised to the minimum of one
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating == 0.0f) {
            // setRating fires this listener again with 1.0, which passes through without changes.
            this.activity.ratingBar.setRating(1.0f);
            this.activity.score = "1";
        }
    }
}
