/*
 * Contract for a container that can open its left page or its right page.
 */
package com.hf.FollowTheInternetFly.container.main;

public interface IMainContainer  {
    void  openLeftPage();
    void  openRightPage();
}
