package com.solmelio.gansu.dao.model.others;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyMessage implements Parcelable {
    public String id, title, pubUrl, msgType, msgCode, messageId, content;
    public int contentType, listpattern, isChild;

    public void setId(String id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setPubUrl(String pubUrl) { this.pubUrl = pubUrl; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setContent(String content) { this.content = content; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public void setListpattern(int listpattern) { this.listpattern = listpattern; }
    public void setIsChild(int isChild) { this.isChild = isChild; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{id, title, pubUrl, msgType, msgCode, messageId, content});
        dest.writeIntArray(new int[]{contentType, listpattern, isChild});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            NotifyMessage m = new NotifyMessage();
            String[] s = in.createStringArray();
            int[] n = in.createIntArray();
            m.id = s[0]; m.title = s[1]; m.pubUrl = s[2]; m.msgType = s[3]; m.msgCode = s[4]; m.messageId = s[5]; m.content = s[6];
            m.contentType = n[0]; m.listpattern = n[1]; m.isChild = n[2];
            return m;
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
