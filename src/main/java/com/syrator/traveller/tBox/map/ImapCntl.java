package com.syrator.traveller.tBox.map;

/**
 * The map controller's contract.
 */
public interface ImapCntl {
    void scrollMapUp();
}
