package com.quavovan.app.util;

import com.quavovan.app.R;

public class PostUtils {

    /**
     * 1 for a post, 2 for a reply to a post, 3 for a reply to a reply (a comment), by the same rule
     * as PostEntity.getLevel.
     */
    public static int decideLevel(long parentPostId, long rootPostId) {
        if (parentPostId > 0 && rootPostId > 0 && parentPostId != rootPostId) {
            return 3;
        }
        if (parentPostId > 0 && parentPostId == rootPostId) {
            return 2;
        }
        return 1;
    }

    /** The bundled cover for posts without one, as a Universal-Image-Loader drawable URI. */
    public static String getDefaultCoverUrl() {
        return "drawable://" + R.drawable.bg_post_default_cover;
    }
}
