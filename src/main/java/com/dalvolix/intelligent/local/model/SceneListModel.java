/*
 * Keeps an observable list of scenes keyed by id: add hands off to update, which replaces the
 * first entry with the same id, and appends only when none matches. Mutators synchronize on this
 * object and call notifyObs, passing the changed scene for add or update and the whole list for
 * replace, remove and clear.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SceneListModel extends SzObservable implements Serializable {

    private List<Scene> sceneList = new LinkedList<>();

    int size() {
        return sceneList.size();
    }

    synchronized void add(Scene scene) {
        if (scene != null && !update(scene)) {
            sceneList.add(scene);
            notifyObs(scene);
        }
    }

    synchronized boolean update(Scene scene) {
        if (scene != null) {
            for (int i = 0; i < sceneList.size(); i++) {
                if (scene.getId() == sceneList.get(i).getId()) {
                    sceneList.set(i, scene);
                    notifyObs(scene);
                    return true;
                }
            }
        }
        return false;
    }

    synchronized Scene get(int i) {
        return i >= 0 && i < sceneList.size() ? sceneList.get(i) : null;
    }

    /**
     * Returns the live internal list without locking, so callers iterating it are not guarded
     * against concurrent changes.
     */
    List<Scene> getSceneList() {
        return sceneList;
    }

    synchronized void setSceneList(List<Scene> sceneList) {
        this.sceneList.clear();
        // A null argument leaves the list empty, and observers are still notified.
        if (sceneList != null) this.sceneList.addAll(sceneList);
        notifyObs(this.sceneList);
    }

    boolean remove(Scene scene) {
        // Ids of 0 or below are refused here, so such a scene can only be removed through
        // remove(int).
        return scene != null && scene.getId() > 0 && remove(scene.getId());
    }

    synchronized boolean remove(int id) {
        for (int i = 0; i < sceneList.size(); i++) {
            if (sceneList.get(i).getId() == id) {
                sceneList.remove(i);
                notifyObs(sceneList);
                return true;
            }
        }
        return false;
    }

    synchronized void clear() {
        sceneList.clear();
        notifyObs(sceneList);
    }
}
