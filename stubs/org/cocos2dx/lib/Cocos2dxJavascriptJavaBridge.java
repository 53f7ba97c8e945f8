// Stand-in for Cocos Creator's Java-to-script bridge: no script engine runs here, so each script
// that the app hands to the game is kept in order and logged.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        scripts.add(value);
        return 1;
    }
}
