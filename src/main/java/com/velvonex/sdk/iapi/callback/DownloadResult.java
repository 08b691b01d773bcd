/*
 * Immutable pair of a downloaded file and a message; ImageMsgTipsDialog reads the file only when
 * the code is 0.
 */
package com.velvonex.sdk.iapi.callback;

import java.io.File;

public class DownloadResult {

    private final File file;
    private final String message;

    public DownloadResult(File file, String message) {
        this.file = file;
        this.message = message;
    }

    public File getFile() {
        return file;
    }

    public String getMessage() {
        return message;
    }
}
