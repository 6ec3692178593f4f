/*
 * API response that wraps an array of contact records passed in through the constructor.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class ContactList extends ApiResponse {
    public ContactBean[] contacts;
    
    public ContactList(ContactBean[] contacts) {
        this.contacts = contacts;
    }
}
