/*
 * Holds one shared CakeBus, created on the first getInstance call and returned by every later
 * call, that relays Integer values from emitIndex to whoever subscribed through
 * getIndexObservable. The Companion also exposes two fixed int codes, 0 and 1. Because the relay
 * is a PublishSubject, a subscriber sees only values emitted after it subscribed.
 */
package com.solremex.bake.cakes.custom;

import com.solremex.bake.cakes.model.Cake;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public final class CakeBus {
    public static final Companion Companion = new Companion();
    private static int shoppingListChanged = 1;

    public static final class Companion {
        private Companion() {
        }

        public final int getFavoritesChanged() {
            return favoritesChanged;
        }

        public final int getShoppingListChanged() {
            return shoppingListChanged;
        }

        public final CakeBus getInstance() {
            if (instance == null) {
                instance = new CakeBus();
            }
            return instance;
        }
    }

    private static final int favoritesChanged = 0;
    private static CakeBus instance;
    private final PublishSubject<Integer> indexSubject;
    private final PublishSubject<List<Cake>> listSubject;

    private CakeBus() {
        this.indexSubject = PublishSubject.create();
        this.listSubject = PublishSubject.create();
    }

    /**
     * A null index throws before reaching the subject, so subscribers never receive null.
     */
    public final void emitIndex(Integer index) {
        if (index == null) {
            throw new NullPointerException();
        }
        this.indexSubject.onNext(index);
    }

    public final Observable<Integer> getIndexObservable() {
        return this.indexSubject;
    }
}
