/*
 * Declares adding, removing and notifying string-named watchers of a watched subject.
 */
package com.quadeto.Aitewatche;

public interface Iwatched {
    void addWatcher(String newWatcher);
    void removeWatcher(String newWatcher);
    void notifyWatcher();
}
