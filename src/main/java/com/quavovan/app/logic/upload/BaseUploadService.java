/*
 * Runs media uploads as a started Android service. The static upload, reUpload and deleteUpload
 * methods put the UploadEntity into a process-wide map and start the service with only its id and
 * an action. onStartCommand then looks the entity up again on the main thread. Uploads are posted
 * to one HandlerThread, so they run one after another, and each result is posted back to the main
 * handler. There, finish notifies the registered callbacks and the subclass, while fail notifies
 * only the subclass. A count of queued uploads decides when the service stops, and a delete marks
 * the entity so that late results are dropped.
 */
package com.quavovan.app.logic.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.log.Logger;
import com.quavovan.app.model.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A service that uploads media files in the background, one at a time, through
 * {@link MediaUploadLogic}. A subclass attaches its data to each upload
 * ({@link #getUploadData}) and finishes the job in {@link #onUploadFinish}. Progress callbacks are
 * registered per service class and run on the main thread.
 */
public abstract class BaseUploadService<T> extends Service {
    private static final String LOG_TAG = "[BaseUploadService] ";
    private static final String EXTRA_ACTION = "upload_action";
    private static final String EXTRA_ENTITY_ID = "upload_entity_id";
    private static final int ACTION_UPLOAD = 0;
    private static final int ACTION_RE_UPLOAD = 1;
    private static final int ACTION_DELETE = 2;

    /** Uploads handed to a service and not finished yet, by id. */
    private static final Map<Long, UploadEntity> sEntities = new ConcurrentHashMap<>();
    /**
     * Progress callbacks keyed by concrete service class. It is a plain HashMap, so every access
     * holds its lock.
     */
    private static final Map<Class, List<BaseProgressCallback>> sCallbacks = new HashMap<>();
    /**
     * Source of ids when upload gets 0. It starts from the clock at class load, and each call adds
     * one.
     */
    private static final AtomicLong sLastId = new AtomicLong(System.currentTimeMillis());

    private HandlerThread mWorkerThread;
    private Handler mWorker;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Uploads enqueued and not yet reported back. It is only changed on the main thread, in
     * onStartCommand and the main-handler post, so it needs no lock.
     */
    private int mActiveCount;
    /**
     * The newest start id. stopSelf with it stops the service only if no later start has arrived.
     */
    private int mLastStartId;

    /** Registered through {@link #registerProgressCallback}; called on the main thread. */
    public interface BaseProgressCallback<T> extends UploadCallback<T> {
    }

    /** Builds the data that goes with the upload, from the extras given to {@link #upload}. */
    protected abstract T getUploadData(Intent intent, MediaFile mediaFile);

    /** The file is stored and the media file holds its URL. */
    protected abstract void onUploadFinish(UploadEntity<T> uploadEntity);

    protected void onError(String errMsg) {
    }

    protected void onStartUpload(UploadEntity<T> uploadEntity) {
    }

    protected void onDelete(UploadEntity<T> uploadEntity) {
    }

    /**
     * Starts the service class on a new upload of the media file.
     *
     * @param uploadId the upload's id, or 0 to have one assigned
     * @param extras   passed to {@link #getUploadData} in the intent; may be null
     */
    public static void upload(Class<? extends BaseUploadService> cls, Context context, MediaFile mediaFile,
                              int uploadId, Bundle extras) {
        // An uploadId of 0 or less takes the next generated id. If the counter holds N, the entity
        // gets N+1 and the next call gets N+2.
        UploadEntity entity = new UploadEntity(uploadId > 0 ? uploadId : sLastId.incrementAndGet(), mediaFile);
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent, entity, ACTION_UPLOAD);
    }

    /** Runs a failed upload again; a file already stored is not sent twice. */
    public static void reUpload(Class<? extends BaseUploadService> cls, Context context, UploadEntity<?> uploadEntity) {
        start(context, new Intent(context, cls), uploadEntity, ACTION_RE_UPLOAD);
    }

    /** Cancels the upload if it is running and forgets it. */
    public static void deleteUpload(Class<? extends BaseUploadService> cls, Context context, UploadEntity<?> uploadEntity) {
        start(context, new Intent(context, cls), uploadEntity, ACTION_DELETE);
    }

    private static void start(Context context, Intent intent, UploadEntity<?> entity, int action) {
        // The entity travels through the map, not the intent. It must be stored before
        // startService so that onStartCommand can find it by id.
        sEntities.put(entity.getId(), entity);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_ENTITY_ID, entity.getId());
        context.startService(intent);
    }

    public static void registerProgressCallback(Class<? extends BaseUploadService> cls, Context context,
                                                BaseProgressCallback callback) {
        synchronized (sCallbacks) {
            List<BaseProgressCallback> callbacks = sCallbacks.get(cls);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                sCallbacks.put(cls, callbacks);
            }
            // Registering the same callback twice leaves one entry.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /** Removes the callback from every service class it was registered with. */
    public static void unRegisterProgressCallback(Context context, BaseProgressCallback callback) {
        synchronized (sCallbacks) {
            for (List<BaseProgressCallback> callbacks : sCallbacks.values()) {
                callbacks.remove(callback);
            }
        }
    }

    private List<BaseProgressCallback> callbacks() {
        synchronized (sCallbacks) {
            // The lookup uses getClass(), so a callback must be registered with the concrete
            // service class. The copy lets a callback unregister while the list is being called.
            List<BaseProgressCallback> callbacks = sCallbacks.get(getClass());
            return callbacks == null ? new ArrayList<BaseProgressCallback>() : new ArrayList<>(callbacks);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWorkerThread = new HandlerThread(getClass().getSimpleName());
        mWorkerThread.start();
        mWorker = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        // A null intent, or an id no longer in the map because it finished, failed or was deleted,
        // leaves nothing to do.
        UploadEntity<T> entity = intent == null ? null : sEntities.get(intent.getLongExtra(EXTRA_ENTITY_ID, 0));
        if (entity == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        int action = intent.getIntExtra(EXTRA_ACTION, ACTION_UPLOAD);
        if (action == ACTION_DELETE) {
            delete(entity);
        } else if (action == ACTION_UPLOAD) {
            // getUploadData runs only for a new upload. A re-upload keeps the data it already has.
            entity.setData(getUploadData(intent, entity.getMediaFile()));
            enqueue(entity);
        } else if (entity.getStatus() != UploadEntity.STATUS_UPLOADING) {
            enqueue(entity);
        }
        return START_NOT_STICKY;
    }

    private void enqueue(final UploadEntity<T> entity) {
        // The count goes up before the post, so stopIfIdle cannot stop the service while this
        // upload waits on the worker.
        mActiveCount++;
        entity.setStatus(UploadEntity.STATUS_UPLOADING);
        onStartUpload(entity);
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                doUpload(entity);
            }
        });
    }

    /** On the worker thread. */
    private void doUpload(final UploadEntity<T> entity) {
        Exception error = null;
        // A deleted entity, or one whose file is already stored, skips sending and goes straight
        // to the main-thread result.
        if (entity.getStatus() != UploadEntity.STATUS_DELETED && !entity.fileUploaded) {
            try {
                MediaUploadLogic.uploadMedia(this, entity, new Runnable() {
                    @Override
                    public void run() {
                        // Progress is forwarded only while the status is uploading, so a delete
                        // silences it.
                        if (entity.getStatus() == UploadEntity.STATUS_UPLOADING) {
                            for (BaseProgressCallback callback : callbacks()) {
                                callback.onProgress(entity);
                            }
                        }
                    }
                });
                // This is set only when uploadMedia returns without throwing, so a later re-upload
                // of this entity does not send the file again.
                entity.fileUploaded = true;
            } catch (Exception e) {
                error = e;
            }
        }
        final Exception failure = error;
        // The entity status and mActiveCount change only on the main thread, where this result is
        // handled.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    finish(entity);
                } else {
                    fail(entity, failure);
                }
                // Every enqueued upload, deleted or not, comes back through here, so the count
                // returns to 0 once all are done.
                mActiveCount--;
                stopIfIdle();
            }
        });
    }

    private void finish(UploadEntity<T> entity) {
        // delete already removed the entity and called onDelete, so a late success is dropped.
        if (entity.getStatus() == UploadEntity.STATUS_DELETED) {
            return;
        }
        sEntities.remove(entity.getId());
        entity.setPercent(100);
        entity.setStatus(UploadEntity.STATUS_DONE);
        for (BaseProgressCallback callback : callbacks()) {
            callback.onFinish(entity);
        }
        onUploadFinish(entity);
    }

    private void fail(UploadEntity<T> entity, Exception e) {
        // As in finish, a failure after a delete is ignored.
        if (entity.getStatus() == UploadEntity.STATUS_DELETED) {
            return;
        }
        Logger.e(LOG_TAG, "upload failed: " + entity, e);
        sEntities.remove(entity.getId());
        entity.setStatus(UploadEntity.STATUS_FAILED);
        // An HttpApiException message is passed on as it is. Any other failure gets a fixed
        // message.
        onError(e instanceof HttpApiException ? e.getMessage() : "上传失败，请检查网络！");
    }

    private void delete(UploadEntity<T> entity) {
        entity.setStatus(UploadEntity.STATUS_DELETED);
        // Once the status is deleted, whatever the worker reports for the cancelled call is
        // dropped by finish or fail.
        if (entity.call != null) {
            entity.call.cancel();
        }
        sEntities.remove(entity.getId());
        onDelete(entity);
        // A delete adds no work, so the service stops here only when no upload is still counted.
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (mActiveCount <= 0) {
            stopSelf(mLastStartId);
        }
    }

    @Override
    public void onDestroy() {
        // quit drops any runnables still waiting on the worker looper.
        mWorkerThread.quit();
        super.onDestroy();
    }
}
