package com.syrator.traveller.dt.srv;

/**
 * Server calls for trips.
 */
public interface ItServ {
}
