/*
 * Three distinct strings marking a share as incoming, outgoing or finished.
 */
package app.caldalia.crm.android.constants;

public interface ShareConstants {
  String TYPE_INCOMING = "type_incoming";

  String TYPE_OUTGOING = "type_outgoing";

  String TYPE_FINISHED = "type_finished";
}
