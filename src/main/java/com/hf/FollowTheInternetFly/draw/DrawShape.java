package com.hf.FollowTheInternetFly.draw;

/**
 * 用于更新图形的显示与隐藏
 */
public interface DrawShape {

    /**
     * 更新显示状态
     */
    void updateShowState(boolean isShow);

    /**
     * 更新文本显示状态
     */
    void updateTextState(boolean isShowText);

    /**
     * 移除
     */
    void removeAirea();
}
