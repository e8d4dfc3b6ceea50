package com.quavovan.app.logic.upload;

import com.quavovan.app.model.MediaFile;

import okhttp3.Call;

/**
 * One upload: the media file (whose path and cover become the stored URLs once uploaded), the
 * caller's data that goes with it, and its status and progress.
 */
public class UploadEntity<T> {

    public static final int STATUS_UPLOADING = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_DELETED = 3;

    private final long id;
    private final MediaFile mediaFile;
    private T data;
    private volatile int status;
    private volatile int percent;
    /** Set once the file is stored, so a re-upload only repeats the later steps. */
    volatile boolean fileUploaded;
    /** The request in flight, cancelled when the upload is deleted. */
    volatile Call call;

    public UploadEntity(long id, MediaFile mediaFile) {
        this.id = id;
        this.mediaFile = mediaFile;
    }

    public long getId() {
        return id;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public T getData() {
        return data;
    }

    void setData(T data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "UploadEntity{id=" + id + ", status=" + status + ", percent=" + percent + "}";
    }
}
