/*
 * Empty implementation of IAboutProductPresenter, with no state or behaviour.
 */
package com.hf.FollowTheInternetFly.presenter;

public class IAboutProductPresenterImpl implements IAboutProductPresenter {


}
