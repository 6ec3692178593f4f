package com.baidu.nuomi.sale.visit.model;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.tuan.businesslib.app.BDApplication;

public class VisitPlan extends ApiResponse {

    private static final long serialVersionUID = -4675714832794933284L;

    public Long mid;

    public String mname;

    public int mcatalog;
    
    public String expectVisitDate;

    public int mtype;

    public String maddress;

    public int salerId;
    
    public int visited;

    public long id;

    public ContactBean[] contacts;

    public String todo;

    /**
     * Shares the value 4 with the fourth type label below.
     */
    public static final int TYPE_TOBE_APPROVE = 4;

    public String getPlanName() {
        if (TextUtils.isEmpty(mname)) {
            return "";
        } else {
            return mname;
        }
    }

    public String getAddress() {
        if (TextUtils.isEmpty(maddress)) {
            return "";
        } else {
            return maddress;
        }
    }

    public String getTypeLabel() {
        // Types 1 to 4 map to their string resources. Any other code leaves strId at 0 and yields
        // an empty string, since 0 is not a valid Android resource id.
        int strId = 0;
        switch (mtype) {
            case 1:
                strId = R.string.visit_schedule_seatype_1;
                break;
            case 2:
                strId = R.string.visit_schedule_seatype_2;
                break;
            case 3:
                strId = R.string.visit_schedule_seatype_3;
                break;
            case 4:
                strId = R.string.visit_schedule_seatype_4;
                break;
            default:
                strId = 0;
                break;
        }
        if (strId != 0) {
            // Reads the string through the application instance, so callers need no Context.
            return BDApplication.instance().getString(strId);
        }
        return "";
    }
}
