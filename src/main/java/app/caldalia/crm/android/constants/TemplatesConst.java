/*
 * Int codes 131 and 132 telling email templates from message templates.
 */
package app.caldalia.crm.android.constants;

public interface TemplatesConst {
  int EMAIL = 131;

  int MESSAGE = 132;
}
