/*
 * JPush alias and tag callback that writes the result code and alias to the debug log; the tag set
 * it receives is not logged.
 */
package com.zalnovo.Kindergarten.util;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * @description 记录返回结果的回调
 */
class LoggingAliasCallback implements TagAliasCallback {

    final PushManager owner;

    LoggingAliasCallback(PushManager owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void gotResult(int i, String s, Set<String> set) {
		AppUtils.debug("i==" + i);
		AppUtils.debug("s==" + s);
	}

}
