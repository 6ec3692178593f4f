/*
 * Serializable result payload of the add-qualification call; it declares no fields.
 */
package com.baidu.nuomi.sale.qualification.model;

import java.io.Serializable;

public class AddQualificationResultData implements Serializable {

    private static final long serialVersionUID = -505034360379472191L;
}
