/*
 * Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so the script is
 * logged, and a run reads there what the game's JS would be given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * The engine's evalString is a native call that runs the script and returns an int. This one
     * only logs the script and returns nothing.
     */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
