/*
 * Click listener that dismisses the dialog it was built with; NoticeListFragment attaches it to a
 * confirm button.
 */
package com.zalnovo.Kindergarten.order;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final NoticeListFragment host;
  final Dialog dialog;

  DismissClickListener(NoticeListFragment noticeListFragment, Dialog dialogue) {
    host = noticeListFragment;
    dialog = dialogue;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
