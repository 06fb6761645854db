package com.pelvefen.masti.ui.activity;

/**
 * The feedback page outside the app, when one is set: the user center opens it instead of the
 * in-app feedback page once in-app feedback is turned off.
 */
class FeedbackConfig {
    static String externalFeedbackUrl;
}
