/*
 * Robolectric tests of AppActivity's start. The first test checks that setup puts the engine's GL
 * view on screen, sets both static app fields to the new activity, and that destroying it
 * unregisters the channel SDK receiver, which it reads from the UCGameSdk log. The other two write
 * a downloaded hot-update manifest into the files dir before a start, then check whether that
 * start removed the download or kept it, judging by its version and whether it can be read.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


/** Start and hot-update cleanup. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {

    @Test
    public void startShowsGlViewAndDestroyUnregistersChannelReceiver() {
        // setup() takes the activity through create, start and resume, so the content view is
        // already set.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, AppActivity.app);
        assertSame(activity, ChannelSDKBase.app);

        controller.pause().stop().destroy();
        // UCGameSdk logs every call under this tag, so finding the unregister line shows that one
        // of the pause, stop or destroy steps made that call.
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").stream()
                .anyMatch(log -> log.msg.startsWith("unregisterSDKEventReceiver")));
    }

    @Test
    public void bundledVersionEqualOrNewerRemovesDownload() throws IOException {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Both versions count as not newer than the bundled one. Each pass writes the manifest and
        // temp dir again, because the previous start deleted them.
        for (String downloaded : new String[] {"0.9.9", "1.0.0"}) {
            writeDownload(files, downloaded);
            // A leftover temp dir from a partial download must be removed along with the download.
            new File(files, "jh-remote-asset_temp/part").mkdirs();
            Robolectric.buildActivity(AppActivity.class).setup();
            assertFalse(downloaded, new File(files, "jh-remote-asset").exists());
            assertFalse(downloaded, new File(files, "jh-remote-asset_temp").exists());
        }
    }

    @Test
    public void strictlyNewerOrUnreadableDownloadIsKept() throws IOException {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // writeDownload wraps the version in quotes, so the second string yields {"version":
        // "1.0.1", "} with an unterminated string. Its version can't be read, and the download
        // must still survive the start.
        for (String downloaded : new String[] {"1.0.1", "1.0.1\", "}) { // the second manifest is cut off
            writeDownload(files, downloaded);
            Robolectric.buildActivity(AppActivity.class).setup();
            assertTrue(downloaded, new File(files, "jh-remote-asset/project.manifest").exists());
        }
    }

    private static void writeDownload(File files, String version) throws IOException {
        File dir = new File(files, "jh-remote-asset");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "project.manifest"))) {
            out.write(("{\"version\": \"" + version + "\"}").getBytes("UTF-8"));
        }
    }
}
