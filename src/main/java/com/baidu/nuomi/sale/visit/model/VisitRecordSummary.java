/*
 * API response holding the daily visit buckets together with overall total and valid visit counts.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class VisitRecordSummary extends ApiResponse {
    public VisitRecordDay[] recordsDaily;

    public int visitCount;

    public int validVisitCount;
}
