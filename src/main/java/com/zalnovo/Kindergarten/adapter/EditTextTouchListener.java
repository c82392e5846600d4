/*
 * Touch listener that lets the description EditText scroll its own text inside a scrolling parent.
 * It estimates the text height as font line height times line count. When that estimate exceeds
 * the view height, it asks the parent not to intercept touches until ACTION_UP releases the
 * request.
 */
package com.zalnovo.Kindergarten.adapter;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;

class EditTextTouchListener implements View.OnTouchListener {
   final PhotoUpdateAdapter adapter;
   final PhotoUpdateAdapter.PhotoViewHolder holder;

   EditTextTouchListener(PhotoUpdateAdapter adapter, PhotoUpdateAdapter.PhotoViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int id = v.getId();

      switch (id) {
         case R.id.mEditTextContent:
            int height = holder.editText.getHeight();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(holder.editText.getTextSize());
            Paint.FontMetrics fm = paint.getFontMetrics();
            // when the text is taller than the view, keep the parent from stealing the scroll
            if ((int) Math.abs(fm.top - fm.bottom) * holder.editText.getLineCount() > height) {
               holder.editText.getHeight();
               v.getParent().requestDisallowInterceptTouchEvent(true);
               switch (event.getAction()) {
                  case MotionEvent.ACTION_UP:
                     v.getParent().requestDisallowInterceptTouchEvent(false);
                     break;

                  default:
                     break;
               }
            }

            break;
         default:
            break;
      }
      // Returning false leaves the event to the EditText itself, so its cursor placement and
      // scrolling still run.
      return false;
   }
}
