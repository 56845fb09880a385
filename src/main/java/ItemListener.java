/**
 * Callback for item events, given source, event code and parameter, and for option changes.
 */
public interface ItemListener {
  void onEvent(BaseItem source, byte code, Object param);

  void onItemChanged(Option item);
}
