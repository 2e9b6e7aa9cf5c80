/*
 * Notification message model that crosses Parcel boundaries by turning itself into a single JSON
 * string with Gson and parsing it back.
 */
package com.solmelio.gansu.dao.model.others;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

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
        // All instance fields go into one string, so a newly added field is carried without
        // changing this method or the Creator.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            // Reads back exactly the one string written above, building a new Gson on each call.
            return new Gson().fromJson(in.readString(), NotifyMessage.class);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
