/*
 * Checked exception that only passes its message to Exception.
 */
package com.ellevo.util;

public class SoftwareUpdateException extends Exception {
  public SoftwareUpdateException(String message) {
    super(message);
  }
}
