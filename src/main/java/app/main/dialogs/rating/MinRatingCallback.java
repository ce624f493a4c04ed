package app.main.dialogs.rating;

/**
 * Gets the rating chosen in MinRatingDialog.
 */
public interface MinRatingCallback
{
    void onRatingChosen(short newRating);
}
