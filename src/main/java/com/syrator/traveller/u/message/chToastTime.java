/*
 * Toast lengths that ChToast maps to platform lengths or early cancels.
 */
package com.syrator.traveller.u.message;

public enum chToastTime {
    _500ms, _1000ms, _2000ms, _3500ms
}
