/*
 * Stand-in for JPush's TagAliasCallback: receives the answer to JPushInterface.setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success.
     * @param alias        the alias that was set.
     * @param tags         the tags that were set (none: null).
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
