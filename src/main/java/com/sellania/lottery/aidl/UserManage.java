/*
 * Carries one request or reply between apps as four nullable strings: action, package name, type
 * and response data. writeToParcel flattens it into a Parcel, and CREATOR rebuilds it through the
 * Parcel constructor, so both must handle the fields in the same order.
 */
package com.sellania.lottery.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UserManage implements Parcelable {

    private String action;
    private String packageName;
    private String type;
    private String responseData;

    public UserManage(){
    }

    /**
     * Reads the fields in the order writeToParcel writes them; adding or reordering a field on one
     * side only shifts every later string.
     */
    protected UserManage(Parcel in){
        action = in.readString();
        packageName = in.readString();
        type = in.readString();
        responseData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(packageName);
        dest.writeString(type);
        dest.writeString(responseData);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    public static final Creator<UserManage> CREATOR = new Creator<UserManage>() {
        @Override
        public UserManage createFromParcel(Parcel in) {
            return new UserManage(in);
        }

        @Override
        public UserManage[] newArray(int size) {
            return new UserManage[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
