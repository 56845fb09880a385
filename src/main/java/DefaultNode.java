/**
 * Adds no members of its own, so it behaves exactly like PlayTrackCommand.
 */
public class DefaultNode extends PlayTrackCommand {
}
