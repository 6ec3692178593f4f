/*
 * Holds one progress snapshot for a component and, when run, forwards it to each listener as a
 * ComponentSyncCallback.onProgress call with the component's ID. The listener list is a raw List,
 * so each element is cast when it is used.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import com.baidu.bainuo.component.compmanager.ComponentLoader;
import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.List;

final class ProgressNotifier implements Runnable {
    final ComponentInstaller.Owner owner;
    final List listeners;
    final Component component;
    final int progress;
    final long downloaded;
    final long total;


    ProgressNotifier(ComponentInstaller.Owner owner,
                     List listeners,
                     Component component,
                     int progress,
                     long downloaded,
                     long total) {
        this.owner = owner;
        this.listeners = listeners;
        this.component = component;
        this.progress = progress;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        int size = listeners.size();
        // Bounded by both the starting size and the current size, so a list that shrinks during
        // notification ends the loop early instead of indexing past its end.
        for (int i = 0; i < size && i < listeners.size(); i++) {
            ((ComponentLoader.ComponentSyncCallback) listeners.get(i)).onProgress(component.getID(), progress,
                    downloaded, total);
        }


    }
}
