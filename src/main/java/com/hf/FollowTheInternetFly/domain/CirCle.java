package com.hf.FollowTheInternetFly.domain;

/**
 * The circle of an AirSpace (its C). Nothing reads its fields.
 */
public class CirCle {
}
