/*
 * Serves as a helper and as a runnable check. launch starts the game as Android's launcher would,
 * from the launch intent the PackageManager reports for the package, and the other game tests
 * start BonusGameActivity through it. start lets the main looper settle, then draws the whole
 * window into a bitmap. It relies on NATIVE graphics mode so that drawing produces real pixels,
 * and the printed labels and game state give a text view of the same screen.
 */
package com.milezo.bonuspoker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game in its host as Android's launcher would, writes the screen to target/screen.png
 * and prints what it shows. Run by name (see README); its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame
{
    /**
     * Starts the activity that the manifest names as MAIN/LAUNCHER, found through the PackageManager.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<BonusGameActivity> launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then throw a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked. If the launcher activity were not a BonusGameActivity, the
        // failure would surface only where get() is assigned.
        Class<BonusGameActivity> launcher = (Class<BonusGameActivity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in a single call.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception
    {
        BonusGameActivity game = launch().get();
        View screen = game.getWindow().getDecorView();
        // Runs posted work first, so layout and any delayed setup are done before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // A device's frame sets the drawing time that view animations (the hidden fireworks) are
        // drawn at; this host leaves it at 0, so set it as a frame would.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // The size comes from the decor view, so layout must already have run; a width or height
        // of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));

        // The target folder must exist relative to the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        for (int id : new int[] { R.id.messageLabel, R.id.creditLabel, R.id.betLabel, R.id.wonLabel, R.id.speedButton, R.id.dealButton })
        {
            System.out.println("screen: " + ((TextView) game.findViewById(id)).getText());
        }
        System.out.println("screen: state " + game.playerSettings.gameState + ", wrote target/screen.png");
    }
}
