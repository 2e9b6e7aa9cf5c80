/*
 * Read-only model of a push payload: a title and a nested Custom block whose fields are all
 * strings, with getters and no setters.
 */
package com.solmelio.gansu.dao.model.notification;

public class PushBean {
    private String title;
    private Custom custom;

    public String getTitle() { return title; }
    public Custom getCustom() { return custom; }

    /**
     * Custom holds contentType, isChild and mListpattern as strings, while NotifyMessage stores
     * its counterparts as ints, so copying between them needs conversion.
     */
    public static class Custom {
        private String id, contentType, mListpattern, pubUrl, isChild, msgCode, content, msgType, messageId;

        public String getId() { return id; }
        public String getContentType() { return contentType; }
        public String getmListpattern() { return mListpattern; }
        public String getPubUrl() { return pubUrl; }
        public String getIsChild() { return isChild; }
        public String getMsgCode() { return msgCode; }
        public String getContent() { return content; }
        public String getMsgType() { return msgType; }
        public String getMessageId() { return messageId; }
    }
}
