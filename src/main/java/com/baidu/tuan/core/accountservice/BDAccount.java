/*
 * Holds a signed-in user's session fields copied from a SapiAccount, plus two phone numbers that
 * are set separately: tel and nuomiTel. update copies the session fields and keeps the SapiAccount
 * itself. Editor stages phone changes and applies them only in commit. validate writes new
 * credentials into the kept SapiAccount and mirrors them locally only when the manager accepts
 * them. The object passes between components as a Parcelable, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.baidu.tuan.core.accountservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.io.Serializable;

/**
 * 百度用户账号
 */
public class BDAccount implements Parcelable, Serializable {

    private static final long serialVersionUID = -1368956237513375830L;

    private String bduss;
    private String uid;
    private String tel;
    private String email;
    private String displayName;
    private String userName;
    private String ptoken;
    private String stoken;

	private SapiAccount sapiAccount;//Sapi帐户

    private String nuomiTel;

    /**
     * Overwrites every session field from the given account but leaves tel and nuomiTel as they
     * were. sapiAccount must not be null, since its fields are read directly.
     */
    public void update(SapiAccount sapiAccount) {
        this.bduss = sapiAccount.bduss;
        this.uid = sapiAccount.uid;
        this.email = sapiAccount.email;
        this.displayName = sapiAccount.displayname;
        this.userName = sapiAccount.username;
        this.ptoken = sapiAccount.ptoken;
        this.stoken = sapiAccount.stoken;
        this.sapiAccount = sapiAccount;
    }


    public String getBduss() {
        return bduss;
    }

    public String getUid() {
        return uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPTOKEN() {
        return ptoken;
    }

    public String getSTOKEN() {
        return stoken;
    }

    public String getNuomiTel() {
        return nuomiTel;
    }

    /**
     * Private, so code outside this class can change nuomiTel only through Editor.commit.
     */
    private void setNuomiTel2(String nuomiTel) {
        this.nuomiTel = nuomiTel;
    }

    public Editor edit() {
        return new Editor(this);
    }

    /**
     * Each setter also marks its field as changed, so commit can tell a value set to null or empty
     * apart from one never set.
     */
    public class Editor {
        BDAccount account;
        String nuomiTel;
        boolean nuomiTelChanged;
        String passTel;
        boolean passTelChanged;

        public Editor(BDAccount account) {
            this.account = account;
        }

        public Editor setNuomiTel(String nuomiTel) {
            this.nuomiTel = nuomiTel;
            this.nuomiTelChanged = true;
            return this;
        }

        public Editor setPassTel(String passTel) {
            this.passTel = passTel;
            this.passTelChanged = true;
            return this;
        }

        /**
         * Applies nuomiTel first, then passTel, and returns false as soon as a field that was set
         * is null or empty. Example: setNuomiTel with a number, then setPassTel(""), stores the
         * nuomi number and then returns false without touching tel. setPassTel alone leaves
         * nuomiTel as it was and returns true.
         */
        public boolean commit() {
            if (!TextUtils.isEmpty(nuomiTel)) {
                account.setNuomiTel2(nuomiTel);
            } else if (nuomiTelChanged) {
                return false;
            }

            if (!TextUtils.isEmpty(passTel)) {
                account.setTel(passTel);
            } else if (passTelChanged) {
                return false;
            }
            return true;
        }
    }
    

    /*
     * 用于通知后台更新百度帐号登陆状态
     */
    public synchronized void validate(String username, String uid,
            String bduss) {
        // The new values go into the kept SapiAccount before the manager checks it; the local
        // userName, uid and bduss change only when validate returns true. sapiAccount must be
        // present, whether it came from the constructor or from a parcel.
        this.sapiAccount.username = username;
        this.sapiAccount.uid = uid;
        this.sapiAccount.bduss = bduss;
        
        if (SapiAccountManager.getInstance().validate(
                sapiAccount)) {
            this.userName = username;
            this.uid = uid;
            this.bduss = bduss;
        }
    }

    /**
     * Fills the session fields through update; tel and nuomiTel start as null.
     */
    public BDAccount(SapiAccount sapiAccount){
    	update(sapiAccount);
    }
    
    /**
     * Required by the Parcelable contract; rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<BDAccount> CREATOR = new Creator<BDAccount>() {
        @Override
        public BDAccount createFromParcel(Parcel source) {
            return new BDAccount(source);
        }

        @Override
        public BDAccount[] newArray(int size) {
            return new BDAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(bduss);
        dest.writeString(uid);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(userName);
        dest.writeString(ptoken);
        dest.writeString(stoken);
        // Written between stoken and nuomiTel. The constructor reads it back at the same position
        // using SapiAccount's class loader.
        dest.writeParcelable(sapiAccount, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(nuomiTel);
    }

    /**
     * A Parcel carries no field names, so moving any read here out of line with writeToParcel
     * shifts every later value.
     */
    protected BDAccount(Parcel in) {
        this.bduss = in.readString();
        this.uid = in.readString();
        this.tel = in.readString();
        this.email = in.readString();
        this.displayName = in.readString();
        this.userName = in.readString();
        this.ptoken = in.readString();
        this.stoken = in.readString();
        this.sapiAccount = in.readParcelable(SapiAccount.class.getClassLoader());
        this.nuomiTel = in.readString();
    }
}
