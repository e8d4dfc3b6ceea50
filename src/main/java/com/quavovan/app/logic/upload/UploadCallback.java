package com.quavovan.app.logic.upload;

/**
 * Progress and completion of one upload. onProgress may run often; the percent is in
 * {@link UploadEntity#getPercent()}.
 */
public interface UploadCallback<T> {

    void onProgress(UploadEntity<T> entity);

    void onFinish(UploadEntity<T> entity);
}
