/*
 * Mutable holder for one suggested account to follow: user id, name, avatar, session id and
 * category id, each a string that is null until set.
 */
package com.prilelor.livevoice.model.recommendfollow;

public final class RecommendFollow {
   /**
    * All five fields are strings, so numeric ids arrive and leave as text with no parsing here.
    */
   private String uid;
   private String username;
   private String avatar;
   private String sessionId;
   private String categoryId;

   public final String getUid() {
      return this.uid;
   }

   public final void setUid(String uid) {
      this.uid = uid;
   }

   public final String getUsername() {
      return this.username;
   }

   public final void setUsername(String username) {
      this.username = username;
   }

   public final String getAvatar() {
      return this.avatar;
   }

   public final void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public final String getCategoryId() {
      return this.categoryId;
   }

   public final void setCategoryId(String categoryId) {
      this.categoryId = categoryId;
   }
}
