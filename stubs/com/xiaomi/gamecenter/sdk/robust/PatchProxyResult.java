/*
 * Stand-in for the game center SDK's hot-patch hook (robust): what PatchProxy answers.
 * a says whether a patch took the call; b is the patch's return value.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {

    public boolean a;

    public Object b;
}
