/*
 * Stand-in for the anti-addiction reporter's cache of reports held back by the server's rate
 * limit. The heartbeat passes none.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public class ReportLimitCache {
}
