/*
 * Callback for history rows: remove or open the item at index.
 */
package com.hf.FollowTheInternetFly.Icommon;

/**
 * 查看历史数据的监听
 */
public interface IDrawHistoryClickLsener {
    public void remove(int index);
    public void onClickItem(int index);
}
