/*
 * Stand-in for Umeng push (a service, not rebuilt): it keeps the aliases set on this device and
 * answers each alias call with a message.
 */
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    public final Set<String> aliases = new LinkedHashSet<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add(type + ":" + alias);
        callBack.onMessage(true, "alias added: " + alias);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.removeIf(a -> a.startsWith(type + ":"));
        aliases.add(type + ":" + alias);
        callBack.onMessage(true, "alias set: " + alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.remove(type + ":" + alias);
        callBack.onMessage(true, "alias deleted: " + alias);
    }
}
