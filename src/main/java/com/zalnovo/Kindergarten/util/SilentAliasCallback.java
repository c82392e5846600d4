/*
 * JPush alias callback that ignores the result code, alias and tags; PushManager.setAlias passes
 * it so that nothing happens on completion.
 */
package com.zalnovo.Kindergarten.util;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * @description 静默调用
 */
class SilentAliasCallback implements TagAliasCallback {

    final PushManager owner;

    SilentAliasCallback(PushManager owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void gotResult(int code, String alias, Set<String> tags) {
	}

}
