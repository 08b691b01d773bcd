/*
 * A lazily created shared instance keeps the observers in a list without duplicates.
 */
package com.velvonex.sdk.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every SDK event to the registered observers, in the order they registered.
 */
public class ObserverManager {

    private static ObserverManager instance;
    private final List<Observer> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }

    public void addObserver(Observer observer) {
        // contains uses equals, so an observer registered twice still gets each event once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers(EventMessage message) {
        // Iterating over a copy lets an observer register others inside onEvent without a
        // ConcurrentModificationException; observers added that way get only later events.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onEvent(message);
        }
    }
}
