/*
 * Builds multipart upload requests on one shared OkHttpClient and wraps each run in an Observable
 * that is handed, with the caller's callback, to addSubscription. Every public method goes through
 * either upload or the loop in uploadPhotos, and both rely on the two static helpers:
 * newUploadCall builds the Call and execute runs it. MediaUploadLogic calls those helpers directly
 * so it can hold the Call, which means creating the call must come before executing it on the
 * caller's thread. When a ProgressListener is given, the multipart body is wrapped in
 * CountingRequestBody, so progress is reported as bytes are written to the connection.
 */
package com.quavovan.app.logic.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads files to the server: {@code POST <baseUrl>upload}, multipart/form-data with one part
 * named "file"; the answer's data is the URL of the stored file.
 */
public class FileUploadLogic extends BaseLogic {

    /**
     * The single file part is always sent as raw bytes with this type, whatever kind of file it
     * holds.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * Shared by every upload, so all uploads pool connections. The 60-second write and read
     * timeouts apply to each socket operation, not to the whole upload, so a large file may take
     * longer as long as data keeps moving.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /** Bytes written of the request body so far, on the uploading thread. */
    public interface ProgressListener {
        /**
         * Called from inside the body's write, so it runs on the thread executing the call. The
         * total is the length of the whole multipart body, boundaries and part headers included,
         * so written reaches total only when the last framing bytes are sent.
         */
        void onProgress(long written, long total);
    }

    public FileUploadLogic(Context context) {
        super(context);
    }

    public void uploadAvatar(String path, LogicCallback<String> callback) {
        uploadPhoto(path, callback, null);
    }

    public void uploadPhoto(String path, LogicCallback<String> callback) {
        uploadPhoto(path, callback, null);
    }

    /**
     * A null listener skips the counting wrapper, and the request then reports no progress.
     */
    public void uploadPhoto(String path, LogicCallback<String> callback, ProgressListener listener) {
        addSubscription(upload(path, listener), callback);
    }

    public void uploadVideo(String path, LogicCallback<String> callback) {
        addSubscription(upload(path, null), callback);
    }

    public void uploadAudio(String path, LogicCallback<String> callback) {
        addSubscription(upload(path, null), callback);
    }

    /** Uploads the files one after the other; the URLs come back in the order of the paths. */
    public void uploadPhotos(final List<String> paths, LogicCallback<String[]> callback) {
        // Disposal is checked only between files, so a file that is already sending finishes
        // before the loop stops.
        addSubscription(Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                String[] urls = new String[paths.size()];
                for (int i = 0; i < urls.length && !emitter.isDisposed(); i++) {
                    // Any failure throws out of subscribe, which Observable.create turns into
                    // onError. One failed file therefore fails the whole batch, and no partial
                    // array of URLs is emitted.
                    urls[i] = execute(newUploadCall(mContext, new File(paths.get(i)), null));
                }
                emitter.onNext(urls);
                emitter.onComplete();
            }
        }), callback);
    }

    private Observable<String> upload(final String path, final ProgressListener listener) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Building the call first means a missing file fails here with IOException, before
                // any cancellation is set up.
                final Call call = newUploadCall(mContext, new File(path), listener);
                // Disposing the subscription cancels the OkHttp call, which makes the blocking
                // execute below throw and so ends subscribe.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                emitter.onNext(execute(call));
                emitter.onComplete();
            }
        });
    }

    /**
     * Throws IOException when the path is not an existing regular file, for example a directory or
     * a deleted file. Nothing is sent until the returned Call is executed.
     */
    static Call newUploadCall(Context context, File file, ProgressListener listener) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        // One form part with field name file and the File's own name as filename, e.g. form-data;
        // name="file"; filename="a.jpg".
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET_STREAM, file))
                .build();
        // The wrapper goes around the whole multipart body, so the counted bytes include its
        // boundaries.
        if (listener != null) {
            body = new CountingRequestBody(body, listener);
        }
        // "upload" is appended directly to the base URL, so that URL must end with a slash for the
        // path to be joined correctly.
        Request request = new Request.Builder().url(RestClient.getBaseUrl(context) + "upload").post(body).build();
        return sClient.newCall(request);
    }

    /** Runs the upload and returns the stored file's URL; a non-zero status throws HttpApiException. */
    static String execute(Call call) throws IOException {
        // Blocks the calling thread until the response headers arrive; a cancel from another
        // thread makes this throw IOException.
        Response response = call.execute();
        try {
            // A non-2xx answer such as 500 is reported by its code alone; its body is not read.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            // A body that is not JSON makes the parse throw, and that exception leaves the method
            // just as the IOExceptions do.
            JSONObject result = JSON.parseObject(response.body().string());
            // getIntValue yields 0 when status is absent, so such a response counts as success and
            // reaches the data check.
            int status = result.getIntValue("status");
            if (status != 0) {
                throw new HttpApiException(status, result.getString("message"));
            }
            String url = result.getString("data");
            if (url == null || url.isEmpty()) {
                throw new IOException("upload failed: no url returned");
            }
            return url;
        } finally {
            // Releasing the response in finally frees the connection on every path, including each
            // throw above.
            response.close();
        }
    }

    private static class CountingRequestBody extends RequestBody {
        private final RequestBody mDelegate;
        private final ProgressListener mListener;

        CountingRequestBody(RequestBody delegate, ProgressListener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once, so every progress call reports the same total.
            final long total = contentLength();
            // The delegate writes into this buffer. Each time the buffer spills, the
            // ForwardingSink's write sees the size of that chunk.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // The count is added only after super.write returns, so written covers bytes
                    // really passed on; a chunk that throws is not reported.
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    // For example, with a total of 1,000,000 and 8192-byte chunks, the calls
                    // report 8192, 16384 and so on, ending with 1,000,000.
                    mListener.onProgress(mWritten, total);
                }
            });
            mDelegate.writeTo(counting);
            // Without this flush the last bytes held in the counting buffer would never reach
            // sink, and the final call with written equal to total would not happen.
            counting.flush();
        }
    }
}
