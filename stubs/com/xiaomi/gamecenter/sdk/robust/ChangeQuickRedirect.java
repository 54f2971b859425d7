/*
 * Stand-in for the game center SDK's hot-patch hook (robust): the type of the static
 * changeQuickRedirect field that each patchable class holds. Nothing here installs a patch.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
