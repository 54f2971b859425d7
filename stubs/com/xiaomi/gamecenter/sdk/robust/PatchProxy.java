/*
 * Stand-in for the game center SDK's hot-patch hook (robust). Each patchable method asks it first
 * whether a patch takes the call. No patch is ever installed here, so every call runs the method's
 * own code.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult a(Object[] args, Object self, ChangeQuickRedirect redirect,
                                     boolean isStatic, int methodNumber, Class[] paramTypes,
                                     Class returnType) {
        return new PatchProxyResult();
    }
}
