package com.syrator.traveller.dt.srv;

/**
 * Server calls for messages, places and the version record.
 */
public interface ImServ {
}
