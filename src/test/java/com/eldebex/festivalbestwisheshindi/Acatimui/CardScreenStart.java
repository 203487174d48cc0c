/*
 * Runs as a JUnit test under Robolectric to open one card screen and dump it: the toolbar, title,
 * message and image state go to standard output, and the whole window is drawn into a PNG. Native
 * graphics mode makes the draw produce real pixels instead of an empty bitmap. The card id comes
 * from a system property, so one run shows one card.
 */
package com.eldebex.festivalbestwisheshindi.Acatimui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eldebex.festivalbestwisheshindi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test (the default test run leaves it out): Robolectric creates MainApplication
 * from the manifest, the card screen opens on the card given by -Dcard, prints what it shows and
 * saves the window as target/card-ID.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScreenStart {

    @Test
    public void start() throws Exception {
        // Defaults to card 1; a property that is not a number throws NumberFormatException before
        // anything opens.
        int id = Integer.parseInt(System.getProperty("card", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("id", id);
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // A navigation icon on the toolbar is taken to mean the Up arrow is shown.
        System.out.println("Toolbar: " + toolbar.getTitle() + (toolbar.getNavigationIcon() != null ? " (with Up arrow)" : ""));
        System.out.println("Title:   " + ((TextView) activity.findViewById(R.id.txtItemTitle)).getText());
        System.out.println("Message:\n" + ((TextView) activity.findViewById(R.id.txtItemDetail)).getText());
        boolean image = activity.findViewById(R.id.imgDetail).getVisibility() == View.VISIBLE;
        System.out.println("Image:   " + (image ? "shown" : "none"));

        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/card-" + id + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:  " + png);
    }
}
