// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SapiAccount implements Parcelable, Serializable {

    public String bduss;
    public String uid;
    public String email;
    public String displayname;
    public String username;
    public String ptoken;
    public String stoken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bduss);
        out.writeString(uid);
        out.writeString(email);
        out.writeString(displayname);
        out.writeString(username);
        out.writeString(ptoken);
        out.writeString(stoken);
    }

    public static final Creator<SapiAccount> CREATOR = new Creator<SapiAccount>() {
        @Override
        public SapiAccount createFromParcel(Parcel in) {
            SapiAccount account = new SapiAccount();
            account.bduss = in.readString();
            account.uid = in.readString();
            account.email = in.readString();
            account.displayname = in.readString();
            account.username = in.readString();
            account.ptoken = in.readString();
            account.stoken = in.readString();
            return account;
        }

        @Override
        public SapiAccount[] newArray(int size) {
            return new SapiAccount[size];
        }
    };
}
