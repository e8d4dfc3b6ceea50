/*
 * Maps a resource id and file name to a path in the Storage resource folder, and lists which frame
 * images of an animated resource exist on disk.
 */
package com.quavovan.app.controller;

import com.quavovan.app.model.resource.FrameAnimateResource;
import com.quavovan.app.model.resource.HeadFrameResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the files of a downloaded resource live: resource/&lt;id&gt;/&lt;file name&gt;.
 */
public class ResourceUtil {

    public static File getResourceDir(long resourceId) {
        return new File(Storage.DIRECTORY_RESOURCE, String.valueOf(resourceId));
    }

    public static String getImagePath(long resourceId, String imageName) {
        // A null name is passed on as empty, because a null child name makes new File throw.
        return new File(getResourceDir(resourceId), imageName == null ? "" : imageName).getPath();
    }

    public static String getImagePath(HeadFrameResource resource) {
        return getImagePath(resource.id, resource.imageName);
    }

    /** The frames that have been downloaded, in order; empty for a null resource. */
    public static List<String> getFrameAnimateImagePathList(FrameAnimateResource resource) {
        List<String> paths = new ArrayList<>();
        if (resource == null || resource.imagePaths == null) {
            return paths;
        }
        for (String name : resource.imagePaths) {
            String path = getImagePath(resource.id, name);
            // Missing frames are skipped. For example, imagePaths a, b, c with b absent gives the
            // paths of a and c.
            if (new File(path).isFile()) {
                paths.add(path);
            }
        }
        return paths;
    }
}
