/**
 * An action that continues what a notice interrupted: ShowMessageTask lets the notice offer to go
 * on only when the held action is one.
 */
public abstract class NextCommand extends Action {
}
