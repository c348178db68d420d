package com.widget.calendar;

/** Logging stub; all calls are no-ops. */
final class Logr {

  /**
   * Arguments are neither formatted nor kept.
   */
  public static void d(String message, Object... args) {
  }

  public static void d(String message) {
  }
}
