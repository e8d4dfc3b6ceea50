package com.quavovan.app.live;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.NoteListEntity;
import com.quavovan.app.data.entity.live.NoteResourceEntity;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.HttpResult;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Notes left in a voice room (留言): {@code POST <baseUrl>room/{roomId}/note} with the form fields
 * uid, token, type, content and resource (JSON of a {@link NoteResourceEntity});
 * {@code POST <baseUrl>room/{roomId}/notes} lists them. ApiService has no note endpoint.
 */
public class NoteLogic extends BaseLogic {

    interface NoteApi {
        @FormUrlEncoded
        @POST("room/{roomId}/note")
        Observable<HttpResult<EmptyDataEntity>> sendNote(@Path("roomId") long roomId, @FieldMap Map<String, String> options);

        @FormUrlEncoded
        @POST("room/{roomId}/notes")
        Observable<HttpResult<NoteListEntity>> getNotes(@Path("roomId") long roomId, @FieldMap Map<String, String> options);
    }

    public NoteLogic(Context context) {
        super(context);
    }

    /**
     * @param type     2 voice
     * @param content  text of the note, may be null
     * @param resource the uploaded file of the note, may be null
     */
    public void sendNote(long roomId, int type, String content, NoteResourceEntity resource,
                         LogicCallback<EmptyDataEntity> callback) {
        Map<String, String> options = params("uid", AuthManager.getLoginedUserUid(mContext),
                "token", AuthManager.getToken(mContext), "type", type, "content", content,
                "resource", resource != null ? JSON.toJSONString(resource) : null);
        addSubscription(api().sendNote(roomId, options).map(new Function<HttpResult<EmptyDataEntity>, EmptyDataEntity>() {
            @Override
            public EmptyDataEntity apply(HttpResult<EmptyDataEntity> result) {
                if (result.status != RestClient.STATUS_SUCCESS) {
                    throw new HttpApiException(result.status, result.message);
                }
                return result.data != null ? result.data : new EmptyDataEntity();
            }
        }), callback);
    }

    /** The notes left in the room, newest first. */
    public void getNotes(long roomId, LogicCallback<NoteListEntity> callback) {
        Map<String, String> options = params("uid", AuthManager.getLoginedUserUid(mContext),
                "token", AuthManager.getToken(mContext));
        addSubscription(api().getNotes(roomId, options).map(new Function<HttpResult<NoteListEntity>, NoteListEntity>() {
            @Override
            public NoteListEntity apply(HttpResult<NoteListEntity> result) {
                if (result.status != RestClient.STATUS_SUCCESS || result.data == null) {
                    throw new HttpApiException(result.status, result.message);
                }
                return result.data;
            }
        }), callback);
    }

    private NoteApi api() {
        return new Retrofit.Builder()
                .baseUrl(RestClient.getBaseUrl(mContext))
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NoteApi.class);
    }
}
