package com.pelvefen.masti.model.retrofit.authcenter;

/** The auth-center page: the agency entry the user sees. */
public class AuthData {
    public Agency agency;

    /** What the agency entry says and does: its text, a toast, the kind of tap (copy or not) and an action. */
    public static class Agency {
        public String msg;
        public int type;
        public String toast;
        public String action;
    }
}
