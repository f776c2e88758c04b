package com.weltazo.player;

import android.content.Context;
import android.widget.MediaController;

/**
 * The player screen's media controller; its previous/next buttons call the screen.
 */
public class MusicController extends MediaController {

    /**
     * This class has only the context constructor, so it is built in code and not from XML.
     */
    public MusicController(Context c) {
        super(c);
    }
}
