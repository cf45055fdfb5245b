/*
 * An empty class with no fields or methods.
 */
package com.syrator.traveller.tBox.bpServ;

public class IbpServCntrl {
}
