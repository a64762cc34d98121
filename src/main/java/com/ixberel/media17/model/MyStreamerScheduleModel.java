/*
 * An empty class with no fields or methods; instances carry no data.
 */
package com.ixberel.media17.model;

public class MyStreamerScheduleModel {
}
