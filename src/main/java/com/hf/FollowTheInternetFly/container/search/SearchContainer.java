/*
 * Search container class with no fields or methods of its own.
 */
package com.hf.FollowTheInternetFly.container.search;

public class SearchContainer {
}
