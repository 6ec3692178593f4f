// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_RD
}
