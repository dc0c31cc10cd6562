package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK's entry class (the SDK is not served): keeps the alias and tags that
 * the app registers for this device, as the push service would.
 */
public class JPushInterface {

    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<>(newTags);
    }
}
