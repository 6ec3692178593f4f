/*
 * Process-wide singleton that holds the selected image paths, the selection limit and the
 * keep-original flag, shared by the picker activity and its fragments; the state lasts until clear
 * is called.
 */
package com.baidu.commonkit.ui.photopicker;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectionManager {
    private static final PhotoSelectionManager instance = new PhotoSelectionManager();

    private List<String> selectedPaths;
    private int maxCount;
    // 是否保留原图
    private boolean keepOriginal = false;

    private PhotoSelectionManager() {
        selectedPaths = new ArrayList<>();
    }

    public static PhotoSelectionManager getInstance() {
        return instance;
    }

    public boolean isSelected(String path) {
        return getSelectedPaths().contains(path);
    }

    /**
     * A path that is present is removed whatever the limit; a new one is added only while the
     * count differs from maxCount, so with the default maxCount of 0 nothing can be added until
     * setMaxCount runs.
     */
    public void toggleSelection(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            if (maxCount != getCount()) {
                selectedPaths.add(path);
            }
        }
    }

    public void clear() {
        selectedPaths.clear();
    }

    public int getCount() {
        return selectedPaths.size();
    }

    /**
     * Returns the live list, so changes made by callers change the selection itself.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public boolean canSelectMore() {
        return maxCount > getCount();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }
}
