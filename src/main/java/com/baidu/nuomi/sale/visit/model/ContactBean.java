/*
 * Serializable contact record holding id, name, position, phone, key-person flag, gender and
 * photo, plus a UI check flag. equals compares id, name, phone and position with null-safe checks
 * and ignores the other fields. hashCode uses only id.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class ContactBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = -2022780980925427975L;
    public Long id;
    /** 联系人名称 */
    public String name;
    /** 职位，职务 */
    public String position;
    /** 联系人电话 */
    public String phone;
    /** 是否关键人 1:是 2:不是 */
    public int iskp;
    /** 1:男 2:女 */
    public int gender;
    /** 联系人头像 */
    public String photo;

    public static final int CONTACT_KEY_PERSON_NO = 2;
    public static final int CONTACT_KEY_PERSON_YES = 1;
    public static final int CONTACT_GENDER_MALE = 1;
    public static final int CONTACT_GENDER_FEMALE = 2;

    /**
     * UI selection state only; it takes no part in equals or hashCode.
     */
    public boolean isChecked;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (obj instanceof ContactBean) {
                ContactBean op = (ContactBean) obj;
                // For each field, two nulls count as equal, and a null on only one side counts as
                // unequal.
                boolean id_equl = (this.id == null) ? (op.id == null) : this.id.equals(op.id);
                boolean name_equl = (this.name == null) ? (op.name == null) : this.name.equals(op.name);
                boolean phone_equl = (this.phone == null) ? (op.phone == null) : this.phone.equals(op.phone);
                boolean pos_equl = (this.position == null) ? (op.position == null) : this.position.equals(op.position);
                if (id_equl && name_equl && phone_equl && pos_equl) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // 250 is the result when id is null, because unboxing the null Long in id + 500 throws and
        // the exception is caught. For example, id 7 gives 507, and large ids are cast down to
        // int.
        int hashCode = 250;
        try {
            hashCode = (int) (this.id + 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    public String getKeyPersonText() {
        // Any iskp other than 1, including the default 0, reads as non-key.
        return (iskp == 1) ? "关键" : "非关键";
    }

    public String getGenderText() {
        // Any gender other than 1, including the unset 0, reads as female.
        return (gender == 1) ? "男" : "女";
    }
}
