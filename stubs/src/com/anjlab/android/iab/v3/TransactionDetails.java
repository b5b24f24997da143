// Plain stand-in for the anjlab Android In-App Billing library (which can't be had on this host), not the library.
package com.anjlab.android.iab.v3;

/**
 * Empty here, unlike the library's class, which carries the purchase's details.
 */
public class TransactionDetails {
}
