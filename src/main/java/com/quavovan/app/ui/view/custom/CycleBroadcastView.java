/*
 * Rotates a list of short text lines vertically, one page at a time. startShow loads the lines
 * into BroadcastAdapter and starts a four-second interval that advances one page and wraps back to
 * the start. The adapter reports a fixed 100 positions and maps each one to a line by modulo.
 * stop, called by startShow itself and on detach, releases that interval. A null or empty list
 * hides the view instead.
 */
package com.quavovan.app.ui.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CycleBroadcastView extends RecyclerViewPager {

    private Context mContext;

    public CycleBroadcastView(Context context) {
        super(context);
        initViews(context);
    }

    public CycleBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CycleBroadcastView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    private void initViews(Context context){
        mContext = context;


        // A vertical, non-reversed layout, so higher positions lie below and each advance moves
        // the next line up.
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // 设置中心阀值，当一个Item在RecyclerView中心线，超过这个阀值时，这个item将自动滚动到中心位置
        setTriggerOffset(0.15f);
        // The low fling factor and single-page fling keep a swipe from skipping past the next
        // line.
        setFlingFactor(0.25f);
        setLayoutManager(mLinearLayout);
        setSinglePageFling(true);


        // The adapter is created once and reused; startShow only replaces its items.
        mAdapter = new BroadcastAdapter();
        setAdapter(mAdapter);
    }

    private Disposable scriptTimer = null;


    public void startShow(List<String> items){
        if(items==null ||items.size()==0){
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // The lines are copied into the adapter's own list, so later changes to the caller's list
        // do not affect it.
        mAdapter.items.clear();
        mAdapter.items.addAll(items);

        mAdapter.notifyDataSetChanged();


        // stop releases any interval from an earlier startShow before a new one is created, so
        // repeated calls do not stack timers.
        stop();
        // A single line needs no rotation, so no timer is started and that line stays on position
        // 0.
        if(mAdapter.items.size()>1){

            scriptTimer = RxUtil.createInterval(4, TimeUnit.SECONDS, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // With the adapter's 100 positions, position 99 gives next 100 and index 0.
                    // That step jumps back to position 0 without animation.
                    int next = getCurrentPosition()+1;
                    int index = next % CycleBroadcastView.this.mAdapter.getItemCount();
                    if(index==0){
                        CycleBroadcastView.this.scrollToPosition(0);
                    }else {
                        CycleBroadcastView.this.smoothScrollToPosition(index);
                    }
                }
            });
        }
    }

    public void stop(){
        RxUtil.destroyDisposable(scriptTimer);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the interval from scrolling a view that is no longer in a
        // window.
        stop();
    }


    private BroadcastAdapter mAdapter;

    class BroadcastAdapter extends RecyclerView.Adapter<ViewHolder> {
        public List<String> items;
        /**
         * Every list gets 100 positions. With 3 items, position 7 shows item 7 % 3 = 1 and
         * position 99 shows item 0.
         */
        private final int loopCount = 100;
        private LayoutInflater inflater;

        public BroadcastAdapter() {
            items = new ArrayList<>();
            inflater = LayoutInflater.from(mContext);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.layout_cycle_broadcast_item, parent, false);
            return new ViewHolder(v);
        }

        public void bindHolder(ViewHolder holder, int position) {
            // Guards the modulo below, since with no items position % 0 would throw.
            if(items.size()<=0){
                return;
            }
            holder.setContent(items.get(position%items.size()));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Returns 100 even when there are no items; bindHolder then leaves those rows without
            // content.
            return loopCount;
        }
    }

    /**
     * Holds one row's TextView, which ButterKnife binds when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView tvContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setContent(String content){
            tvContent.setText(StringUtils.ensureNotEmpty(content));
        }
    }

}
