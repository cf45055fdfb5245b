package com.syrator.traveller.dt.srv;

/**
 * Server calls for invoices.
 */
public interface IinvServ {
}
