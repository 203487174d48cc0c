/*
 * Plain holder for one card row: CardDatabase.getCard fills every field and sets hasImage exactly
 * when imageName is non-null.
 */
package app.common.data.model;

/** One greeting card as CardDatabase reads it. */
public class CardItem {
    public int id;
    public String title;
    /** The wish, in the markup that CardDetailActivity renders. */
    public String message;
    public boolean hasImage;
    /** The name of the card's drawable, when hasImage is set. */
    public String imageName;
}
