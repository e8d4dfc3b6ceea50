/*
 * Sends the app's server calls through one Retrofit service and turns each answer envelope into a
 * stream of its payload. A caller takes the shared instance from getInstance and calls a method,
 * which may first pack its arguments into an ordered form map. The method gets a cold Observable
 * from the current ApiService. When that Observable is subscribed, the OkHttp interceptor adds the
 * login and client fields, and unwrap, unwrapEmpty or unwrapStatus turns the envelope into data,
 * an error or a bare completion. The static instance and its mApi are the shared state: setBaseUrl
 * rebuilds mApi on the live instance, so only calls made after the switch reach the new server.
 */
package com.quavovan.app.data.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.AdInfoResultEntity;
import com.quavovan.app.data.entity.AddressResultEntity;
import com.quavovan.app.data.entity.BindThirdAccountStatusEntity;
import com.quavovan.app.data.entity.BlackListResultEntity;
import com.quavovan.app.data.entity.BooleanResultEntity;
import com.quavovan.app.data.entity.CarouselTextListEntity;
import com.quavovan.app.data.entity.ClientConfigEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.ExchangeMHItemResultEntity;
import com.quavovan.app.data.entity.FollowListEntity;
import com.quavovan.app.data.entity.GiftDonationResultEntity;
import com.quavovan.app.data.entity.GiftListResultEntity;
import com.quavovan.app.data.entity.InteractMsgListEntity;
import com.quavovan.app.data.entity.InteractNotificationResultEntity;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.entity.MercyInfoEntity;
import com.quavovan.app.data.entity.MessageResultEntity;
import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;
import com.quavovan.app.data.entity.PostLikeResultEntity;
import com.quavovan.app.data.entity.PostListEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.PostUnlockPricesResultEntity;
import com.quavovan.app.data.entity.RechargeProductListResultEntity;
import com.quavovan.app.data.entity.RechargeProductResultEntity;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.StringListResultEntity;
import com.quavovan.app.data.entity.SysMessageListEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.UserInfoResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.UserSomeInfoEntity;
import com.quavovan.app.data.entity.api.HotAnswererListResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountGetInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeBaseInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeInfoListEntity;
import com.quavovan.app.data.entity.apprentice.CheckIsCanInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.ShareSceneInfoEntity;
import com.quavovan.app.data.entity.box.BoxInfoEntity;
import com.quavovan.app.data.entity.channel.ChannelInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelListItemEntity;
import com.quavovan.app.data.entity.channel.ChannelListResultEntity;
import com.quavovan.app.data.entity.channel.CommentListEntity;
import com.quavovan.app.data.entity.channel.CommentResultEntity;
import com.quavovan.app.data.entity.channel.PostAddResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostIncrPlayCountResultEntity;
import com.quavovan.app.data.entity.channel.PostInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.data.entity.channel.PostListResultEntity;
import com.quavovan.app.data.entity.channel.PostPublishAuthEntity;
import com.quavovan.app.data.entity.channel.PostSubListResultEntity;
import com.quavovan.app.data.entity.live.LiveDeputyHostApplyListEntity;
import com.quavovan.app.data.entity.live.LiveOverResultEntity;
import com.quavovan.app.data.entity.live.NoteListEntity;
import com.quavovan.app.data.entity.live.LiveQuitResultEntity;
import com.quavovan.app.data.entity.live.LiveRecentCommentResultEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.LivingsResultEntity;
import com.quavovan.app.data.entity.live.RecentlyLiveResultEntity;
import com.quavovan.app.data.entity.live.RefreshRoomsResultEntity;
import com.quavovan.app.data.entity.live.RoomIdEntity;
import com.quavovan.app.data.entity.live.RoomMemberListEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;
import com.quavovan.app.data.entity.live.TreasureBoxEntity;
import com.quavovan.app.data.entity.newer.IsMobileUsedResultEntity;
import com.quavovan.app.data.entity.pay.PayHistoryResultEntity;
import com.quavovan.app.data.entity.pay.QueryOrderResultEntity;
import com.quavovan.app.data.entity.resource.ResourceEntity;
import com.quavovan.app.data.entity.resource.ResourceListResultEntity;
import com.quavovan.app.data.entity.task.MyTaskListResultEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.data.entity.wallet.WalletChangeLogListEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.entity.wallet.WalletExchangeMoneyEntity;
import com.quavovan.app.data.entity.wallet.WalletRewardInfoEntity;
import com.quavovan.app.data.entity.wallet.WalletWithdrawInfoEntity;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.net.req.MessageResourceParams;
import com.quavovan.app.data.utils.VersionUtils;
import com.quavovan.app.preference.PreferenceUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's API client: Retrofit over {@link ApiService}.
 * <ul>
 * <li>The base URL is the setting {@link #PREF_API_BASE_URL}, else the string resource
 * {@code api_base_url}; {@link #setBaseUrl(Context, String)} switches it.</li>
 * <li>Every request carries the common parameters uid, token (when logged in), clienttype=2,
 * clientver and apptype, as form fields in a form POST and in the query otherwise, unless the
 * request already has them.</li>
 * <li>Each method has the name of its ApiService endpoint and returns the {@code data} of the
 * answer. A status other than {@link #STATUS_SUCCESS} becomes an {@link HttpApiException}; a
 * success without data completes without an item, except that EmptyDataEntity endpoints then emit
 * an empty entity. {@link #getAds(String, float)} returns the whole envelope.</li>
 * <li>The overloads in the first part take the arguments the logic classes pass and build the
 * endpoint's form map from them.</li>
 * </ul>
 */
public class RestClient {

    /**
     * Preference key that getBaseUrl reads and setBaseUrl writes; it has the same name as the
     * string resource used as the fallback.
     */
    public static final String PREF_API_BASE_URL = "api_base_url";
    /**
     * The only envelope status that check accepts; any other value, negative or positive, becomes
     * an HttpApiException carrying that status and the server's message.
     */
    public static final int STATUS_SUCCESS = 0;

    /**
     * Read and replaced only inside getInstance and setBaseUrl. Both are static synchronized, so a
     * base URL switch never interleaves with a change of instance.
     */
    private static RestClient sInstance;

    /**
     * The application context when one is available; getInstance compares it by identity to decide
     * whether the cached client still fits.
     */
    private final Context mContext;
    /**
     * Built once and reused by every ApiService that useBaseUrl builds, so the common-parameter
     * interceptor and the connection pool survive a base URL switch.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Only reported by getBaseUrl(); requests take their URL from the Retrofit instance behind
     * mApi, not from this field.
     */
    private volatile String mBaseUrl;
    /**
     * Replaced as a whole by useBaseUrl and read without a lock by any calling thread. An
     * Observable already returned by the old service still goes to the old server when subscribed,
     * because Retrofit binds the URL when the call is created.
     */
    private volatile ApiService mApi;

    private RestClient(Context context) {
        mContext = context;
        // The interceptor is an inner class, so at each request it reads login state through this
        // instance's mContext.
        mOkHttpClient = new OkHttpClient.Builder().addInterceptor(new CommonParamsInterceptor()).build();
        // Throws IllegalStateException when neither the setting nor the string resource gives a
        // URL, and then no client is created.
        useBaseUrl(getBaseUrl(context));
    }

    /**
     * One client per application object.
     */
    public static synchronized RestClient getInstance(Context context) {
        // When getApplicationContext returns null, the given context itself is kept and compared.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application object, compared by identity, replaces the cached client; the
        // old one is dropped together with its ApiService.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new RestClient(app);
        }
        return sInstance;
    }

    /**
     * Looks in the preference first, then in a string resource found by name at run time with
     * getIdentifier, which returns 0 when the app has no such resource.
     */
    public static String getBaseUrl(Context context) {
        String url = PreferenceUtils.getPreferences(context).getString(PREF_API_BASE_URL, null);
        // An empty stored string counts as unset, the same as a missing key.
        if (TextUtils.isEmpty(url)) {
            int res = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
            url = res != 0 ? context.getString(res) : null;
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("No API base URL: set " + PREF_API_BASE_URL);
        }
        // Retrofit requires a base URL that ends in a slash, so one is appended when it is
        // missing; a URL that already ends in one is left as is.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Stores the base URL setting (null goes back to the default) and points the client at it.
     */
    public static synchronized void setBaseUrl(Context context, String url) {
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        // Both null and the empty string remove the key, so getBaseUrl falls back to the string
        // resource.
        if (TextUtils.isEmpty(url)) {
            editor.remove(PREF_API_BASE_URL);
        } else {
            editor.putString(PREF_API_BASE_URL, url);
        }
        // commit writes to disk before it returns, so this call blocks the calling thread.
        editor.commit();
        // With no instance yet, only the setting changes, and the next getInstance reads it in its
        // constructor. The live instance resolves the URL again instead of using url directly, so
        // the slash rule and the resource fallback still apply.
        if (sInstance != null) {
            sInstance.useBaseUrl(getBaseUrl(sInstance.mContext));
        }
    }

    /**
     * Builds a whole new Retrofit and ApiService over the shared OkHttpClient: fastjson converts
     * the bodies, and the RxJava2 adapter turns each call into an Observable.
     */
    private void useBaseUrl(String baseUrl) {
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        // Written after mApi, so under the volatile rules a thread that reads the new URL also
        // sees the new service.
        mBaseUrl = baseUrl;
    }

    /** The base URL in use, ending with "/". */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Built again for every request, so a login, logout or token change takes effect on the next
     * call without rebuilding the client. The LinkedHashMap keeps the append order uid, token,
     * clienttype, clientver, apptype.
     */
    private Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        long uid = AuthManager.getLoginedUserUid(mContext);
        String token = AuthManager.getToken(mContext);
        // A uid of zero or below is taken as logged out, and then no uid field is sent.
        if (uid > 0) {
            params.put("uid", String.valueOf(uid));
        }
        // Only a null token is left out; an empty token is still sent.
        if (token != null) {
            params.put("token", token);
        }
        params.put("clienttype", "2");
        params.put("clientver", VersionUtils.getAppVersionName(mContext));
        params.put("apptype", "douhua");
        return params;
    }

    private class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Runs on the calling thread for every request made through mOkHttpClient. Fields the
            // request already carries win, so an endpoint can send its own uid or token.
            Request request = chain.request();
            Map<String, String> params = commonParams();
            // Only a form body gets the parameters inside the body. Any other body type, and a
            // request with no body, gets them in the URL query.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                FormBody.Builder builder = new FormBody.Builder();
                Set<String> names = new HashSet<>();
                // Existing fields are copied with addEncoded, so their current percent-encoding
                // passes through unchanged. Names are collected decoded so they can be compared
                // with the plain keys of params.
                for (int i = 0; i < body.size(); i++) {
                    builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                    names.add(body.name(i));
                }
                // Example: a form with status=1 and uid=7 keeps both fields, keeps uid=7 instead
                // of the logged-in uid, and appends token when logged in plus clienttype,
                // clientver and apptype.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (!names.contains(e.getKey())) {
                        builder.add(e.getKey(), e.getValue());
                    }
                }
                // The body is set again through method, so the verb and the headers copied by
                // newBuilder stay as they were.
                request = request.newBuilder().method(request.method(), builder.build()).build();
            } else {
                HttpUrl url = request.url();
                HttpUrl.Builder builder = url.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A name already present with a value, even an empty one, is kept and not
                    // added a second time.
                    if (url.queryParameter(e.getKey()) == null) {
                        builder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                request = request.newBuilder().url(builder.build()).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Shared by unwrap and getAds. An exception thrown inside an RxJava function reaches
     * subscribers as onError on the stream, not at the call site.
     */
    private static <T> HttpResult<T> check(HttpResult<T> result) {
        if (result.status != STATUS_SUCCESS) {
            throw new HttpApiException(result.status, result.message);
        }
        return result;
    }

    private static <T> Observable<T> unwrap(Observable<HttpResult<T>> source) {
        // flatMap lets one envelope become zero or one item. RxJava2 cannot emit null, so a
        // success with null data completes without onNext, and callers must treat completion alone
        // as success.
        return source.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(HttpResult<T> result) {
                T data = check(result).data;
                return data == null ? Observable.<T>empty() : Observable.just(data);
            }
        });
    }

    private static Observable<EmptyDataEntity> unwrapEmpty(Observable<HttpResult<EmptyDataEntity>> source) {
        // defaultIfEmpty turns the empty completion into one item, so these endpoints always emit
        // exactly one value on success. The default object is created once when the chain is
        // built, so every subscription that hits this case receives the same instance.
        return unwrap(source).defaultIfEmpty(new EmptyDataEntity());
    }

    /**
     * For the calls LiveLogic takes as StatusEntity while the endpoint answers EmptyDataEntity.
     */
    private static Observable<StatusEntity> unwrapStatus(Observable<HttpResult<EmptyDataEntity>> source) {
        // Only the status field is copied. When the server sent no data, the default
        // EmptyDataEntity supplies its status value.
        return unwrapEmpty(source).map(new Function<EmptyDataEntity, StatusEntity>() {
            @Override
            public StatusEntity apply(EmptyDataEntity empty) {
                StatusEntity status = new StatusEntity();
                status.status = empty.status;
                return status;
            }
        });
    }

    /**
     * A form map from key, value pairs; null values are left out (Retrofit rejects them).
     */
    private static Map<String, String> params(Object... keyValues) {
        // The LinkedHashMap keeps the pairs in argument order. Example: params("status", 1,
        // "context", null, "size", 20L) gives {status=1, size=20}. A trailing key with no value is
        // skipped by the loop bound, and a repeated key keeps its first position with the last
        // value.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // Keys must be Strings or the cast throws ClassCastException. Values go through
                // String.valueOf, so numbers become decimal text and booleans become true or
                // false.
                map.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return map;
    }

    private static String join(String[] values) {
        // For example {"3","7"} becomes "3,7"; an empty array becomes the empty string, and a null
        // array stays null.
        return values == null ? null : TextUtils.join(",", values);
    }

    // ---- Calls under the names and arguments the logic classes use ----

    public Observable<PostUnlockPricesResultEntity> getPostUnlockPrices() {
        // Same result as postUnlockPrices; only the name differs.
        return postUnlockPrices();
    }

    public Observable<HttpResult<String>> getAds(String adActivityType, float appVersion) {
        // Unlike the other methods, this keeps the envelope. A non-success status still errors
        // through check, but a success with null data is still emitted, so callers must check data
        // themselves.
        return mApi.getAds(adActivityType, appVersion).map(new Function<HttpResult<String>, HttpResult<String>>() {
            @Override
            public HttpResult<String> apply(HttpResult<String> result) {
                return check(result);
            }
        });
    }

    /** content: the URL of the verification photo. */
    public Observable<EmptyDataEntity> submitRealityGirlAuth(String content) {
        // The map holds only content, or is empty when content is null.
        return submitRealityGirlAuth(params("content", content));
    }

    /** contentType 1 is text; unlockPrice -1 is free; resource goes as JSON when present. */
    public Observable<MessageResultEntity> sendMessage(long toUid, String content, int contentType, int unlockPrice,
                                                       MessageResourceParams resource) {
        // contentType and unlockPrice are primitives, so they are always sent. The resource is
        // serialized with fastjson, and a null resource leaves that field out.
        return sendMessage(params("toUid", toUid, "content", content, "contentType", contentType,
                "unlockPrice", unlockPrice, "resource", resource == null ? null : JSON.toJSONString(resource)));
    }

    public Observable<PostShareResultEntity> postShare(long postId) {
        // An empty form map, so the endpoint carries only the fields the interceptor adds; the
        // same holds for every params() call below.
        return postShare(postId, params());
    }

    public Observable<CommentResultEntity> postComment(long postId, String content, Long parentId, int type) {
        // parentId is boxed, so a caller without a parent passes null and the form has no
        // parentId; type is always sent.
        return postComment(postId, params("content", content, "parentId", parentId, "type", type));
    }

    public Observable<EmptyDataEntity> postSetSaw(long postId) {
        return postSetSaw(postId, params());
    }

    /** status 1 likes the post, 0 takes the like back. */
    public Observable<PostLikeResultEntity> postLike(long postId, int status) {
        return postLike(postId, params("status", status));
    }

    public Observable<CommentResultEntity> postCommentReply(long postId, long cmtId, String content) {
        return postCommentReply(postId, cmtId, params("content", content));
    }

    public Observable<StatusEntity> deletePostComment(long postId, long cmtId) {
        // Goes through unwrap, not unwrapStatus, so a success without data completes with no
        // StatusEntity.
        return deletePostComment(postId, cmtId, params());
    }

    public Observable<CommentListEntity> postCommentList(long postId, long replyId, String context) {
        // replyId is always sent, zero included, while a null paging context leaves that field
        // out.
        return postCommentList(postId, params("replyId", replyId, "context", context));
    }

    /**
     * Publishes a post (endpoint {@code post}); resourceType 1 image, 2 voice, 3 video.
     */
    public Observable<PostAddResultEntity> channelPost(PostEntity post, int resourceType) {
        // A PostEntity field that is null is left out, and a primitive field is always sent. The
        // form keys are spelled out here, so renaming a PostEntity field does not change what goes
        // on the wire.
        return postAdd(params("type", post.type, "resourceType", resourceType, "channelId", post.channelId,
                "rootPostId", post.rootPostId, "parentPostId", post.parentPostId, "title", post.title,
                "content", post.content, "resourceUrl", post.resourceUrl, "coverUrl", post.coverUrl,
                "resourceDuration", post.resourceDuration, "resourceInfo", post.resourceInfo,
                "waveData", post.waveData, "price", post.price, "isAnonymous", post.isAnonymous,
                "isShowLocation", post.isShowLocation, "isRubbish", post.isRubbish));
    }

    /** type: 0 all, 1 video, 2 photo. */
    public Observable<PostListEntity> postListForDouhua(int size, long uid, String context, int type) {
        // All four values go in the form; only a null context is left out.
        return postListForDouhua(params("size", size, "uid", uid, "context", context, "type", type));
    }

    public Observable<List<Long>> addAlbumPhotos(String[] resourceUrls) {
        // Sends every URL as one comma-joined string to addAlbumPhoto, and a null array sends
        // null; the answer is a list of longs.
        return addAlbumPhoto(join(resourceUrls));
    }

    /** postIds: comma-separated. */
    public Observable<EmptyDataEntity> batchIncrPostShowedCount(String postIds) {
        // The caller joins the ids itself; a null string leaves the field out.
        return batchIncrPostShowedCount(params("postIds", postIds));
    }

    public Observable<PostIncrPlayCountResultEntity> incrPostPlayCount(long postId, int reportType) {
        // reportType is always sent, so the endpoint never sees it missing.
        return incrPostPlayCount(postId, params("reportType", reportType));
    }

    public Observable<EmptyDataEntity> roomQuit(long roomId, long nextRoomId) {
        // nextRoomId is a primitive, so it is always sent, including 0.
        return roomQuit(roomId, params("nextRoomId", nextRoomId));
    }

    public Observable<RoomIdEntity> getRoomId() {
        return getRoomId(params());
    }

    /** LiveLogic passes the list type, the page size and the paging context. */
    public Observable<LivingsResultEntity> getLivingRooms(int type, int size, String context) {
        // Packs the three LiveLogic values into the form; a null context leaves out only that
        // field.
        return getLivingRooms(params("type", type, "size", size, "context", context));
    }

    public Observable<RefreshRoomsResultEntity> refreshRooms(String[] roomIds) {
        // Joins the room ids with commas before calling the single-string endpoint.
        return refreshRooms(join(roomIds));
    }

    public Observable<EmptyDataEntity> roomUpdate(long roomId, String name, String desc, String cover, long channelTag,
                                                  int roomType, String topic, String rcvRed) {
        // A null name, desc, cover, topic or rcvRed is left out of the form, while channelTag and
        // roomType are always sent.
        return roomUpdate(roomId, params("name", name, "desc", desc, "cover", cover, "channelTag", channelTag,
                "roomType", roomType, "topic", topic, "rcvRed", rcvRed));
    }

    public Observable<BooleanResultEntity> roomNeedShowCpSignIn(long roomId) {
        return roomNeedShowCpSignIn(roomId, params());
    }

    public Observable<EmptyDataEntity> roomCpSignIn(long roomId) {
        return roomCpSignIn(roomId, params());
    }

    /**
     * Starts a live in room roomId (LiveLogic.startLive's order): the live title, a description, its
     * cover URL, the room id, the room title, the URL of the recorded voice notice, whether to show
     * the location (1/0) and the notice's duration.
     */
    public Observable<LiveResultEntity> live(String title, String desc, String coverUrl, Long roomId, String roomTitle,
                                             String voiceUrl, int showLocation, int duration) {
        // The map order differs from the parameter order, but each value still goes under its own
        // key. roomId is boxed, so a null roomId is left out, while showLocation and duration are
        // always sent.
        return live(params("title", title, "coverUrl", coverUrl, "desc", desc, "roomId", roomId,
                "roomTitle", roomTitle, "voiceUrl", voiceUrl, "showLocation", showLocation, "duration", duration));
    }

    public Observable<LiveResultEntity> liveJoin(long liveId, String password, int isReturn) {
        // A null password leaves that field out; isReturn is always sent.
        return liveJoin(liveId, params("password", password, "isReturn", isReturn));
    }

    public Observable<LiveResultEntity> liveRecentlyIngLive() {
        return liveRecentlyIngLive(params());
    }

    public Observable<LiveQuitResultEntity> liveQuit(long liveId, long nextLiveId) {
        // nextLiveId is always sent, including 0.
        return liveQuit(liveId, params("nextLiveId", nextLiveId));
    }

    public Observable<GiftListResultEntity> getGiftList(int type) {
        return getGiftList(params("type", type));
    }

    public Observable<StatusEntity> liveDeputyHostApply(long liveId) {
        // Calls mApi directly rather than the Map overload below and converts through
        // unwrapStatus; the other deputy-host calls that return StatusEntity do the same.
        return unwrapStatus(mApi.liveDeputyHostApply(liveId, params()));
    }

    public Observable<LiveDeputyHostApplyListEntity> liveDeputyHostApplyList(long liveId) {
        return liveDeputyHostApplyList(liveId, params());
    }

    public Observable<StatusEntity> liveDeputyHostCancelApply(long liveId) {
        return unwrapStatus(mApi.liveDeputyHostCancelApply(liveId, params()));
    }

    public Observable<StatusEntity> liveDeputyHostOp(long liveId, String opType, long targetId) {
        // opType goes as its own endpoint argument and targetId in the form.
        return unwrapStatus(mApi.liveDeputyHostOp(liveId, opType, params("targetId", targetId)));
    }

    public Observable<EmptyDataEntity> liveSetHost(long liveId, long targetId) {
        // Only this overload exists for liveSetHost, so its result stays an EmptyDataEntity rather
        // than a StatusEntity.
        return unwrapEmpty(mApi.liveSetHost(liveId, params("targetId", targetId)));
    }

    public Observable<StatusEntity> liveInviteDeputy(long liveId, long targetId) {
        return unwrapStatus(mApi.liveInviteDeputy(liveId, params("targetId", targetId)));
    }

    /** status 1 mic on, 0 off. */
    public Observable<EmptyDataEntity> setMicStatus(long liveId, int status) {
        // status is always sent as the text 1 or 0.
        return setMicStatus(liveId, params("status", status));
    }

    public Observable<RecentlyLiveResultEntity> roomRecentlyIngLive(long roomId) {
        // Calls the roomRecentlyLive endpoint, whose name differs from this method's.
        return roomRecentlyLive(roomId, params());
    }

    public Observable<EmptyDataEntity> liveUpdateInfo(long liveId, String title, String desc) {
        // A null title or desc is left out of the form.
        return liveUpdateInfo(liveId, params("title", title, "desc", desc));
    }

    /** resource: JSON of the comment's attached resource, or null. */
    public Observable<EmptyDataEntity> liveComment(long roomId, long liveId, int type, String content, String resource) {
        // roomId goes as the endpoint's first argument and liveId in the form; a null content or
        // resource is left out.
        return liveComment(roomId, params("liveId", liveId, "type", type, "content", content, "resource", resource));
    }

    public Observable<LiveOverResultEntity> liveOver(long liveId) {
        // Goes through unwrap, so a success without data completes with no LiveOverResultEntity.
        return liveOver(liveId, params());
    }

    public Observable<LiveRecentCommentResultEntity> liveRecentComments(long roomId) {
        return liveRecentComments(roomId, params());
    }

    public Observable<EmptyDataEntity> liveKeepalive(long liveId) {
        // Uses unwrapEmpty, so every successful keepalive emits one item even when the server
        // sends no data.
        return liveKeepalive(liveId, params());
    }

    public Observable<GiftDonationResultEntity> donateGift(long liveId, long toUid, int giftId, long giftCount, int payType) {
        // All five values are primitives and always sent; giftCount is a long and goes as decimal
        // text like every number here.
        return donateGift(params("liveId", liveId, "toUid", toUid, "giftId", giftId, "giftCount", giftCount,
                "payType", payType));
    }

    public Observable<WalletDetailEntity> walletDetail() {
        // Sends no fields of its own. WalletDetailEntity carries money in cents and the yuan per
        // coin.
        return walletDetail(params());
    }

    /** Whether the logged-in user follows otherUid, as a one-element list. */
    public Observable<List<Boolean>> getFollowStatus(long otherUid) {
        // Passes the logged-in uid from AuthManager as the first argument of the two-argument
        // getFollowStatus below.
        return getFollowStatus(AuthManager.getLoginedUserUid(mContext), otherUid);
    }

    // ---- One call per ApiService endpoint, same name and parameters ----


    public Observable<AccountDataEntity> getUserInfoByToken() {
        // From here each method hands mApi's Observable unchanged to unwrap or unwrapEmpty.
        // Results typed EmptyDataEntity use unwrapEmpty and so emit one item on success; the
        // others complete without an item when data is null.
        return unwrap(mApi.getUserInfoByToken());
    }

    public Observable<UserSomeInfoEntity> getUserSimpleInfoByUid(Long uid) {
        return unwrap(mApi.getUserSimpleInfoByUid(uid));
    }

    public Observable<List<PersonalAlbumPhotoEntity>> getAlbumPhotoByUid(Long uid) {
        // A success with null data completes without emitting a list, rather than emitting an
        // empty one.
        return unwrap(mApi.getAlbumPhotoByUid(uid));
    }

    public Observable<ResourceListResultEntity> queryResourceList(long localVersion) {
        return unwrap(mApi.queryResourceList(localVersion));
    }

    public Observable<ResourceEntity> getSingleResource(long resourceId) {
        return unwrap(mApi.getSingleResource(resourceId));
    }

    public Observable<EmptyDataEntity> accountBindWechat(String code) {
        // Uses unwrapEmpty, so a successful bind always emits one EmptyDataEntity.
        return unwrapEmpty(mApi.accountBindWechat(code));
    }

    public Observable<EmptyDataEntity> accountBindQQ(String accessToken, String openId) {
        return unwrapEmpty(mApi.accountBindQQ(accessToken, openId));
    }

    public Observable<EmptyDataEntity> bindMobile(Map<String, String> options) {
        // The caller builds the map, so params' null filtering does not apply here.
        return unwrapEmpty(mApi.bindMobile(options));
    }

    public Observable<EmptyDataEntity> sendSms(Map<String, String> options) {
        return unwrapEmpty(mApi.sendSms(options));
    }

    public Observable<UserInfoEntity> updateAccount(Map<String, String> accountJson) {
        // Despite its parameter name, the argument is a map of fields, not a JSON string.
        return unwrap(mApi.updateAccount(accountJson));
    }

    public Observable<UserInfoResultEntity> userInfo(long uid) {
        return unwrap(mApi.userInfo(uid));
    }

    public Observable<EmptyDataEntity> destroyAccountStatus(Map<String, String> options) {
        return unwrapEmpty(mApi.destroyAccountStatus(options));
    }

    public Observable<BindThirdAccountStatusEntity> acountBindThirdAccountStatus(Map<String, String> options) {
        return unwrap(mApi.acountBindThirdAccountStatus(options));
    }

    public Observable<EmptyDataEntity> accountUnBindWechat(String code, String weChatLoginType) {
        return unwrapEmpty(mApi.accountUnBindWechat(code, weChatLoginType));
    }

    public Observable<EmptyDataEntity> accountUnBindQQ(String accessToken, String openId, String qqLoginType) {
        return unwrapEmpty(mApi.accountUnBindQQ(accessToken, openId, qqLoginType));
    }

    public Observable<EmptyDataEntity> submitRealityGirlAuth(Map<String, String> options) {
        return unwrapEmpty(mApi.submitRealityGirlAuth(options));
    }

    public Observable<EmptyDataEntity> accountCompleteRegister(String options) {
        // Here the argument is a single String passed straight to the endpoint, unlike the
        // Map-based calls.
        return unwrapEmpty(mApi.accountCompleteRegister(options));
    }

    public Observable<AdInfoResultEntity> adInfoList(int type, long channelId) {
        return unwrap(mApi.adInfoList(type, channelId));
    }

    public Observable<GiftListResultEntity> getGiftList(Map<String, String> options) {
        return unwrap(mApi.getGiftList(options));
    }

    public Observable<GiftDonationResultEntity> donateGift(Map<String, String> options) {
        return unwrap(mApi.donateGift(options));
    }

    public Observable<RoomIdEntity> getRoomId(Map<String, String> options) {
        return unwrap(mApi.getRoomId(options));
    }

    public Observable<PostListPageEntity> postPublishList(long otherUid, int size, String context) {
        // The same three arguments serve postReplyList and postLikeList below; only the endpoint
        // differs.
        return unwrap(mApi.postPublishList(otherUid, size, context));
    }

    public Observable<PostListPageEntity> postReplyList(long otherUid, int size, String context) {
        return unwrap(mApi.postReplyList(otherUid, size, context));
    }

    public Observable<PostListPageEntity> postLikeList(long otherUid, int size, String context) {
        return unwrap(mApi.postLikeList(otherUid, size, context));
    }

    public Observable<List<Boolean>> getFollowStatus(long toUid, long otherUids) {
        // The two-argument form lets callers ask about any pair of users; the one-argument
        // overload above fills in the logged-in uid.
        return unwrap(mApi.getFollowStatus(toUid, otherUids));
    }

    public Observable<UserFollowResultEntity> addUserFollow(long toUid) {
        return unwrap(mApi.addUserFollow(toUid));
    }

    public Observable<UserFollowResultEntity> cancelUserFollow(long toUid) {
        return unwrap(mApi.cancelUserFollow(toUid));
    }

    public Observable<PostLikeResultEntity> postLike(long postId, Map<String, String> options) {
        return unwrap(mApi.postLike(postId, options));
    }

    public Observable<EmptyDataEntity> donateMP(Double mpCount, long toUid) {
        // mpCount is boxed and passed straight to the endpoint.
        return unwrapEmpty(mApi.donateMP(mpCount, toUid));
    }

    public Observable<FollowListEntity> getFollowers(Long otherUid, Integer size, String context) {
        return unwrap(mApi.getFollowers(otherUid, size, context));
    }

    public Observable<FollowListEntity> getFollows(Long options, Integer size, String context) {
        return unwrap(mApi.getFollows(options, size, context));
    }

    public Observable<Boolean> logout() {
        // A false value is still emitted; only null data completes without an item.
        return unwrap(mApi.logout());
    }

    public Observable<PostShareResultEntity> postShareToFollower(long postId, String targetUids, int isPushAll) {
        // targetUids is a single string passed as given; isPushAll is always sent.
        return unwrap(mApi.postShareToFollower(postId, targetUids, isPushAll));
    }

    public Observable<PostShareResultEntity> postShare(long postId, Map<String, String> options) {
        return unwrap(mApi.postShare(postId, options));
    }

    public Observable<PostSubListResultEntity> postSubList(long postId, long uid, int size, String context) {
        return unwrap(mApi.postSubList(postId, uid, size, context));
    }

    public Observable<PostAddResultEntity> postAdd(Map<String, String> postAddJson) {
        // Called by channelPost with its packed map; any other caller must build the form keys
        // itself.
        return unwrap(mApi.postAdd(postAddJson));
    }

    public Observable<PostInfoResultEntity> postInfo(Long postId, long uid, long itemId) {
        return unwrap(mApi.postInfo(postId, uid, itemId));
    }

    public Observable<CommentListEntity> postCommentList(Long postId, Map<String, String> options) {
        return unwrap(mApi.postCommentList(postId, options));
    }

    public Observable<CommentResultEntity> postComment(Long postId, Map<String, String> options) {
        return unwrap(mApi.postComment(postId, options));
    }

    public Observable<CommentResultEntity> postCommentReply(Long postId, Long cmtId, Map<String, String> options) {
        return unwrap(mApi.postCommentReply(postId, cmtId, options));
    }

    public Observable<StatusEntity> deletePostComment(Long postId, Long cmtId, Map<String, String> options) {
        // Goes through unwrap, so it needs the server to send data in order to emit a
        // StatusEntity.
        return unwrap(mApi.deletePostComment(postId, cmtId, options));
    }

    public Observable<Void> deletePost(Long postId) {
        // Void has no instance other than null, so on success this completes without an item.
        return unwrap(mApi.deletePost(postId));
    }

    public Observable<EmptyDataEntity> postSetSaw(long postId, Map<String, String> options) {
        return unwrapEmpty(mApi.postSetSaw(postId, options));
    }

    public Observable<PostListResultEntity> squarePostList(int isForceRefresh, String deviceId, long uid, int appFirstStart) {
        // deviceId is passed through as given; no local fallback is filled in.
        return unwrap(mApi.squarePostList(isForceRefresh, deviceId, uid, appFirstStart));
    }

    public Observable<InteractMsgListEntity> notifycationList(int size, String context, int type) {
        return unwrap(mApi.notifycationList(size, context, type));
    }

    public Observable<WalletChangeLogListEntity> walletChangeLogs(int size, String context) {
        // The answer carries the page entries, a paging context and a hasMore flag for the next
        // call.
        return unwrap(mApi.walletChangeLogs(size, context));
    }

    public Observable<WalletDetailEntity> walletDetail(Map<String, String> options) {
        // Called by walletDetail() with an empty map.
        return unwrap(mApi.walletDetail(options));
    }

    public Observable<MPItemResultInfoEntity> userMHItemCount(Map<String, String> options) {
        return unwrap(mApi.userMHItemCount(options));
    }

    public Observable<MercyInfoEntity> userMyMercy(Map<String, String> options) {
        return unwrap(mApi.userMyMercy(options));
    }

    public Observable<RechargeProductListResultEntity> rechargeProductList(Map<String, String> options) {
        return unwrap(mApi.rechargeProductList(options));
    }

    public Observable<RechargeProductResultEntity> rechargeProduct(long productId, Map<String, String> options) {
        return unwrap(mApi.rechargeProduct(productId, options));
    }

    public Observable<MyTaskListResultEntity> myTasks(Map<String, String> options) {
        return unwrap(mApi.myTasks(options));
    }

    public Observable<EmptyDataEntity> getTaskReward(long taskId, Map<String, String> options) {
        // Uses unwrapEmpty, so a successful claim always emits one item.
        return unwrapEmpty(mApi.getTaskReward(taskId, options));
    }

    public Observable<BlackListResultEntity> getBlackList(Long options, Map<String, String> params) {
        return unwrap(mApi.getBlackList(options, params));
    }

    public Observable<WalletWithdrawInfoEntity> walletWithdrawInfo(Map<String, String> options) {
        return unwrap(mApi.walletWithdrawInfo(options));
    }

    public Observable<EmptyDataEntity> walletWithdraw(long txMoney, String realName, String idNo) {
        // txMoney, realName and idNo pass straight to the endpoint; the values kept from the last
        // withdrawal can come from walletWithdrawInfo.
        return unwrapEmpty(mApi.walletWithdraw(txMoney, realName, idNo));
    }

    public Observable<WalletExchangeMoneyEntity> walletExchangeMoney(Map<String, String> options) {
        // The answer gives the coins consumed and the money added, in cents.
        return unwrap(mApi.walletExchangeMoney(options));
    }

    public Observable<WalletRewardInfoEntity> walletReceiveRewardByToken(String receiveRewardToken) {
        // The reward token goes to the endpoint as is.
        return unwrap(mApi.walletReceiveRewardByToken(receiveRewardToken));
    }

    public Observable<AddressResultEntity> accountSetLocation(String longitude, String latitude) {
        // Longitude and latitude are passed as strings, so the caller chooses their text format.
        return unwrap(mApi.accountSetLocation(longitude, latitude));
    }

    public Observable<PostListEntity> postAuditList(int regionType, String context) {
        return unwrap(mApi.postAuditList(regionType, context));
    }

    public Observable<EmptyDataEntity> postAudit(int regionType, long postId, int status, int ret) {
        // All four ints are passed straight through; unwrapEmpty gives one item on success.
        return unwrapEmpty(mApi.postAudit(regionType, postId, status, ret));
    }

    public Observable<EmptyDataEntity> postAuditVote(long postId, int level, int ret, int isFromReport) {
        return unwrapEmpty(mApi.postAuditVote(postId, level, ret, isFromReport));
    }

    public Observable<AccountDataEntity> login(Map<String, String> options) {
        // The same AccountDataEntity type comes back from thirdLogin and register below.
        return unwrap(mApi.login(options));
    }

    public Observable<AccountDataEntity> thirdLogin(Map<String, String> options) {
        return unwrap(mApi.thirdLogin(options));
    }

    public Observable<AccountDataEntity> register(Map<String, String> options) {
        return unwrap(mApi.register(options));
    }

    public Observable<EmptyDataEntity> resetPassword(Map<String, String> options) {
        return unwrapEmpty(mApi.resetPassword(options));
    }

    public Observable<Boolean> report(Map<String, String> options) {
        // A false value is still emitted; only null data completes without an item.
        return unwrap(mApi.report(options));
    }

    public Observable<List<Long>> addAlbumPhoto(String options) {
        // Called by addAlbumPhotos with the comma-joined URLs.
        return unwrap(mApi.addAlbumPhoto(options));
    }

    public Observable<Boolean> deleteAlbumPhoto(String photoId) {
        return unwrap(mApi.deleteAlbumPhoto(photoId));
    }

    public Observable<LiveResultEntity> liveRecentlyIngLive(Map<String, String> options) {
        return unwrap(mApi.liveRecentlyIngLive(options));
    }

    public Observable<LivingsResultEntity> getLivingRooms(Map<String, String> options) {
        // Called by the getLivingRooms overload above with type, size and context.
        return unwrap(mApi.getLivingRooms(options));
    }

    public Observable<RefreshRoomsResultEntity> refreshRooms(String roomIds) {
        return unwrap(mApi.refreshRooms(roomIds));
    }

    public Observable<LiveOverResultEntity> liveOver(long roomId, Map<String, String> options) {
        // The parameter is named roomId here, while the liveOver overload above passes a live id
        // into it.
        return unwrap(mApi.liveOver(roomId, options));
    }

    public Observable<LiveQuitResultEntity> liveQuit(long liveId, Map<String, String> options) {
        return unwrap(mApi.liveQuit(liveId, options));
    }

    public Observable<EmptyDataEntity> liveKeepalive(long liveId, Map<String, String> options) {
        // Called by the one-argument liveKeepalive above with an empty map.
        return unwrapEmpty(mApi.liveKeepalive(liveId, options));
    }

    public Observable<EmptyDataEntity> liveUpdateInfo(long roomId, Map<String, String> options) {
        return unwrapEmpty(mApi.liveUpdateInfo(roomId, options));
    }

    public Observable<EmptyDataEntity> roomUpdate(long roomId, Map<String, String> options) {
        return unwrapEmpty(mApi.roomUpdate(roomId, options));
    }

    public Observable<LiveResultEntity> live(Map<String, String> options) {
        return unwrap(mApi.live(options));
    }

    public Observable<EmptyDataEntity> liveComment(long content, Map<String, String> options) {
        // Despite its name, the long parameter is the endpoint's first argument; the liveComment
        // overload above passes the room id in it.
        return unwrapEmpty(mApi.liveComment(content, options));
    }

    public Observable<LiveRecentCommentResultEntity> liveRecentComments(long roomId, Map<String, String> options) {
        return unwrap(mApi.liveRecentComments(roomId, options));
    }

    public Observable<RecentlyLiveResultEntity> roomRecentlyLive(Long roomId, Map<String, String> options) {
        return unwrap(mApi.roomRecentlyLive(roomId, options));
    }

    public Observable<EmptyDataEntity> setMicStatus(long liveId, Map<String, String> options) {
        return unwrapEmpty(mApi.setMicStatus(liveId, options));
    }

    public Observable<LiveResultEntity> liveJoin(long options, Map<String, String> options2) {
        // The first long is the endpoint's first argument, which the liveJoin overload above fills
        // with the live id.
        return unwrap(mApi.liveJoin(options, options2));
    }

    public Observable<EmptyDataEntity> liveDeputyHostApply(long liveId, Map<String, String> options) {
        // This overload keeps the EmptyDataEntity result, while liveDeputyHostApply(long) converts
        // the same endpoint's answer to a StatusEntity.
        return unwrapEmpty(mApi.liveDeputyHostApply(liveId, options));
    }

    public Observable<LiveDeputyHostApplyListEntity> liveDeputyHostApplyList(long liveId, Map<String, String> options) {
        return unwrap(mApi.liveDeputyHostApplyList(liveId, options));
    }

    public Observable<EmptyDataEntity> liveDeputyHostCancelApply(long liveId, Map<String, String> options) {
        return unwrapEmpty(mApi.liveDeputyHostCancelApply(liveId, options));
    }

    public Observable<EmptyDataEntity> liveDeputyHostOp(long liveId, String opType, Map<String, String> options) {
        // As with liveDeputyHostOp above, opType is a separate endpoint argument and the map holds
        // the rest.
        return unwrapEmpty(mApi.liveDeputyHostOp(liveId, opType, options));
    }

    public Observable<EmptyDataEntity> liveInviteDeputy(long liveId, Map<String, String> options) {
        return unwrapEmpty(mApi.liveInviteDeputy(liveId, options));
    }

    public Observable<MessageResultEntity> sendMessage(Map<String, String> options) {
        return unwrap(mApi.sendMessage(options));
    }

    public Observable<UserSimpleInfoEntity> getUidByDNo(long dNo) {
        // dNo is passed as a long; a user who is not found depends on the server's status and
        // raises HttpApiException through check.
        return unwrap(mApi.getUidByDNo(dNo));
    }

    public Observable<EmptyDataEntity> addBlack(long fromUid, long blockUid, Map<String, String> options) {
        // fromUid and blockUid are passed explicitly, so the caller chooses both sides of the
        // block.
        return unwrapEmpty(mApi.addBlack(fromUid, blockUid, options));
    }

    public Observable<EmptyDataEntity> deleteBlack(long fromUid, long blockUid, Map<String, String> options) {
        return unwrapEmpty(mApi.deleteBlack(fromUid, blockUid, options));
    }

    public Observable<MPItemResultInfoEntity> getMPItems(Map<String, String> options) {
        return unwrap(mApi.getMPItems(options));
    }

    public Observable<QueryOrderResultEntity> queryOrder(Map<String, String> options) {
        return unwrap(mApi.queryOrder(options));
    }

    public Observable<PayHistoryResultEntity> payHistory(int count, String context) {
        // count and context page through the history; only this method passes them as plain
        // arguments.
        return unwrap(mApi.payHistory(count, context));
    }

    public Observable<InteractNotificationResultEntity> interactMsgUnreadCount() {
        return unwrap(mApi.interactMsgUnreadCount());
    }

    public Observable<SysMessageListEntity> sysMsgList(String context) {
        return unwrap(mApi.sysMsgList(context));
    }

    public Observable<PostUnlockPricesResultEntity> postUnlockPrices() {
        return unwrap(mApi.postUnlockPrices());
    }

    public Observable<ExchangeMHItemResultEntity> activateMPItem(long mhItemId) {
        // Activation and exchange return ExchangeMHItemResultEntity, while deactivation below
        // returns an EmptyDataEntity.
        return unwrap(mApi.activateMPItem(mhItemId));
    }

    public Observable<EmptyDataEntity> deactivateMPItem(long mhItemId) {
        return unwrapEmpty(mApi.deactivateMPItem(mhItemId));
    }

    public Observable<ExchangeMHItemResultEntity> exchangeMPItem(long mhItemId) {
        return unwrap(mApi.exchangeMPItem(mhItemId));
    }

    public Observable<EmptyDataEntity> stickReply(long postId) {
        return unwrapEmpty(mApi.stickReply(postId));
    }

    public Observable<IsMobileUsedResultEntity> checkIfMobileUsed(String mobile) {
        return unwrap(mApi.checkIfMobileUsed(mobile));
    }

    public Observable<EmptyDataEntity> finishBindMobileTask(long mobile) {
        // The parameter is a long despite carrying a mobile number; checkIfMobileUsed above takes
        // a String.
        return unwrapEmpty(mApi.finishBindMobileTask(mobile));
    }

    public Observable<ClientConfigEntity> getClientConfig() {
        return unwrap(mApi.getClientConfig());
    }

    public Observable<EmptyDataEntity> batchIncrPostShowedCount(Map<String, String> options) {
        // Called by the one-string overload above, which wraps the joined post ids in a map.
        return unwrapEmpty(mApi.batchIncrPostShowedCount(options));
    }

    public Observable<CarouselTextListEntity> getCarouselTexts(int type) {
        return unwrap(mApi.getCarouselTexts(type));
    }

    public Observable<PostPublishAuthEntity> checkPostPubAuth(int isRoot) {
        return unwrap(mApi.checkPostPubAuth(isRoot));
    }

    public Observable<HotAnswererListResultEntity> getHotAnswerers() {
        return unwrap(mApi.getHotAnswerers());
    }

    public Observable<SignInInfoResultEntity> signInInfo(Map<String, String> options) {
        return unwrap(mApi.signInInfo(options));
    }

    public Observable<SignInEntity> signIn(Map<String, String> options) {
        return unwrap(mApi.signIn(options));
    }

    public Observable<BoxInfoEntity> boxActiveRemainTime(int boxType) {
        // boxActiveRemainTime and boxOpen both return BoxInfoEntity for the same boxType.
        return unwrap(mApi.boxActiveRemainTime(boxType));
    }

    public Observable<BoxInfoEntity> boxOpen(int boxType) {
        return unwrap(mApi.boxOpen(boxType));
    }

    public Observable<TreasureBoxEntity> openTreasureBox(long liveId) {
        // No Map overload exists for this endpoint, so it always passes an empty map.
        return unwrap(mApi.openTreasureBox(liveId, params()));
    }

    public Observable<StringListResultEntity> topicTags() {
        return unwrap(mApi.topicTags());
    }

    public Observable<RoomResultEntity> roomJoin(long roomId, int isReturn) {
        // isReturn is always sent; roomQuit below takes the map built by the overload above.
        return unwrap(mApi.roomJoin(roomId, isReturn));
    }

    public Observable<RoomMemberListEntity> roomMembers(long roomId) {
        return unwrap(mApi.roomMembers(roomId));
    }

    public Observable<EmptyDataEntity> roomQuit(long roomId, Map<String, String> options) {
        return unwrapEmpty(mApi.roomQuit(roomId, options));
    }

    public Observable<EmptyDataEntity> roomNote(long roomId, int type, String content, String resource) {
        // Builds its own map: type is always sent, and a null content or resource is left out.
        return unwrapEmpty(mApi.roomNote(roomId, params("type", type, "content", content, "resource", resource)));
    }

    public Observable<NoteListEntity> roomNotes(long roomId) {
        return unwrap(mApi.roomNotes(roomId));
    }

    public Observable<BooleanResultEntity> roomNeedShowCpSignIn(long roomId, Map<String, String> options) {
        // Called by roomNeedShowCpSignIn(long) above with an empty map.
        return unwrap(mApi.roomNeedShowCpSignIn(roomId, options));
    }

    public Observable<EmptyDataEntity> roomCpSignIn(long roomId, Map<String, String> options) {
        return unwrapEmpty(mApi.roomCpSignIn(roomId, options));
    }

    public Observable<PostListEntity> postListForDouhua(Map<String, String> options) {
        // Called by the four-argument postListForDouhua above.
        return unwrap(mApi.postListForDouhua(options));
    }

    public Observable<ChannelInfoResultEntity> getChannelInfo(long channelId) {
        return unwrap(mApi.getChannelInfo(channelId));
    }

    public Observable<PostIncrPlayCountResultEntity> incrPostPlayCount(long postId, Map<String, String> options) {
        // Called by incrPostPlayCount(long, int) above with reportType in the map.
        return unwrap(mApi.incrPostPlayCount(postId, options));
    }

    public Observable<EmptyDataEntity> postInviteAnswer(long postId, long toUid) {
        return unwrapEmpty(mApi.postInviteAnswer(postId, toUid));
    }

    public Observable<EmptyDataEntity> postValidateTask(long postId, int level) {
        // postId and level pass straight to the endpoint.
        return unwrapEmpty(mApi.postValidateTask(postId, level));
    }

    public Observable<EmptyDataEntity> postThanks(long toUid, long relatedPostId) {
        return unwrapEmpty(mApi.postThanks(toUid, relatedPostId));
    }

    public Observable<PostListPageEntity> channelPostList(long channelId, long uid, int size, String context) {
        // Takes the plain paging arguments; the answer is a PostListPageEntity like the user post
        // lists above.
        return unwrap(mApi.channelPostList(channelId, uid, size, context));
    }

    public Observable<List<ChannelListItemEntity>> channelList() {
        // Without arguments the data is a bare list of channels; the overload with timestamps
        // below returns a ChannelListResultEntity instead.
        return unwrap(mApi.channelList());
    }

    public Observable<AccountGetInviteCodeResultEntity> accountGetPresetMasterInviteCode(Map<String, String> options) {
        return unwrap(mApi.accountGetPresetMasterInviteCode(options));
    }

    public Observable<AccountInputInviteCodeResultEntity> accountInputInviteCode(String inviteCode) {
        return unwrap(mApi.accountInputInviteCode(inviteCode));
    }

    public Observable<CheckIsCanInputInviteCodeResultEntity> checkIsCanInputInviteCode(Map<String, String> options) {
        return unwrap(mApi.checkIsCanInputInviteCode(options));
    }

    public Observable<ApprenticeBaseInfoEntity> userApprenticeInfos(Map<String, String> options) {
        return unwrap(mApi.userApprenticeInfos(options));
    }

    public Observable<ApprenticeInfoListEntity> getUserApprentices(int size, String context) {
        // size and context page through the apprentices, like the other paged calls.
        return unwrap(mApi.getUserApprentices(size, context));
    }

    public Observable<EmptyDataEntity> accountRefreshLastActiveTime(Map<String, String> options) {
        return unwrapEmpty(mApi.accountRefreshLastActiveTime(options));
    }

    public Observable<ChannelListResultEntity> channelList(String timestamps) {
        // timestamps is passed as one string to the endpoint.
        return unwrap(mApi.channelList(timestamps));
    }

    public Observable<EmptyDataEntity> accountFinishNewerProcessStep(int step) {
        // step is always sent, and unwrapEmpty gives one item on success.
        return unwrapEmpty(mApi.accountFinishNewerProcessStep(step));
    }

    public Observable<ShareSceneInfoEntity> getShareTemplates(int shareScene) {
        return unwrap(mApi.getShareTemplates(shareScene));
    }

    public Observable<ShareSceneInfoEntity> getSharePreviewTemplates(int tmId) {
        // tmId selects a template to preview, while getShareTemplates above selects by shareScene;
        // both return ShareSceneInfoEntity.
        return unwrap(mApi.getSharePreviewTemplates(tmId));
    }

}
