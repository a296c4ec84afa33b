/*
 * Int codes for sort choices; code comparing them sees only the number, never the name.
 */
package app.caldalia.crm.android.constants;

public interface SortConst {
  int DEFAULT = 0;

  int NUM_OF_CALLS = 1;

  int LAST_EVENT_TIME = 2;

  int TIME_IN_SINGLE_STAGE = 3;

  int CALLS = 3;

  int MESSAGING = 4;

  int MEETINGS = 5;

  int EMAILS = 6;
}
