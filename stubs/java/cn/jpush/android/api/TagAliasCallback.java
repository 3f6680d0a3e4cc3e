// Stand-in for JPush 3.x (cn.jpush.android.api), written from the app's calls: the answer to a
// tag or alias request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
