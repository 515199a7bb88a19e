package com.ixlalin.resumes.activities.export;

/**
 * The business card screen of this generation, which the tree doesn't hold: only the folder that
 * its cards are saved in (under CVEditor/), where the image viewer saves a card too.
 */
public class CardActivity {

    /**
     * ImageStorage.save joins this under CVEditor/. Renaming it leaves earlier cards in the old
     * folder.
     */
    public static final String CARD_FOLDER = "Cards";
}
