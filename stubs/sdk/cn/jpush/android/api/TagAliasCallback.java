// Stand-in for JPush's Android client: the callback that reports an alias/tags request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
