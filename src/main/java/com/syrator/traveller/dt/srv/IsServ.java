package com.syrator.traveller.dt.srv;

/**
 * Server calls for settings.
 */
public interface IsServ {
}
