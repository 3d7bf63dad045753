package com.quadeto.ScrollViewPull;

/**
 * PullableView接口，需要下拉刷新或者上拉加载控件需要实现此接口.
 */
public interface Pullable {

    /**
     * 判断是否能够下拉
     */
    public boolean canPullDown();

    /**
     * 判断是否能够上拉
     */
    public boolean canPullUp();

}
