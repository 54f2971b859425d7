/*
 * A static Android logger. A global threshold filters calls by severity. log then strips a
 * trailing Throwable from the arguments, formats the message, and prefixes the tag with a fixed
 * marker and the calling thread's name. Error-type calls go to Log.e and all others to Log.w.
 */
package app.log;

import android.util.Log;

/**
 * Logger
 */
public class Logger2 {

    /**
     * The lowest severity emitted, as an android.util.Log constant; VERBOSE lets debug, warn and
     * error through.
     */
    public static int level = Log.VERBOSE;

    public static void debug(String tag, String msg) {
        // level 8 turns all logging off
        if (level == 8) {
            return;
        }
        if (level <= Log.DEBUG) {
            log(Log.DEBUG, tag, msg, null);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (level <= Log.ERROR) {
            // msg is text, not a format: it is the one argument of "%s"
            log(Log.ERROR, tag, "%s", new Object[]{msg, throwable});
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) {
            log(Log.WARN, tag, msg, null);
        }
    }

    public static void log(int type, String tag, String format, Object[] params) {
        Throwable throwable = null;
        if (params != null && params.length != 0) {
            // A Throwable in the last slot is attached as the exception instead of being used as a
            // format argument, so {msg, ex} becomes format args {msg} plus ex.
            Object lastParam = params[params.length - 1];
            if (lastParam instanceof Throwable) {
                throwable = (Throwable) lastParam;
            }
        }

        if (throwable != null) {
            if (params == null || params.length == 0) {
                throw new IllegalArgumentException("params is null or empty");
            }
            Object[] newParams = new Object[params.length - 1];
            System.arraycopy(params, 0, newParams, 0, newParams.length);
            params = newParams;
        }
        // With null params the format is logged verbatim, so a "%" in debug or warn text is never
        // parsed.
        String log = (format == null || params == null) ? format : String.format(format, params);

        final String APP_TAG = "ADSFALL-";
        if (tag != null) {
            final Thread currentThread = Thread.currentThread();
            // A tag of "Net" on thread main yields "ADSFALL--Net: main", and a null tag yields
            // just "ADSFALL-".
            tag = "-" + tag + ": " + currentThread.getName();
        } else {
            tag = "";
        }

        tag = APP_TAG + tag;

        // Every type except ERROR, DEBUG included, is written with Log.w.
        if (throwable == null) {
            if (log != null) {
                if (type == Log.ERROR) {
                    Log.e(tag, log);
                } else {
                    Log.w(tag, log);
                }
            }
        } else {
            if (log != null) {
                if (type == Log.ERROR) {
                    Log.e(tag, log, throwable);
                } else {
                    Log.w(tag, log, throwable);
                }
            }
        }
    }
}
