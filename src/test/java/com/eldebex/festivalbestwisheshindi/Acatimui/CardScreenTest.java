/*
 * Robolectric tests of app start and of how the card screen shows two shipped cards. Card 1 has an
 * image and coloured markup, and card 2 has no image. They read the shared AppUtil typefaces,
 * which persist across tests in the same process, and they use Robolectric shadows to find which
 * font asset or drawable resource a view was built from. The expected texts and colours come from
 * cards.json.
 */
package com.eldebex.festivalbestwisheshindi.Acatimui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.data.util.AppUtil;

import com.eldebex.festivalbestwisheshindi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts, and the card screen shows a card of the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {

    /**
     * setup() brings the activity to a resumed, laid-out state before the views are read.
     */
    private static CardDetailActivity showCard(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
    }

    private static String fontOf(Typeface typeface) {
        // The typeface shadow reports the asset path as its family name, so "fonts/rinn.ttf"
        // identifies the regular font.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void appStartsWithItsThreeTypefacesLoaded() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // A screen shown by an earlier test may have left them set: start from none.
        AppUtil.regularTypeface = AppUtil.boldTypeface = AppUtil.displayTypeface = null;
        // Calling onCreate by hand reruns the application's start-up while the fields are null.
        app.onCreate();

        assertEquals("fonts/rinn.ttf", fontOf(AppUtil.regularTypeface));
        assertEquals("fonts/rinb.ttf", fontOf(AppUtil.boldTypeface));
        assertEquals("fonts/ringv.ttf", fontOf(AppUtil.displayTypeface));
    }

    @Test
    public void cardWithImageShowsToolbarColouredMessageImageAndFonts() {
        CardDetailActivity activity = showCard(1);

        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // The toolbar shows the app name and has an Up arrow as its navigation icon.
        assertEquals("Festival Best Wishes", toolbar.getTitle().toString());
        assertNotNull("Up arrow", toolbar.getNavigationIcon());
        TextView title = activity.findViewById(R.id.txtItemTitle);
        // The title view shows the card_title string resource, not the card's own title column.
        assertEquals(activity.getString(R.string.card_title), title.getText().toString());

        TextView detail = activity.findViewById(R.id.txtItemDetail);
        String text = detail.getText().toString();
        // The markup is gone from the visible text, and its line breaks became newlines.
        assertEquals("May the lamps of Deepavali light up your home\nwith joy, peace and prosperity.\nShubh Deepavali!",
                text);
        Spanned styled = (Spanned) detail.getText();
        ForegroundColorSpan[] colours = styled.getSpans(0, styled.length(), ForegroundColorSpan.class);
        // Card 1's markup yields exactly two colour spans, in text order.
        assertEquals(2, colours.length);
        // Colours are full ARGB ints, so an opaque colour has FF in its top byte.
        assertEquals(0xFF004E87, colours[0].getForegroundColor());
        assertEquals("Deepavali", text.substring(styled.getSpanStart(colours[0]), styled.getSpanEnd(colours[0])));
        assertEquals(0xFF0094FF, colours[1].getForegroundColor());
        assertEquals("joy, peace and prosperity",
                text.substring(styled.getSpanStart(colours[1]), styled.getSpanEnd(colours[1])));

        ImageView image = activity.findViewById(R.id.imgDetail);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The card's imageName resolves to the diwali_lamp drawable resource.
        assertEquals(R.drawable.diwali_lamp, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The message uses the display typeface and the title uses the bold one.
        assertEquals("fonts/ringv.ttf", fontOf(detail.getTypeface()));
        assertEquals("fonts/rinb.ttf", fontOf(title.getTypeface()));
    }

    @Test
    public void cardWithoutImageKeepsImageHiddenAndDropsNull() {
        CardDetailActivity activity = showCard(2);

        // With no imageName the image view stays GONE, so it takes up no space.
        assertEquals(View.GONE, activity.findViewById(R.id.imgDetail).getVisibility());
        String text = ((TextView) activity.findViewById(R.id.txtItemDetail)).getText().toString();
        assertTrue(text, text.endsWith("Happy Holi!"));
        // Guards against a missing value being written out as the word null.
        assertFalse(text, text.contains("null"));
    }
}
