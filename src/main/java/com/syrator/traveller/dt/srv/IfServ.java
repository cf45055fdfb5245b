package com.syrator.traveller.dt.srv;

/**
 * Server calls for favourites.
 */
public interface IfServ {
}
