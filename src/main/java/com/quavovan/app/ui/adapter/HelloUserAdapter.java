/*
 * Binds each user in the shared list to a row with an avatar and a nickname. Adding and clearing
 * users goes through BaseRecyclerAdapter, which notifies the view.
 */
package com.quavovan.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

import java.util.List;

/**
 * Avatar and nickname of each user the hello dialog greets.
 */
public class HelloUserAdapter extends BaseRecyclerAdapter<UserInfoEntity, HelloUserAdapter.UserViewHolder> {

    public HelloUserAdapter(Context context, List<UserInfoEntity> users) {
        super(context, users);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item layout, whatever the view type.
        return new UserViewHolder(mInflater.inflate(R.layout.layout_hello_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        UserInfoEntity user = getItem(position);
        // Both values come straight from the list item; the nickname passes through ensureNotEmpty
        // before it is shown.
        holder.ivAvatar.setAvatarUrl(user.avatarUrl, R.drawable.default_avatar);
        holder.tvNickname.setText(StringUtils.ensureNotEmpty(user.nickName));
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final CircularWebImageView ivAvatar;
        final TextView tvNickname;

        UserViewHolder(View itemView) {
            super(itemView);
            // The casts assume the item layout holds a CircularWebImageView at iv_avatar; any
            // other view type there throws ClassCastException.
            ivAvatar = (CircularWebImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
