package com.library.baseui.utile.page;

import com.library.baseui.utils.media.AudioPlayManager;

/**
 * Told when the user leaves a tab page: stops the media that the page left playing.
 */
public class PageManager {
    private static PageManager instance;

    public static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    /**
     * The visible page changed: stop what is playing.
     */
    public void stop() {
        AudioPlayManager.getInstance().stopPlay();
    }
}
