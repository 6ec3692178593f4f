package com.baidu.commonkit.ui.photopicker.event;

/** Posted when a photo of the grid is selected or unselected. */
public class ImageSelectEvent {
    private final String path;

    public ImageSelectEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
