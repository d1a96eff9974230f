/*
 * Empty class; its type alone is the event's content.
 */
package com.hf.FollowTheInternetFly.event;

public class ImgClearEvent {
}
