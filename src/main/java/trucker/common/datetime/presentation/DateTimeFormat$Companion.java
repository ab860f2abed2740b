/*
 * A companion class with no members.
 */
package trucker.common.datetime.presentation;

public final class DateTimeFormat$Companion {}
