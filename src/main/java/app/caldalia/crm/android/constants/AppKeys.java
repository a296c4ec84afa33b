/*
 * String keys and int request codes shared by the app's components, plus a URL pattern and two
 * subscription identifiers.
 */
package app.caldalia.crm.android.constants;

public interface AppKeys {
  String KEY_LOCAL = "local_";

  String KEY_FB = "fb_";

  String KEY_LOGIN = "login";

  String KEY_MODE = "mode";

  String KEY_KEYS = "keys";

  String KEY_VALUES = "values";

  String KEY_DATA = "data";

  String KEY_EXTRAS = "extras";

  String KEY_MENU_ID = "menuId";

  String KEY_STAGE = "stage";

  String KEY_MODEL = "model";

  String KEY_MODEL_FULL = "modelFull";

  /**
   * Same value as KEY_PAGE, so in any one map or Bundle these two keys address the same entry.
   */
  String KEY_MODEL_INITIAL = "page";

  String KEY_POSITION = "position";

  String KEY_PRODUCT = "product";

  String KEY_SUBTITLE = "subtitle";

  String KEY_TITLE = "title";

  String KEY_TYPE = "holder_pressed";

  String KEY_VIEW_ID = "viewId";

  String KEY_EVENT_LIST = "TYPE";

  String KEY_PAGE = "page";

  String KEY_PAYMENT_MODE = "payment_mode";

  String KEY_SHARE = "share";

  String KEY_SHARE_INCOMING = "incoming_share";

  String KEY_SHARE_OUTGOING = "outgoing_share";

  String KEY_REMOVED_STATUS = "removed_status";

  String KEY_SHARE_FINISHED = "finished_share";

  String KEY_SHARE_TITLE = "share_title";

  String KEY_SHARE_TO = "share_to";

  String KEY_SHARE_COMMENT = "share_comment";

  String KEY_SEARCH_QUERY = "search_query";

  /**
   * Has one %s slot: String.format(WEB_SHOP_URL, email) puts the email before the "#" fragment
   * exactly as given, without URL-encoding it.
   */
  String WEB_SHOP_URL = "https://shop.example/?email=%s#pushmeprm";

  String KEY_EVENT = "event";

  String KEY_SETTINGS_MODEL = "settings";

  String KEY_6_MONTHS = "subscription_6months_prm";

  String KEY_12_MONTHS = "subscription_12months_prm";

  /**
   * Four distinct codes, 101 to 104; any switch over them depends on their staying distinct.
   */
  int CODE_CONTACT_EDIT_ACTIVITY = 101;

  int CODE_EVENT_RESULT_SELECTION_ACTIVITY = 102;

  int CODE_CONTACT_SELECTION_ACTIVITY = 103;

  int CODE_NEW_SHARING_ACTIVITY = 104;
}
