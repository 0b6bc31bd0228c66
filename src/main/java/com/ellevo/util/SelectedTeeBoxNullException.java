/*
 * Checked exception with no message or state of its own.
 */
package com.ellevo.util;

public class SelectedTeeBoxNullException extends Exception {
}
