/*
 * Static helpers that the screens call directly: shared typefaces, HTML markup turned into styled
 * text, clipboard copying, a help dialog, ad requests and a package check. The typeface fields are
 * process-wide state that lives as long as the process. Because init fills only the fields that
 * are still null, every screen can call it without reading the font assets again. showHelp passes
 * its text through formatText, so help text takes the same markup as card messages.
 */
package app.common.data.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import com.eldebex.festivalbestwisheshindi.R;
import com.google.android.gms.ads.AdRequest;

/** What the app's screens share: its typefaces, text markup, clipboard, help and ads. */
public class AppUtil {

    /**
     * Static and shared by every screen; tests set them back to null to force a fresh load.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    public static Typeface displayTypeface;

    /**
     * Makes sure the shared typefaces are there before a screen sets them on its views:
     * MainApplication loads them once, and this loads any that are still missing.
     */
    public static void init(Context context) {
        // Each font is checked on its own, so one that is already loaded is kept while a missing
        // one is still created.
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/rinn.ttf");
        }
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/rinb.ttf");
        }
        if (displayTypeface == null) {
            displayTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ringv.ttf");
        }
    }

    /** The styled text of HTML markup such as font colours, <b> and <br>. */
    @SuppressWarnings("deprecation")
    public static Spanned formatText(String html) {
        // The one-argument fromHtml is deprecated but still parses the legacy HTML subset; unknown
        // tags are dropped and their text kept.
        return Html.fromHtml(html);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name; the text is stored as plain text, so any markup in it
        // stays as literal characters.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static void showHelp(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.help)
                .setMessage(formatText(context.getString(R.string.help_text)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AdRequest createAdRequest() {
        return new AdRequest();
    }

    /** Whether the package is installed, as the PackageManager answers. */
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
