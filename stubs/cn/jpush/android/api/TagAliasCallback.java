// Stand-in for the JPush SDK: the answer to setAlias/setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** @param responseCode 0 on success */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
