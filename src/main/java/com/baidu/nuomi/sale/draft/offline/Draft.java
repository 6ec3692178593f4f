/*
 * Holds one draft: a name used as its identity, local image paths, an upload state and the typed
 * payload.
 */
package com.baidu.nuomi.sale.draft.offline;

import com.google.gson.Gson;

import java.util.LinkedList;

public class Draft<DB, F> {
    public String draftName;
    public LinkedList<F> images;
    public DraftUploadTask.TaskState state = DraftUploadTask.TaskState.IDLE;
    public DB data;

    /**
     * Two drafts are equal when their draftName values match, so queue lookups and removals work
     * by name.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Draft) {
            return ((Draft) o).draftName.equals(draftName);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        // Serializes the whole draft to JSON, including its data and image list.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
