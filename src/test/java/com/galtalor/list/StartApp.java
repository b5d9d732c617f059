/*
 * Renders the launcher as it first appears and saves it as a PNG image. The server replacement
 * starts first, so requests made at launch get answers. The set-up activity's decor view is then
 * drawn into a bitmap of the same size and written under target/screenshots.
 */
package com.galtalor.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.galtalor.list.ui.activty.LauncherActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: Robolectric, as the host, creates WaitListApp, launches LauncherActivity and saves what shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/launcher.png");
        // mkdirs creates the screenshot folder when it is missing, and its result is ignored. The
        // stream opened below throws if the folder still isn't there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
