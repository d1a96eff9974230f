/*
 * Maps an integer progress value to the string that displays it.
 */
package com.hf.FollowTheInternetFly.view.progressbar.icommon;

/**
 * Description ： 进度条数字转换接口
 */
public interface INumberChange {
     String valueTransform(int temp);
}
