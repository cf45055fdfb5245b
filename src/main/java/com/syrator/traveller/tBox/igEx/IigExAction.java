/*
 * Parameterless callback that runQuietly runs while discarding any exception it throws.
 */
package com.syrator.traveller.tBox.igEx;

public interface IigExAction {
    void run();
}
