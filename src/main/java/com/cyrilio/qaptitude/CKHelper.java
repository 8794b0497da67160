/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrilio.qaptitude;

public class CKHelper {}
