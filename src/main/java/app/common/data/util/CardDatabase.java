/*
 * SQLite helper that holds the cards. The first getReadableDatabase call on a new install runs
 * onCreate, which builds the table and fills it from the JSON asset, so the card data is read from
 * assets only once. A higher DATABASE_VERSION makes onUpgrade drop the table and reload it from
 * the asset. getCard then reads single rows by id.
 */
package app.common.data.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.data.model.CardItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The cards, in a table filled from assets/cards.json when the database is created. */
public class CardDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cards.db";
    /**
     * Raising this makes every existing install drop its table and reload it through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String CARDS_FILE = "cards.json";

    private final Context context;

    public CardDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Keeps the application context, so the helper holds no reference to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cards (id INTEGER PRIMARY KEY, title TEXT NOT NULL,"
                + " message TEXT NOT NULL, image_name TEXT)");
        // SQLiteOpenHelper runs onCreate inside a transaction, so if this throws nothing is
        // committed and the next open tries again.
        try (InputStream in = context.getAssets().open(CARDS_FILE)) {
            JSONArray cards = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                ContentValues values = new ContentValues();
                // getInt and getString throw JSONException when the key is missing; the catch
                // below turns that into IllegalStateException.
                values.put("id", card.getInt("id"));
                values.put("title", card.getString("title"));
                values.put("message", card.getString("message"));
                // A card without imageName is stored as SQL NULL, which getCard turns into
                // hasImage false.
                values.put("image_name", card.optString("imageName", null));
                // A duplicate id breaks the primary key and throws, which stops the whole load.
                db.insertOrThrow("cards", null, values);
            }
        } catch (Exception e) {
            // Any read, JSON or insert failure ends up here, with the cause kept.
            throw new IllegalStateException("Cannot read " + CARDS_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cards");
        onCreate(db);
    }

    /** The card with this id, or null when there is none. */
    public CardItem getCard(int id) {
        // The id is bound as text; the INTEGER column's affinity converts it, so binding "3"
        // matches row 3.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, title, message, image_name FROM cards WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // An unknown id yields no row and so null, which callers have to handle.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CardItem card = new CardItem();
            card.id = cursor.getInt(0);
            card.title = cursor.getString(1);
            card.message = cursor.getString(2);
            card.imageName = cursor.getString(3);
            // Derived from the stored name rather than stored itself: NULL in image_name means no
            // image.
            card.hasImage = card.imageName != null;
            return card;
        }
    }
}
