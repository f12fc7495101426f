/*
 * Keeps the gateway's strategies in memory, identified by id. add replaces an entry with the same
 * id instead of duplicating it. Every change notifies the SzObservable observers with the model's
 * own live list. The methods that change the list synchronize on the model, while size, get and
 * getStrategyList do not.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class StrategyListModel extends SzObservable implements Serializable {

    private List<Strategy> strategyList = new LinkedList<>();


    int size() {
        return strategyList.size();
    }

    /**
     * Null is ignored. When update finds a matching id it has already notified, so each call
     * notifies once.
     */
    synchronized void add(Strategy strategy) {
        if (strategy != null) {
            if (!update(strategy)) {
                this.strategyList.add(strategy);
                notifyObs(strategyList);
            }
        }
    }

    /**
     * Replaces only the first entry with a matching id and returns false when no id matches,
     * without notifying.
     */
    synchronized boolean update(Strategy strategy) {

        if (strategy != null) {

            for (int i = 0; i < strategyList.size(); i++) {
                if (strategy.getId() == strategyList.get(i).getId()) {
                    strategyList.set(i, strategy);
                    notifyObs(strategyList);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An out-of-range position returns null instead of throwing.
     */
    Strategy get(int i) {
        if (i >= 0 && i < strategyList.size())
            return strategyList.get(i);
        return null;
    }

    List<Strategy> getStrategyList() {
        return strategyList;
    }

    /**
     * Copies the entries into the model's own list, and a null argument leaves the model empty;
     * observers are notified either way.
     */
    synchronized void setStrategyList(List<Strategy> strategyList) {
        this.strategyList.clear();
        if (strategyList != null)
            this.strategyList.addAll(strategyList);
        notifyObs(this.strategyList);
    }

    /**
     * Ids of 0 or below are rejected, so a Strategy without an assigned id is never removed.
     */
    boolean remove(Strategy strategy) {
        return strategy != null && strategy.getId() > 0 && remove(strategy.getId());
    }

    synchronized boolean remove(int strategyId) {
        for (int i = 0; i < strategyList.size(); i++) {

            if (strategyList.get(i).getId() == strategyId) {
                strategyList.remove(i);
                notifyObs(strategyList);
                return true;
            }
        }
        return false;
    }

    synchronized void clear() {
        this.strategyList.clear();
        notifyObs(strategyList);
    }

}
