package com.syrator.traveller.dt.srv;

/**
 * Server calls for locations.
 */
public interface IlocServ {
}
