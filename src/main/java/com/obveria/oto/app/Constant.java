/*
 * Holds a single app-wide long constant for the find list's validity.
 */
package com.obveria.oto.app;

public class Constant {
    public final static long FIND_LIST_VALID_LONG = 3600000;
}
