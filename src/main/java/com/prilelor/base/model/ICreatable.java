package com.prilelor.base.model;

import android.os.Handler;

/**
 * Something the model creates and starts with the main-thread and worker handlers it runs on, and
 * destroys when done.
 */
public interface ICreatable {

    void onCreate(Handler ui, Handler worker);

    void onDestroy();
}
