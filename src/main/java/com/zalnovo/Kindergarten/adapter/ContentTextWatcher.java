/*
 * Keeps a photo row's description in step with its EditText. After every edit it writes the text
 * into the adapter's humanNames array and into the item map, under honorName in mode 0 and
 * enviroName otherwise. It posts a what = 1 Message when the text differs from the stored name.
 * The row index comes from the EditText's tag, which getView sets to the bound position.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovo.Kindergarten.util.AppUtils;

class ContentTextWatcher implements TextWatcher {
    final PhotoUpdateAdapter adapter;
    final int position;
    private PhotoUpdateAdapter.PhotoViewHolder holder;

    public ContentTextWatcher(PhotoUpdateAdapter adapter, PhotoUpdateAdapter.PhotoViewHolder holder,
            int position) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The tag is compared with the constructor position so that a recycled EditText signals
        // changes only for the row it is currently bound to.
        int pos = (Integer) (holder.editText.getTag());

        // tell the handler that a description has really changed
        if (pos == this.position && adapter.humanNames.length > position
                && !adapter.humanNames[position].equals(s.toString()) ) {
            Message msg = new Message();
            msg.what = 1;
            adapter.handler.sendMessage(msg);

        }

        AppUtils.logDebug(s.toString());
        adapter.humanNames[pos] = s.toString();
        if (adapter.mode == 0) {
            adapter.items.get(pos).put("honorName", s.toString());
        } else {
            adapter.items.get(pos).put("enviroName", s.toString());
        }

        // Shows a warning once the text reaches 199 characters; the length itself is not limited
        // here.
        if(s.toString().length() >= 199){
            AppUtils.showToast(adapter.context, "最多只能输入200字");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
