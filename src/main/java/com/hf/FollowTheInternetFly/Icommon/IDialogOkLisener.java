/*
 * Callback fired on confirm, passing the entered value as a string.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IDialogOkLisener {
    public  void  onClickOk(String value);
}
