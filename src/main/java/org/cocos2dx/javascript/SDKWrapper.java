/*
 * Holds one process-wide object whose methods mirror the Activity lifecycle, so AppActivity can
 * call each hook at the matching point without knowing which SDKs are present. Every method
 * returns at once and keeps none of its arguments, so the call order does not matter today. A hook
 * added later sees calls in the order AppActivity makes them.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Lifecycle hook point for third-party SDKs besides the channel SDK. This build bundles none, so
 * every hook is a no-op; AppActivity forwards each lifecycle call here.
 */
public class SDKWrapper {
    /**
     * Created on the first getInstance call and reused afterwards, so state kept here outlives any
     * single activity.
     */
    private static SDKWrapper mInstance = null;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
    }

    /**
     * Nothing keeps the view, so no reference to the activity's GL view outlives it.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
