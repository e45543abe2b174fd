// Stand-in for JPush's JPushInterface (cn.jpush.android.api): a plain stand-in written from this app's callers
// (SettingActivity). The push service is not rebuilt: setting the alias and tags succeeds at once, reported as
// gotResult(0, alias, tags) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }
}
