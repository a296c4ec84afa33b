/*
 * Four distinct int codes, 10 to 13: first name, last name, birthday and organization.
 */
package app.caldalia.crm.android.constants;

public interface EditorConstants {
  int EDIT_FIRST_NAME = 10;
  int EDIT_LAST_NAME = 11;
  int EDIT_BIRTHDAY = 12;
  int EDIT_ORGANIZATION = 13;
}
