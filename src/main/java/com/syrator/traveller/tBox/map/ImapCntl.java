package com.syrator.traveller.tBox.map;

/**
 * Declares no members.
 */
public interface ImapCntl {

}
