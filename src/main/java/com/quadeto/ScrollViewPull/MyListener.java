/*
 * Handles pull gestures for a PullToRefreshLayout: a refresh is reported successful at once, while
 * load-more asks an AiHome for the next page and reports success five seconds later.
 */
package com.quadeto.ScrollViewPull;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadeto.aiteba.aihome.AiHome;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{
    AiHome Ai=new AiHome();
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        Log.v("this","  下拉刷新操作  ");
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        Log.v("this", "   加载操作  ");
        // Passes the current page, then advances current_page for the next load.
        Ai.AddItemToContainer(Ai.current_page++);

        // The Handler binds to the calling thread's Looper, so the finish callback runs on that
        // thread after 5000 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }
}
