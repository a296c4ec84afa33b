/*
 * Signs a user in, builds the main window from the intent sign-in leaves behind and lets the main
 * looper run for three seconds. It then prints the visible texts and renders the window, with any
 * open dialog drawn over it, into one PNG file.
 */
package app.caldalia.crm.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app from its launcher under Robolectric, signs in with
 * the email given as -Demail=..., opens the main window, prints the texts it and its dialogs
 * show and saves a screenshot to target/screenshot.png. Not part of the test suite (its name is
 * not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.signIn(System.getProperty("email", "demo@example.com"));
        // TestSupport.signIn leaves the intent that opens the main window as the application's
        // next started activity, so it must run first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // An await with an always-true condition idles the main looper once and returns, so this
        // loop delivers pending answers about every 100 ms for three seconds.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestSupport.await("the main window", () -> true);
            Thread.sleep(100);
        }
        View root = main.getWindow().getDecorView();
        System.out.println("=== Screen texts ===");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the window must be visible and laid
        // out by now, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("=== Dialog ===");
                View dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                printTexts(dialog);
                // A translucent black layer over what is drawn so far imitates the dim behind a
                // dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog: for a 1080x1920 window and an 800x600 dialog the shift is
                // (140, 660).
                canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
        }
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: " + file.getAbsolutePath() + " ===");
    }

    /**
     * Prints texts depth first in child order. isShown is false when the view or any ancestor is
     * not visible, so hidden subtrees are skipped whole, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
