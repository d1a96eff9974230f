/*
 * Callback passing an imported point's string value and its index.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IImportPointLisener {
    public  void importPoint(String value,int index);
}
