/*
 * Wraps android.util.Log, prefixing every tag and logging only when DebugSwitch enables logging.
 */
package com.renriren.king.log;

import android.util.Log;

import com.renriren.king.utils.DebugSwitch;

public class LogUtils {

    /**
     * "oppo" contains no "vivo", so the replace leaves it unchanged and the prefix is
     * "idiom_oppo_".
     */
    private static final String tagPrefix = "idiom_" + "oppo".replace("vivo","v") + "_";
    /**
     * Read once when the class loads; later changes to the switch are not seen.
     */
    public static final boolean enabled = DebugSwitch.isLogEnabled();

    public static void debug(String tag, String msg){
        if (enabled){
            Log.d(tagPrefix + tag,msg);
        }
    }

    public static void info(String tag, String msg){
        if (enabled){
            Log.i(tagPrefix + tag,msg);
        }
    }

    /**
     * Uses the bare prefix as the tag.
     */
    public static void error(String msg){
        if (enabled){
            Log.e(tagPrefix,msg);
        }
    }

    public static void errorWithTag(String tag,String msg){
        if (enabled){
            Log.e(tagPrefix + tag,msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable){
        if (enabled){
            Log.e(tagPrefix + tag,msg,throwable);
        }
    }
}
