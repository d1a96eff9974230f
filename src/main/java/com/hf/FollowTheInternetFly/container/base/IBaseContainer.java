/*
 * Contract for a container that can be shown and hidden on request.
 */
package com.hf.FollowTheInternetFly.container.base;

public interface IBaseContainer {
    void show();

    void hidden();
}
