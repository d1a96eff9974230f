/*
 * Marker interface for the search container, with no methods declared.
 */
package com.hf.FollowTheInternetFly.container.search;

public interface ISearchContainer {
}
