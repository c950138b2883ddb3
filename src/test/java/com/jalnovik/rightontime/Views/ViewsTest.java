/*
 * Checks two custom views as inflated from the app's own layouts, so their settings come from
 * layout attributes. TitleValueView must show its title and a value set in code. ResultBarView
 * must expose its tolerance, guess and colours, and paint its zones and guess mark at the right
 * pixels.
 */
package com.jalnovik.rightontime.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalnovik.rightontime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void titleValueViewTakesItsTitleFromTheLayout() {
        // Inflating with no parent is enough to build the view; no activity is needed.
        TitleValueView highScore = LayoutInflater.from(context).inflate(R.layout.activity_main, null).findViewById(R.id.highScore);

        highScore.setValueText("42");

        assertEquals("Best score", ((TextView) highScore.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("42", ((TextView) highScore.findViewById(R.id.lblValue)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultBarTakesItsZonesFromTheLayoutAndDrawsThem() {
        ResultBarView bar = LayoutInflater.from(context).inflate(R.layout.activity_result, null).findViewById(R.id.resultBar);
        int fail = context.getColor(R.color.failZone);
        int tolerance = context.getColor(R.color.toleranceZone);
        int guess = context.getColor(R.color.guess);
        // The tolerance of 40 comes from the layout, and the guess starts at −100.
        assertEquals(40, bar.getPctTolerance(), 0);
        assertEquals(-100, bar.getPctActual(), 0);
        assertEquals(fail, bar.getColorFailZone());
        assertEquals(tolerance, bar.getColorToleranceZone());
        assertEquals(guess, bar.getColorGuess());

        // 200 px wide: the 40% tolerance zone spans 60 to 140 around the centre, and a guess 50%
        // too slow sits at 150, a quarter of the bar past the centre.
        bar.setPctActual(50);
        // With no parent to measure it, the bar is given its 200 × 10 size directly.
        bar.layout(0, 0, 200, 10);
        // The NATIVE graphics mode on this test is what gives the canvas real pixels to read back.
        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        // Pixels are sampled 5 px either side of the zone edges at 60 and 140, and of the guess at
        // 150. Pixel 155 is back in the fail zone, so the guess mark is narrow.
        assertEquals(fail, bitmap.getPixel(55, 5));
        assertEquals(tolerance, bitmap.getPixel(65, 5));
        assertEquals(tolerance, bitmap.getPixel(135, 5));
        assertEquals(fail, bitmap.getPixel(145, 5));
        assertEquals(guess, bitmap.getPixel(150, 5));
        assertEquals(fail, bitmap.getPixel(155, 5));
    }
}
