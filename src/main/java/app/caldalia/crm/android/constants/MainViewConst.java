/*
 * Ids for the main pages and navigation items, plus SparseIntArray lookups from an item id to its
 * page and to its filter. The four lookups are built by Utils calls when the interface is first
 * initialised. The int constants are inlined by javac, so reading them does not trigger that
 * initialisation.
 */
package app.caldalia.crm.android.constants;

import android.util.SparseIntArray;

import app.caldalia.crm.android.utils.Utils;

public interface MainViewConst {
  // Pages and navigation items
  int PAGE_CONTACT = 0;

  int PAGE_EVENT = 1;

  int PAGE_SHARING = 2;

  int PAGE_SUBSCRIPTION = 3;

  int PAGE_SUPPORT_AND_FEEDBACK = 4;

  int PAGE_SETTINGS = 5;

  /**
   * Count of the page indices above, 0 through 5.
   */
  int _PAGES = 6;

  int NAV_ALL_CONTACTS = 0;

  int NAV_ALL_EVENTS = 1;

  int NAV_STAGE_START = 200;

  int NAV_STAGE_END = 299;

  int NAV_STAGE_LOST = 300;

  int NAV_EVENT_CALLS = 100;

  int NAV_EVENT_IM = 101;

  int NAV_EVENT_MEETINGS = 102;

  int NAV_EVENT_EMAILS = 103;

  int NAV_NETWORKING_SHARING = 2;

  int NAV_SUBSCRIPTION = 3;

  int NAV_SUPPORT_AND_FEEDBACK = 4;

  int NAV_FAQ = 5;

  int NAV_SETTINGS = 6;

  int NAV_PRIVACY_POLICY = 7;

  int NAV_TERMS_CONDITIONS = 8;

  // Filters
  int[] FILTER_CONTACT = {0, 1};

  int FILTER_CONTACT_ALL = 0;

  int FILTER_CONTACT_STAGE_FIRST = 1;

  int FILTER_CONTACT_STAGE = 2;

  /**
   * Passed to Utils.buildMap together with FILTER_CONTACT and paired by index: NAV_ALL_CONTACTS
   * (0) beside 0, NAV_STAGE_START (200) beside 1.
   */
  int[] FILTER_CONTACT_IDS = {NAV_ALL_CONTACTS, NAV_STAGE_START};

  SparseIntArray FILTER_CONTACT_FROM_ID = Utils.buildMap(FILTER_CONTACT_IDS, FILTER_CONTACT);

  int FILTER_EVENT_ALL = 0;

  int FILTER_EVENT_CALLS = 1;

  int FILTER_EVENT_IM = 2;

  int FILTER_EVENT_MEETING = 3;

  int FILTER_EVENT_EMAILS = 4;

  int[] FILTER_EVENT = {FILTER_EVENT_ALL, FILTER_EVENT_CALLS, FILTER_EVENT_IM, FILTER_EVENT_MEETING, FILTER_EVENT_EMAILS};

  int[] FILTER_EVENT_IDS = {NAV_ALL_EVENTS, NAV_EVENT_CALLS, NAV_EVENT_IM, NAV_EVENT_MEETINGS, NAV_EVENT_EMAILS};

  SparseIntArray FILTER_EVENT_FROM_ID = Utils.buildMap(FILTER_EVENT_IDS, FILTER_EVENT);

  /**
   * The contact ids {0, 200} and the event ids {1, 100 to 103} share no value, so no id appears in
   * both maps being joined.
   */
  SparseIntArray PAGE_FROM_ID = Utils.joinMaps(Utils.buildMap(FILTER_CONTACT_IDS, PAGE_CONTACT), Utils.buildMap(FILTER_EVENT_IDS, PAGE_EVENT));

  SparseIntArray FILTER_FROM_ID = Utils.joinMaps(FILTER_CONTACT_FROM_ID, FILTER_EVENT_FROM_ID);
}
