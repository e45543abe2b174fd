// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api): a plain stand-in written from this app's callers
// (SettingActivity). Code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
