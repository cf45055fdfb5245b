package com.syrator.traveller.dt.srv;

/**
 * Server calls for notifications.
 */
public interface InServ {
}
