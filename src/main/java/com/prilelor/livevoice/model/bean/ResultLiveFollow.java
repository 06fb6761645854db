package com.prilelor.livevoice.model.bean;

/**
 * The live state of the users the signed-in user follows, which the floating room view shows.
 */
public class ResultLiveFollow {
}
