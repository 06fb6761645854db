package com.pelvefen.masti.model.jpush;

/** A recall push the remote switches hand over, shown later by the recall notifier. */
public class RecallPushData {
    public Params params;

    /** The recall notification: login for users not signed in, share for signed-in users. */
    public static class Params {
        private InnerPushData login;
        private InnerPushData share;

        public InnerPushData getLogin() {
            return login;
        }

        public InnerPushData getShare() {
            return share;
        }

        /** One recall notification: its texts, pictures and the action a tap runs. */
        public static class InnerPushData {
            private String title;
            private String subTitle;
            private String imgUrl;
            private String btnUrl;
            private String target;

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getBtnUrl() {
                return btnUrl;
            }

            public String getTarget() {
                return target;
            }
        }
    }
}
