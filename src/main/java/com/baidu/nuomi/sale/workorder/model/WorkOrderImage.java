/*
 * One photo for a work order: its file on disk and a flag telling whether it has been uploaded.
 */
package com.baidu.nuomi.sale.workorder.model;

import java.io.File;

public class WorkOrderImage {
    public File file;

    public boolean uploaded;
}
