package com.ixberel.media17.model;

/**
 * One balance entry of a transfer; the transfer models only hold these in their balances arrays.
 */
public class TransferBalance {
}
