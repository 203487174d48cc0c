/*
 * Robolectric tests that open CardDetailActivity with an id extra and then drive its share, copy,
 * help, Up and Back controls. They check the chooser intent it starts, the JPEG written to the
 * cache, the clipboard, the toast and the dialog. The expected strings come from the shipped
 * cards.json (cards 1, 2 and 3). The ad checks rely on the InterstitialAd stub, where loading
 * makes an ad ready at once and showing it closes it straight away.
 */
package com.eldebex.festivalbestwisheshindi.Acatimui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.eldebex.festivalbestwisheshindi.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The card screen's buttons, ad and menu, on cards of the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    private static final String APP_URL = "https://example.com/festival-best-wishes";

    /**
     * setup() runs create, start, resume and visible, so the views are laid out and clickable
     * before the test acts.
     */
    private static CardDetailActivity showCard(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
    }

    /** The intent inside the chooser that the screen started. */
    private static Intent sharedIntent(CardDetailActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each test can read the chooser
        // only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws NullPointerException if nothing was ever copied, so a test that never copied
        // fails here.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shareCardSavesJpegOfCardAndSendsItsContentUri() throws Exception {
        CardDetailActivity activity = showCard(3);
        activity.findViewById(R.id.txtShareCard).performClick();

        // The cached image is named after the card id, so card 3 is expected at images/3.jpg.
        File file = new File(activity.getCacheDir(), "images/3.jpg");
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, which checks the format without decoding
        // the whole file.
        assertArrayEquals("JPEG", new byte[]{(byte) 0xFF, (byte) 0xD8}, head);

        Intent shared = sharedIntent(activity);
        assertEquals("image/jpeg", shared.getType());
        // The file is shared through a content URI under the app's fileprovider authority, not as
        // a file path.
        assertEquals(Uri.parse("content://com.eldebex.festivalbestwisheshindi.fileprovider/images/3.jpg"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Best Wishes for You", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More wishes: " + APP_URL, shared.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing the card must leave the URL row invisible after the image is made.
        assertEquals("URL row hidden again", View.INVISIBLE, activity.findViewById(R.id.layAppURL).getVisibility());
    }

    @Test
    public void shareTextSendsTitleCleanedMessageAndShortUrl() {
        CardDetailActivity activity = showCard(2);
        activity.findViewById(R.id.txtShareOther).performClick();

        Intent shared = sharedIntent(activity);
        assertEquals("text/*", shared.getType());
        // Expected text: the title between asterisks, a blank line, the message with its markup
        // removed but its spacing as it stands, then the URL line.
        assertEquals("*Best Wishes for You*\n\nWishing you a colourful Holi,\nfull of  laughter, music and sweets.\n"
                + "Happy Holi!\n\nMore wishes: " + APP_URL, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyWaitsForTheLoadedAdThenCopiesAndLoadsANewAd() {
        CardDetailActivity activity = showCard(1);
        // The stub marks the ad loaded as soon as the screen requests it during setup.
        assertTrue("an ad is loaded", activity.interstitialAd.isLoaded());

        activity.findViewById(R.id.txtCopy).performClick();

        // Unlike sharing, copying keeps the message's markup characters as they are and adds the
        // bare URL after a blank line.
        assertEquals("Shubh Deepavali\n\nMay the lamps of ~Deepavali^ light up your home\nwith $joy, peace and prosperity^.\n"
                + "<b>Shubh Deepavali!\n\n" + APP_URL, clipboardText(activity));
        assertEquals("Wish copied", ShadowToast.getTextOfLatestToast());
        // The stub's show() clears loaded and calls onAdClosed, so loaded being true again proves
        // the close listener requested a new ad.
        assertTrue("a new ad is loaded after the shown one closed", activity.interstitialAd.isLoaded());
    }

    @Test
    public void withNoAdLoadedTheActionRunsAtOnce() {
        CardDetailActivity activity = showCard(1);
        // A fresh instance that was never loaded makes show() return at once, so the copy has to
        // run without waiting for a close.
        activity.interstitialAd = new InterstitialAd(activity);

        activity.findViewById(R.id.txtCopy).performClick();

        assertTrue(clipboardText(activity).startsWith("Shubh Deepavali\n\n"));
        // The replacement has no listener and no load, so it stays unloaded.
        assertFalse("no ad was shown, so none was reloaded", activity.interstitialAd.isLoaded());
    }

    @Test
    public void helpOpensDialogWithHelpText() {
        CardDetailActivity activity = showCard(1);
        shadowOf(activity).clickMenuItem(R.id.action_help);

        // The latest dialog is the AlertDialog that AppUtil.showHelp builds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String help = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The help string has passed through formatText, so only its visible text is compared.
        assertTrue(help, help.startsWith("Each card holds one festival wish."));
    }

    @Test
    public void upAndBackFinishTheScreen() {
        CardDetailActivity up = showCard(1);
        // android.R.id.home is the toolbar's Up item.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());

        CardDetailActivity back = showCard(1);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
