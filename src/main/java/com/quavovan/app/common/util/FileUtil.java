package com.quavovan.app.common.util;

import java.io.File;

public class FileUtil {

    /** Size in bytes; 0 when the path is empty or the file is missing. */
    public static long getFileSize(String path) {
        if (StringUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }
}
