package com.ixberel.media17.model;

/**
 * A viewer who takes part in the stream by call-in, as the stream's data lists them.
 */
public class CallinParicipantUserModel {
}
