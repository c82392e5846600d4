/*
 * Click listener for the first child row's all-comment bar. It builds an explicit Intent for
 * UtilityTrainCommentListActivity, puts the stored id under the "cid" extra and starts the
 * activity from the adapter's context.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnovo.Kindergarten.activity.UtilityTrainCommentListActivity;

class CommentListOpenListener implements View.OnClickListener {
   final CommentListAdapter adapter;
   final String commentId;

   CommentListOpenListener(CommentListAdapter adapter, String commentId) {
      this.adapter = adapter;
      this.commentId = commentId;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent();
      intent.setClass(adapter.context,UtilityTrainCommentListActivity.class);
      intent.putExtra("cid", commentId);
      adapter.context.startActivity(intent);
   }
}
