package com.baidu.nuomi.sale.workorder.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrderUploadResponse {
    /**
     * UploadImageCallback treats code 0 as success.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public UploadData data;

    public static class UploadData {
        /**
         * The JSON key is filesStr, not files.
         */
        @SerializedName("filesStr")
        public UploadFile[] files;

        /** One stored file, sent back as is with the new work order. */
        public static class UploadFile {
            @SerializedName("name")
            public String name;

            @SerializedName("url")
            public String url;
        }

    }
}
