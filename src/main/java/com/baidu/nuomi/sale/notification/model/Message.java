/*
 * Message item mapped by Gson and shown in the notification lists. Integer flags from the server
 * are read through boolean getters. buildDetailHtml renders the detail array into an HTML string,
 * cutting each line to a pixel width measured with a given Paint, and formatDetailKey and wrapGrey
 * supply the markup for each key and value.
 */
package com.baidu.nuomi.sale.notification.model;

import android.graphics.Paint;
import android.text.Html;

import com.baidu.nuomi.sale.common.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_CURRENT_NODE = "当前节点";
    private static final String KEY_REMIND_TYPE = "提醒类型";
    private static final String KEY_NODE_UPDATE_TIME = "节点更新时间";

    @SerializedName("itemid")
    private long itemid;

    @SerializedName("title")
    public String title;

    // 是否已读 0:未读 1:已读
    @SerializedName("read")
    private int read;

    @SerializedName("firmId")
    private long firmId;

    @SerializedName("firmName")
    private String firmName;

    // 审批是否完成 0:未完成 1:完成
    @SerializedName("finished")
    private int finished;

    @SerializedName("tag")
    private int tag;

    @SerializedName("poiFirmId")
    public long poiFirmId;

    // 是否为商机 0：普通，1：商机
    @SerializedName("opportunity")
    private int opportunity;

    // 是否重复投单
    @SerializedName("isRepeated")
    public int isRepeated;

    // 时间
    @SerializedName("noticeTime")
    private String noticeTime;

    @SerializedName("detail")
    private MessageDetail[] detail;

    // 判断审批是否完成
    public boolean isFinished() {
        return finished == 1;
    }

    /**
     * A tag of 1 means tagged and 0 means no tag. Any other value makes both isTagged and
     * isTagNone return false.
     */
    public boolean isTagged() {
        return tag == 1;
    }

    public boolean isTagNone() {
        return tag == 0;
    }

    public long getPoiFirmId() {
        return poiFirmId;
    }

    public boolean isOpportunity() {
        return opportunity == 1;
    }

    public long getFirmId() {
        return firmId;
    }

    public String getFirmName() {
        return firmName;
    }

    public long getItemId() {
        return itemid;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read == 1;
    }

    /**
     * Stores the boolean as 1 or 0, which is the encoding isRead checks.
     */
    public void setRead(boolean read) {
        this.read = read ? 1 : 0;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public boolean hasDetail() {
        return detail != null && detail.length > 0;
    }

    // 待办详情
    public String buildDetailHtml(Paint paint, int detailWidth) {
        // Requires detail to be non-null; the adapters check hasDetail first. Each detail item
        // becomes one line, and lines are joined by <br/> with none after the last.
        StringBuilder sbHtml = new StringBuilder();
        for (int i = 0; i < detail.length; i++) {
            StringBuilder sb = new StringBuilder();
            MessageDetail detailItem = this.detail[i];
            if (!StringUtils.isBlank(detailItem.key)) {
                sb.append(formatDetailKey(detailItem.key));
            }
            if (!StringUtils.isBlank(detailItem.value)) {
                if (detailItem.style == 1) {
                    sb.append(wrapGrey(detailItem.value));
                } else {
                    sb.append(detailItem.value);
                }
            }

            // Renders the line's HTML to plain text so that its width can be measured.
            String strDetail = Html.fromHtml(sb.toString()).toString();
            // 从第11个之后就需要计算字符的长度了
            for (int j = 10; j < strDetail.length(); j++) {
                // Lines of 10 characters or fewer are never cut. From length 10 upward, the first
                // prefix whose width plus "..." exceeds detailWidth stops the search, and the line
                // keeps one character fewer plus "...". For example, if the 18-character prefix is
                // the first one too wide, 17 characters are kept.
                if (paint.measureText(strDetail.subSequence(0, j).toString() + "...") > detailWidth) {
                    strDetail = strDetail.subSequence(0, j - 1).toString() + "...";
                    break;
                }
            }
            // Grey-styled lines and lines starting with the node-update-time key keep their full
            // HTML without cutting. All other lines use the cut plain text, which drops the key
            // colour.
            if (detailItem.style == 1 || strDetail.startsWith(KEY_NODE_UPDATE_TIME)) {
                sbHtml.append(sb);
            } else {
                sbHtml.append(strDetail);
            }

            if (!(detail.length - 1 == i)) {
                sbHtml.append("<br/>");
            }
        }
        return sbHtml.toString();
    }

    private static String formatDetailKey(String key) {
        // Keys containing a newline or a colon are reformatted and get no trailing separator:
        // spaces are removed, newlines become <br/> and colons are padded. A full-width colon
        // first becomes " : ", and then that ASCII colon is padded again, so "A：B" becomes "A  :
        // B".
        if (key.contains("\n") || key.contains(":") || key.contains("：")) {
            return key.replace(" ", "").replace("\n", "<br/>").replace("：", " : ").replace(":", " : ");
        }

        // The three known keys are wrapped in a colour font tag before the separator.
        if (KEY_CURRENT_NODE.equals(key) || KEY_REMIND_TYPE.equals(key) || KEY_NODE_UPDATE_TIME.equals(key)) {
            return "<font color=#fd5fcd>" + key + "</font> : ";
        }

        return key + " : ";
    }

    private static String wrapGrey(String text) {
        return "<font color=#969696>" + text + "</font>";
    }
}
