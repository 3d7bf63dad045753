/*
 * Declares the callback through which a watcher receives any object.
 */
package com.quadeto.Aitewatche;

public interface Iwatcher {
    void updata(Object o);
}
