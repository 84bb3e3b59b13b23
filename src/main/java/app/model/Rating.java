/*
 * Holds a key, a rating in text form and a comment, with two checks that parse the rating and
 * accept only 1 to 5 inclusive.
 */
package app.model;

import java.io.Serializable;

public class Rating implements Serializable {

    public String key;
    public String rating;
    private String comment;


    public Rating(String key, String rating, String comment) {
        this.key = key;
        this.rating = rating;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    /**
     * A non-numeric or null rating throws NumberFormatException, both here and in isRatingValid.
     */
    public String validateRating() {
        int val = Integer.parseInt(rating);
        if (val < 1 || val > 5) {
            return "Bitte wähle eine Bewertung aus.";
        } else {
            return "";
        }
    }

    public String getRating() {
        return rating;
    }

    public String getKey() {
        return key;
    }
    /**
     * Same range test as validateRating; for example, 5 gives true and 6 gives false.
     */
    public Boolean isRatingValid() {
        int val = Integer.parseInt(rating);
        if (val < 1 || val > 5) {
            return false;
        } else {
            return true;
        }
    }


}
