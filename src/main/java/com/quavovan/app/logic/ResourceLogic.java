/*
 * Passes resource queries to mRestClient through addSubscription: listing the resources attached
 * to a sub post, or fetching a single resource by id, each result going straight to the caller's
 * callback.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.resource.ResourceEntity;
import com.quavovan.app.data.entity.resource.ResourceListResultEntity;

public class ResourceLogic extends BaseLogic {

    public ResourceLogic(Context context) {
        super(context);
    }

    public void queryResourceList(long subPostId, LogicCallback<ResourceListResultEntity> callback) {
        addSubscription(mRestClient.queryResourceList(subPostId), callback);
    }

    public void getSingleResource(long resourceId, LogicCallback<ResourceEntity> callback) {
        addSubscription(mRestClient.getSingleResource(resourceId), callback);
    }
}
