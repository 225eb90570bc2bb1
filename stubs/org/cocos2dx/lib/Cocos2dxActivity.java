/*
 * Stand-in for the Cocos2d-x engine's Java side, which is not to be had here: an Activity that
 * shows the view its onCreateView makes. No engine, GL renderer or JS runs behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's onCreate sets a layout holding an edit box and the GL view as the content
        // view. This one sets the GL view itself.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
