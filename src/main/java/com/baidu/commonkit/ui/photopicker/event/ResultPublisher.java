/*
 * Wraps the list of picked photos in an event object and posts it on the default EventBus. The
 * constructor is private, so instances only come from publish, and subscribers read the list
 * through getPhotos.
 */
package com.baidu.commonkit.ui.photopicker.event;

import com.baidu.commonkit.ui.photopicker.model.PhotoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** The photos a picker returns, posted on the default EventBus. */
public class ResultPublisher {
    private final List<PhotoItem> photos;

    private ResultPublisher(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public static void publish(List<PhotoItem> photos) {
        EventBus.getDefault().post(new ResultPublisher(photos));
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
