package com.hf.FollowTheInternetFly.domain;

/**
 * The polygon of an AirSpace (its P). Nothing reads its fields.
 */
public class Area {
}
