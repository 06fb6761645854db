/*
 * Keeps per-session state (token, id, an attribute map and two lists) in a lazily created
 * singleton. clear empties and releases all of it and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.pelvefen.masti.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SessionCache {
  private static SessionCache instance = null;

  private HashMap attributes;
  private List items;
  private long sessionId;
  private String sessionToken;
  private long timestamp;
  private List messages;

  public SessionCache() {
    sessionId = -1;
    sessionToken = "";
    timestamp = -1;
    messages = new ArrayList();
    // Always true in a new object, so both collections start empty. The attributes map keeps
    // insertion order.
    if (attributes == null) {
      attributes = new LinkedHashMap();
    }
    if (items == null) {
      items = new ArrayList();
    }
  }

  public static SessionCache getInstance() {
    if (instance == null) {
      instance = new SessionCache();
    }
    return instance;
  }

  public void clear() {
    if (items != null) {
      items.clear();
      items = null;
    }
    if (attributes != null) {
      attributes.clear();
      attributes = null;
    }

    if (messages != null) {
      messages.clear();
      messages = null;
    }
    reset();// 清除session数据
    // Afterwards this object holds null collections, so only a new getInstance call returns usable
    // state.
    instance = null;

  }

  public void reset() {
    setSessionToken("");
    setSessionId(-1);
  }

  public void setSessionToken(String token) {
    this.sessionToken = token;
  }

  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }
}
