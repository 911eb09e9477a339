/*
 * Declares an empty class with no members that does not implement IDbUpdater.
 */
package com.exception.android.meichexia.db.update.impl;

public class DefaultDbUpdater {
}
