/*
 * One reversible database schema step, run for its side effects.
 */
package com.teldebex.prt.database;

public interface Migration {

    void onUpgrade();

    void onDowngrade();
}
